/*
 * Runs a real-name identity check in three uploads: the front of an ID card, its back, and a
 * liveness photo. The presenter sends each upload and reports back through showIDinfo with
 * position 0, 1 or 2. That callback fills fileIds and the matching state field, and those fields
 * decide which later step onClick allows. The order is fixed: the front must be accepted before
 * the back can be picked, and both must be in before the liveness check starts. Once the liveness
 * score passes, the same button submits all three ids with the name and certificate number. The
 * static IDFRONT flag tells onActivityResult which card side a picked image belongs to.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.RealnameContract;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.RealnameIDPresenter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.AudiInfoentity;
import com.dravazo.voicecontroller.entity.RealnameIDentity;
import com.dravazo.voicecontroller.http.RxjavaUtil;
import com.dravazo.voicecontroller.http.UITask;
import com.dravazo.voicecontroller.utils.ImagePicker;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.utils.PopupWindowManager;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.evrozo.liveness.motion.MotionLivenessActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the RealnameView for the presenter, so the presenter's callbacks (errorTip,
 * showchangeAuditTip, showText, showIDinfo) arrive here and close the loading dialog that the
 * click and result handlers open.
 */
public class RealnameIdentificationActivity extends BaseActivity implements View.OnClickListener, RealnameContract.RealnameView {
    @BindView(R.id.add_offer_back_name)
    Button addOfferBackName;
    @BindView(R.id.add_offer_title)
    TextView addOfferTitle;
    @BindView(R.id.realname_edit)
    AutoRelativeLayout realnameEdit;
    @BindView(R.id.realname_offer_rl)
    AutoRelativeLayout realnameOfferRl;
    @BindView(R.id.ll_all)
    AutoLinearLayout llAll;
    @BindView(R.id.real_edit)
    EditText realEdit;
    @BindView(R.id.realname_check)
    Button realnameCheck;
    @BindView(R.id.iv_idfront)
    ImageView ivIdfront;
    @BindView(R.id.iv_idback)
    ImageView ivIdback;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.realname_edit_name)
    EditText realnameEditName;
    @BindView(R.id.id_name)
    AutoRelativeLayout idName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.realname_edit_id)
    EditText realnameEditId;
    @BindView(R.id.id_number)
    AutoRelativeLayout idNumber;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.live_chack)
    Button liveChack;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_idtip1)
    TextView tvIdtip1;
    @BindView(R.id.tv_idtip2)
    TextView tvIdtip2;
    @BindView(R.id.button_confirm)
    Button buttonConfirm;
    @BindView(R.id.buton_retry)
    Button butonRetry;
    @BindView(R.id.liveness_result)
    ImageView livenessResult;

    /**
     * Created in initView with this activity as its view; every upload and audit request goes
     * through it.
     */
    private RealnameIDPresenter realnamePresenter;
    /**
     * Set only by a non-null front-side result. submitAuditInfo refuses to submit while it is null
     * and takes the certificate code from it.
     */
    private RealnameIDentity realnameIdentity;
    /**
     * Serves as both the runtime-permission request code and the request code for starting the
     * liveness activity. onRequestPermissionsResult and onActivityResult each switch on it
     * separately.
     */
    public static final int RESULT_LIVE_CHECK = 0;
    /**
     * Holds the raw score from a passing liveness result. For example, 0.41 gives 41, which is
     * above 40 and is stored; 0.35 gives 35 and is not.
     */
    private float livenessScore;
    /**
     * Caches the last non-empty phone field value. If the field is cleared later, getPhoneNumber
     * still returns this older number. The liveness upload reads this field directly rather than
     * calling getPhoneNumber.
     */
    private String phoneNumber;
    private ImagePicker  imageHelper;
    private String logTag = "RealnameIdentificationActivity";
    /**
     * Slot 0 holds the front file id, slot 1 the back, and slot 2 the liveness photo, each filled
     * by showIDinfo for the matching position.
     */
    private String[] fileIds = new String[3];
    /**
     * Each stays -1 until its showIDinfo callback arrives, then takes the position value (0, 1 or
     * 2). onClick tests these exact values to gate the back picker and the liveness button.
     */
    private int frontState = -1, backState = -1, liveState = -1;
    /**
     * Static, so it is shared across instances. onClick sets it before opening the picker, and the
     * image result later reads it to choose the upload side and the ImageView.
     */
    public static boolean IDFRONT=false;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_identification);
        // Binding must come before initView, which sets listeners on the bound views.
        ButterKnife.bind(this);
        // Denying storage or camera permission here finishes the activity before the user reaches
        // any step.
        checkPermissions();
        initView();
    }

    private void initView() {
        // The picker needs this activity, because its camera and gallery results come back through
        // onActivityResult with request codes 300 and 200.
        imageHelper = new ImagePicker(this);
        realnamePresenter = new RealnameIDPresenter(this);
        realnameCheck.setOnClickListener(this);
        addOfferBackName.setOnClickListener(this);
        ivIdfront.setOnClickListener(this);
        ivIdback.setOnClickListener(this);
        liveChack.setOnClickListener(this);
        butonRetry.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);
        // The notice text is a spannable built by the presenter rather than a plain resource
        // string.
        SpannableString spanStr = realnamePresenter.buildCheckLiveTip();
        tvNotice.setText(spanStr);
    }

    @Override
    public void errorTip(String appId, String msg, int position) {
        // Any error first dismisses the loading dialog. Only positions 0 and 1, the two card-side
        // uploads, open the error screen; other positions just close the dialog.
        DialogManager.getInstance().cancelDialog();
        switch (position) {
            case 0:
            case 1:
                ErrorTipActivity.startErrorTipActivity(RealnameIdentificationActivity.this, getResources().getString(R.string.error_jiemian), -1, getResources().getString(R.string.deal_error), appId, -1);
                break;
            default:
                break;
        }
    }

    @Override
    public void showchangeAuditTip(String appId, int position) {
        DialogManager.getInstance().cancelDialog();
        // Position 3 opens the success screen and position 4 the failure screen, where appId
        // carries the reason text. Both dismiss the popup and finish this activity. Any other
        // position only closes the dialog.
        if (position == 3) {
            ErrorTipActivity.startErrorTipActivity(RealnameIdentificationActivity.this, "实名认证", R.mipmap.order_success, null, appId, R.color.gwwx_title_color);
            PopupWindowManager.getInstance().dismiss();
            finish();
        } else if (position == 4) {
            ErrorTipActivity.startErrorTipActivity(RealnameIdentificationActivity.this, "实名认证", -1, "业务处理异常", "失败原因：" + appId, android.R.color.black);
            PopupWindowManager.getInstance().dismiss();
            finish();
        }
    }

    @Override
    public void showText(AudiInfoentity audiInfoentity, int type) {
        DialogManager.getInstance().cancelDialog();
        // Type 100 carries an audit status. SUCCESS hides the form and shows the remark; FAIL
        // shows the form again with the reason; any other status leaves the tip unchanged. Type
        // 400 shows the returned message instead.
        if (audiInfoentity != null && type == 100) {
            if (audiInfoentity.getAudit_info().getStatus().equals("SUCCESS")) {
                if (llAll.getVisibility() == View.VISIBLE) {
                    llAll.setVisibility(View.GONE);
                }
                tvTip.setText(audiInfoentity.getAudit_info().getRemake());
            } else if (audiInfoentity.getAudit_info().getStatus().equals("FAIL")) {
                tvTip.setText("需要重新做实名认证，原因：" + audiInfoentity.getAudit_info().getRemake());
                llAll.setVisibility(View.VISIBLE);
            }
        } else if (audiInfoentity != null && type == 400) {
            tvTip.setText(audiInfoentity.getMessage());
        }
    }

    @Override
    public void showIDinfo(RealnameIDentity realnameIDentity, int position) {
        DialogManager.getInstance().cancelDialog();
        switch (position) {
            case 0:
                // For the front side, the name and number rows become visible. The fields are
                // filled only when both the name and the certificate code are present. If either
                // is missing, a toast asks for a new upload, but frontState and fileIds[0] are
                // still recorded, so the back picker unlocks anyway.
                if (realnameIDentity != null) {
                    frontState = position;
                    this.realnameIdentity = realnameIDentity;
                    idName.setVisibility(View.VISIBLE);
                    idNumber.setVisibility(View.VISIBLE);
                    if (realnameIDentity.getCertCode() != null && realnameIDentity.getName() != null) {
                        realnameEditId.setText(realnameIDentity.getCertCode());
                        realnameEditName.setText(realnameIDentity.getName());
                    } else {
                        ToastUtils.showShortToast("请重新上传身份证！");
                    }
                    fileIds[0] = realnameIDentity.getFileId();
                    Log.i(logTag, "files[0]  " + fileIds[0]);
                }
                break;
            case 1:
                // backState is set before the null check, so a null back result still counts as
                // done for the gate in onClick.
                backState = position;
                if (realnameIDentity != null) {
                    fileIds[1] = realnameIDentity.getFileId();
                    Log.i(logTag, "files[1]  " + fileIds[1]);
                }
                break;
            case 2:
                liveState = position;
                // liveState is likewise set even when the score fails. Only a passing score stores
                // the score and fileIds[2] and relabels the button.
                if (realnameIDentity != null && realnameIDentity.getScore() * 100 > 40) {
                    // The button label is the step state: onClick compares it to choose between
                    // starting a liveness check and submitting the audit.
                    liveChack.setText(R.string.realname_checklive_commit);
                    livenessScore = realnameIDentity.getScore();
                    Log.i(logTag, "realnameIDentity score" + realnameIDentity.getScore());
                    fileIds[2] = realnameIDentity.getFileId();
                    Log.i(logTag, "files[2]  " + fileIds[2]);
                    ToastUtils.getInstance().show2(VoiceControllerApplication.getInstance().getString(R.string.realname_checklive_success));
                } else {
                    ToastUtils.getInstance().show2("请本人进行活体检测！");
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_offer_back_name://返回
                finish();
                break;
            case R.id.realname_check:
                // The tip is cleared first so that the empty-number message getPhoneNumber may
                // write is the one that shows. A non-null number goes to the presenter, and the
                // loading dialog opens until a view callback closes it.
                tvTip.setText(null);
                if (getPhoneNumber() != null) {
                    realnamePresenter.showToast(getPhoneNumber());
                    DialogManager.getInstance().showDialog();
                } else {
                    ToastUtils.getInstance().show2("请输入有效的电话号码！");
                }
                break;
            case R.id.iv_idfront:
                // Permissions are asked again on each front tap, and a denial finishes the
                // activity before the picker can be used.
                IDFRONT=true;
                checkPermissions();
                imageHelper.showPickerPopup();
                break;
            case R.id.iv_idback:
                IDFRONT=false;
                // Picking the back is refused until a front result has set frontState to 0.
                if (frontState == -1) {
                    ToastUtils.getInstance().show2(VoiceControllerApplication.getInstance().getString(R.string.realname_checklive_upidfront));
                } else {
                    imageHelper.showPickerPopup();
                }
                break;

            case R.id.live_chack:
                Log.i(logTag,"changUserAuditInfo & liveChack");
                // Both card sides must have reported back (front 0, back 1) before either the
                // check or the submit can run.
                if (frontState == 0 && backState == 1) {
                    if (liveChack.getText().equals(VoiceControllerApplication.getInstance().getString(R.string.realname_checklive))) {
                        // On API 23 and later, only the missing storage and camera permissions are
                        // collected. If none are missing the check starts now; otherwise it
                        // resumes in onRequestPermissionsResult under RESULT_LIVE_CHECK.
                        if (Build.VERSION.SDK_INT >= 23) {
                            // Check self permission.
                            List<String> permissions = null;
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                permissions = new ArrayList<>();
                                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }

                            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                if (permissions == null) {
                                    permissions = new ArrayList<>();
                                }
                                permissions.add(Manifest.permission.CAMERA);
                            }
                            if (permissions == null) {
                                startLivenessCheck();
                            } else {
                                String[] array = new String[permissions.size()];
                                permissions.toArray(array);
                                requestPermissions(array, RESULT_LIVE_CHECK);
                            }
                        } else {
                            startLivenessCheck();
                        }
                    } else if (liveChack.getText().equals(VoiceControllerApplication.getInstance().getString(R.string.realname_checklive_commit))) {
                        Log.i(logTag,"changUserAuditInfo");
                        Log.i(logTag,"changUserAuditInfo");
                        submitAuditInfo();
                    }
                } else {
                    ToastUtils.getInstance().show2("请先上传身份证信息");
                }

                break;
        }
    }

    private void startLivenessCheck() {
        Log.i(logTag,"checkLive");
        Intent intentCheckLiveness = new Intent(this, MotionLivenessActivity.class);
        // The "notice" preference, true when unset, decides the extra_voice flag passed to the
        // liveness screen. Its result returns to onActivityResult under RESULT_LIVE_CHECK.
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        intentCheckLiveness.putExtra("extra_voice", sp.getBoolean("notice",true));
        startActivityForResult(intentCheckLiveness, RESULT_LIVE_CHECK);
    }

    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RESULT_LIVE_CHECK:
                // If request is cancelled, the result arrays are empty.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted = granted && result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    startLivenessCheck();
                } else {
                    Toast.makeText(this, R.string.txt_error_permission, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
    }

    /**
     * 获取电话号码
     */
    private String getPhoneNumber() {
        // Returns the cached phoneNumber field in both branches. It is null only if a non-empty
        // number was never entered.
        if (!TextUtils.isEmpty(realEdit.getText())) {
            phoneNumber = realEdit.getText().toString();
        } else {
            tvTip.setText(VoiceControllerApplication.getInstance().getString(R.string.realname_tip_number));
        }
        return phoneNumber;
    }

    /**
     * 压缩图片
     *
     * @param path
     */
    private void uploadImage(String phoneNumber, String path, int orderType, int Type_IDCARD) {
        // The file at path is compressed and sent as Base64. orderType and Type_IDCARD pass
        // straight to the presenter: callers use 1,0 for the front and 1,1 for the back, and the
        // liveness upload sends 1,2 through showFullDialog.
        String base64 = ImageUtils.compressBitmapToBase64(this, path);//压缩图片转Base64字符串
        realnamePresenter.showDialogWithCode(phoneNumber, base64, orderType, Type_IDCARD);// 上传图片到服务器
    }

    private void submitAuditInfo() {
        // The name comes from the editable field, so a user correction to the recognised name is
        // submitted. The certificate code, however, comes from realnameIdentity, not from
        // realnameEditId.
        String name = realnameEditName.getText().toString();
        Log.i(logTag,"editName "+name+"aaa");
        // fileIds is always created with 3 slots, so the length test alone never rejects. An
        // empty name is rejected.
        if (fileIds.length < 3 || realnameIdentity == null || TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().show2("请检查个人信息是否正确");
        } else {
            String phoneNumber = getPhoneNumber();
            // Sends all three slots of fileIds. Slot 2 is non-null only if a liveness result
            // passed the score threshold.
            realnamePresenter.showSelectDialog(phoneNumber, fileIds, name, realnameIdentity.getCertCode(), livenessScore);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, for any request code, is handed to the image picker's
        // error handler.
        if (resultCode == RESULT_OK) {
            Log.i(logTag,"RESULT_LIVE_CHECK");
            if (requestCode == 300) {//裁剪相片
                // Request 300 means a camera or crop result written to imageHelper.imagePath.
                // Glide decodes it to a 500x500 bitmap asynchronously. Inside the callback the
                // original file path, not the bitmap, is uploaded, and the bitmap is only
                // displayed.
                SimpleTarget target = new SimpleTarget<Bitmap>(500, 500) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if(RealnameIdentificationActivity.IDFRONT) {
                            uploadImage(getPhoneNumber(), imageHelper.imagePath, 1, 0);// 上传图片到服务器
                            ivIdfront.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            ivIdfront.setImageBitmap(resource);//显示图片
                            DialogManager.getInstance().showDialog();
                        } else{
                            Log.i(logTag,"back");
                            uploadImage(getPhoneNumber(), imageHelper.imagePath, 1, 1);// 上传图片到服务器
                            ivIdback.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            ivIdback.setImageBitmap(resource);//显示图片
                            DialogManager.getInstance().showDialog();
                        }
                    }
                };
                Glide.with(this).asBitmap().load(imageHelper.imagePath).into(target);
            } else if (requestCode == 200) {
                Log.i(logTag,"RESULT_LOAD_IMAGE");
                // Request 200 means a gallery pick. The content Uri is resolved to a file path
                // through the MediaStore DATA column and stored as backupPath. If the query
                // returns null, the method returns without uploading or showing anything.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (cursor == null) {
                    return;
                }
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imageHelper.backupPath = cursor.getString(columnIndex);

                // Decoded with ImageUtils rather than Glide, so the bitmap is ready at once and
                // the upload and display run synchronously here.
                Bitmap resource = ImageUtils.decodeSampledBitmap(this, imageHelper.backupPath);//不用glide

                if(IDFRONT) {
                    Log.i(logTag,"IDFRONT");
                    uploadImage(getPhoneNumber(), imageHelper.backupPath, 1, 0);// 上传图片到服务器
                    ivIdfront.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    ivIdfront.setImageBitmap(resource);//显示图片
                    DialogManager.getInstance().showDialog();
                } else{
                    Log.i(logTag,"BACK");
                    uploadImage(getPhoneNumber(), imageHelper.backupPath, 1, 1);// 上传图片到服务器
                    DialogManager.getInstance().showDialog();
                    ivIdback.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    ivIdback.setImageBitmap(resource);//显示图片
                }
                // The cursor is closed only after the path has been read and the upload started.
                cursor.close();
            }else if (requestCode == RESULT_LIVE_CHECK) {
                Log.i(logTag,"RESULT_LIVE_CHECK1");
                // The liveness activity leaves its photos in RESULT_PATH; this branch uploads one
                // of them.
                File file = new File(MotionLivenessActivity.RESULT_PATH);
                if (file.exists() && file.list() != null) {
                    String[] files = file.list();
                    List<String> listFiles = new ArrayList<>();
                    for (String str : files) {
                        // Keeps names whose text after the last dot is exactly "jpg": "face.jpg"
                        // has its dot at index 4 and is kept, while "face.JPG" and ".jpg" (dot at
                        // index 0) are skipped.
                        int endIndex = str.lastIndexOf('.');
                        if (endIndex > 0 && str.substring(endIndex + 1).equals("jpg")) {
                            listFiles.add(str);
                        }
                    }
                    Log.i(logTag,"RESULT_LIVE_CHECK files.size"+files.length);
                    // Only the first jpg in directory order is uploaded. If the directory holds no
                    // jpg, nothing is uploaded.
                    if (listFiles.isEmpty()) {
                        return;
                    }
                    // Taking the first entry means the first jpg in File.list order, which is not
                    // a guaranteed order.
                    String imageFile = listFiles.get(0);
                    Log.i(logTag,"RESULT_LIVE_CHECK imagefile"+imageFile);
                    String imageBase64 = ImageUtils.compressBitmapToBase64(this,
                            MotionLivenessActivity.RESULT_PATH + imageFile);
                    // The liveness photo is sent together with the front file id, so it is
                    // uploaded only after fileIds[0] exists. It uses the cached phoneNumber field,
                    // and the presenter reports back with position 2.
                    if (fileIds.length > 0 && fileIds[0]!=null) {
                        Log.i(logTag,"RESULT_LIVE_CHECK11111 "+fileIds[0]);
                        realnamePresenter.showFullDialog(phoneNumber, imageBase64, fileIds[0], 1, 2);
                        // The loading dialog is posted to the UI thread after a 500 ms delay
                        // instead of being shown immediately.
                        RxjavaUtil.postUiTask(new UITask<String>("") {
                            @Override
                            public void doInUIThread() {
                                DialogManager.getInstance().showDialog();
                            }
                        }, 500);
                    }

                }
            }

        } else {
            imageHelper.handleErrorCode(resultCode);
        }
    }
    private void checkPermissions(){
        // requestEach emits one Permission per name requested. A denial of write storage, read
        // storage or camera shows a toast and finishes the activity.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        Log.e(logTag, "{accept}permission.name=" + permission.name);
                        Log.e(logTag, "{accept}permission.granted=" + permission.granted);
                        if (permission.name.equals(Manifest.permission.RECORD_AUDIO)
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用权限!");
                            Log.d(logTag, "syncDenied: RECORD_AUDIO in activity with annotation");
                        }
                        if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用权限!");
                            Log.d(logTag, "syncDenied: READ_PHONE_STATE in activity with annotation");
                        }
                        if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[存储空间]权限!");
                            Log.d(logTag, "syncDenied: WRITE_EXTERNAL_STORAGE in activity with annotation");
                            finish();
                        }else if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[存储空间]权限!");
                            Log.d(logTag, "syncDenied:  READ_EXTERNAL_STORAGE in activity with annotation");
                            finish();
                        }
                        if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[访问位置]权限!");
                            Log.d(logTag, "syncDenied:  ACCESS_COARSE_LOCATION in activity with annotation");
                        }else if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[访问位置]权限!");
                            Log.d(logTag, "syncDenied:  ACCESS_FINE_LOCATION in activity with annotation");
                        }
                        if (permission.name.equals(Manifest.permission.WAKE_LOCK)
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[屏幕亮度]权限!");
                            Log.d(logTag, "syncDenied:  WAKE_LOCK in activity with annotation");
                        }
                        if (permission.name.equals(Manifest.permission.CAMERA)
                                && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[摄像头]权限!");
                            Log.d(logTag, "syncDenied:  WAKE_LOCK in activity with annotation");
                            finish();
                        }
                    }
                });
    }
}
