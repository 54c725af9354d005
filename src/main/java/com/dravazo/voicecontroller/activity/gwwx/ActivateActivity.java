/*
 * Runs the identity-verification flow for activating the phone number passed in the launching
 * intent. The user captures or picks the front and then the back of an ID card; each image is
 * compressed to Base64 and handed to the presenter, which reports back through showIDinfo with
 * result 0 (front), 1 (back) or 2 (liveness). Those callbacks fill the shared state: the
 * infoState, backState and livenessState flags, the fileIds slots, identity and score. Once both
 * sides are in, the liveness button launches a motion-liveness capture whose jpg is uploaded with
 * the front file id. A passing score switches the button to commit, and submitOrder then sends one
 * of three activation requests.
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
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BaseActivity;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.RealnameContract;
import com.dravazo.voicecontroller.activity.gwwx.changcheng.RealnameIDPresenter;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.AudiInfoentity;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.PhoneInfoEntity;
import com.dravazo.voicecontroller.entity.RealnameIDentity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.http.RxjavaUtil;
import com.dravazo.voicecontroller.http.UITask;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.ContentLauncher;
import com.dravazo.voicecontroller.utils.ImagePicker;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.UserInfoHelper;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.view.dialog.DialogManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evrozo.liveness.motion.MotionLivenessActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view side of RealnameContract. RealnameIDPresenter receives this activity and
 * answers uploads through showIDinfo, errorTip, showText and showchangeAuditTip; only the first
 * two do any work here.
 */
@ParallaxBack
public class ActivateActivity extends BaseActivity
        implements View.OnClickListener, RealnameContract.RealnameView{

    /**
     * Created in initViews with this activity as its view. showDialog uploads an ID side and
     * showInputDialog uploads the liveness image, and both report their results back through
     * showIDinfo.
     */
    private RealnameIDPresenter uploadPresenter;

    @BindView(R.id.add_offer_back_name)
    Button      addOfferBackName;
    @BindView(R.id.iv_idback)
    ImageView   ivIdback;
    @BindView(R.id.activate_idfront)
    ImageView   activateIdfront;
    @BindView(R.id.activate_edit_name)
    EditText    activateEditName;
    @BindView(R.id.activate_edit_idnumber)
    EditText    activateEditIdnumber;
    @BindView(R.id.activate_button_liveness)
    Button      activateButtonLiveness;
    @BindView(R.id.tv_phonenumber)
    TextView    tvPhonenumber;

    private String testPhone = "16700000000";

    /**
     * Read from the "phoneInfo" intent extra. When it is null, both ID-picker clicks show a toast
     * instead of opening the picker, so no upload can start without a phone number.
     */
    private PhoneInfoEntity phoneInfo;
    /**
     * Holds the front-side recognition result; submitOrder reads its cert code and address. It is
     * set only together with infoState == 0, and submitOrder is reachable only when infoState ==
     * 0, so identity is non-null there.
     */
    private RealnameIDentity identity;
    /**
     * Slot 0 holds the front file id, slot 1 the back and slot 2 the liveness image, all filled in
     * showIDinfo. The liveness upload needs slot 0, and the whole array is sent as "fileIds" by
     * agentOpenCard and createRechargeOrder.
     */
    private String[] fileIds = new String[3];
    /**
     * Liveness score, stored only when it passes the threshold in showIDinfo case 2; it is sent as
     * "score" with the activation request.
     */
    private float score;


    /**
     * True while the picker is working for the front side and false for the back. onActivityResult
     * reads it to choose the upload code (0 or 1) and the ImageView for the preview. Because it is
     * static, every instance of this class shares it.
     */
    public static boolean IDFRONT = false;
    /**
     * Request code for the liveness activity. It has the same value as the runtime-permission
     * request code 0, but the two arrive in different callbacks, onActivityResult and
     * onRequestPermissionsResult.
     */
    public static final int RESULT_LIVE_CHECK = 0;

    private ImagePicker imagePicker;
    /**
     * These flags stay -1 until a result arrives; showIDinfo then sets infoState to 0, backState
     * to 1 and livenessState to 2. The liveness button tests infoState == 0 and backState == 1 to
     * decide whether both ID sides are in.
     */
    private int infoState = -1;
    private int backState = -1;
    private int livenessState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because initViews writes to and attaches listeners on
        // the bound views.
        initViews();
    }

    private void initViews() {
        String phoneTip;
        phoneInfo = (PhoneInfoEntity) getIntent().getSerializableExtra("phoneInfo");
        if (phoneInfo != null) {
            phoneTip = "待激活号码 " + phoneInfo.getPhone_number();
            tvPhonenumber.setText(phoneTip);
        }

        // The picker's imagePath (camera) and backupPath (gallery) fields are read in
        // onActivityResult to locate the chosen image.
        imagePicker = new ImagePicker(this);
        uploadPresenter = new RealnameIDPresenter(this);


        addOfferBackName.setOnClickListener(this);
        activateIdfront.setOnClickListener(this);
        ivIdback.setOnClickListener(this);
        activateEditName.setOnClickListener(this);
        activateButtonLiveness.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activate_button_liveness:
                Log.i(TAG, "changUserAuditInfo & liveChack");

                // 身份证正面(0)与反面(1)都已上传
                if(infoState == 0&&backState == 1){

                    // The button's label serves as the step marker. It reads realname_checklive
                    // until a liveness result passes, and showIDinfo case 2 then changes it to
                    // realname_checklive_commit, which turns the next click into order submission.
                    if (activateButtonLiveness.getText().equals(VoiceControllerApplication.getInstance().getString(R.string.realname_checklive))) {
                        // From Android M onward, storage-write and camera permissions are checked
                        // at runtime. The missing ones are collected and requested with code 0,
                        // and onRequestPermissionsResult starts liveness only if every one was
                        // granted. If none are missing, liveness starts right away.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            List<String> permissions = null;
                            if (checkSelfPermission(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                permissions = new ArrayList<>();
                                permissions.add(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            if (checkSelfPermission(Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (permissions == null) {
                                    permissions = new ArrayList<>();
                                }
                                permissions.add(Manifest.permission.CAMERA);
                            }
                            if (permissions == null) {
                                startLiveness();
                            } else {
                                String[] permissionsArray = new String[permissions.size()];
                                permissions.toArray(permissionsArray);
                                requestPermissions(permissionsArray, 0);
                            }
                        } else {
                            startLiveness();
                        }
                    } else if (activateButtonLiveness.getText().equals(VoiceControllerApplication.getInstance().getString(R.string.realname_checklive_commit))){
                        Log.i(TAG, "changUserAuditInfo");
                        // Reached only after a passing liveness result, since only then does the
                        // button carry the commit label.
                        submitOrder(phoneInfo);
                    }
                }else {
                    // Shown whenever the front or the back is missing, whichever label the button
                    // has.
                    ToastUtils.getInstance().show2("请先上传身份证信息");
                }

                break;


            case R.id.activate_idfront:
                // Set before the popup so that the later onActivityResult routes the image to the
                // front slot. checkPermissions works asynchronously, and the popup is shown
                // without waiting for its outcome.
                IDFRONT = true;
                checkPermissions();
                Log.i(TAG, "activate activate_idfront");
                if (phoneInfo != null) {
                    imagePicker.showPickerPopup();
                } else {
                    ToastUtils.getInstance().show2("获取号码失败请退出重试！");
                }
                break;

            case R.id.add_offer_back_name:
                finish();
                break;
            case R.id.iv_idback:
                IDFRONT = false;

                if(phoneInfo != null){
                    // The back side can be picked only after the front has been recognized
                    // (infoState == 0). Otherwise a toast asks the user to upload the front first.
                    if(infoState == 0){
                        imagePicker.showPickerPopup();
                    }else {
                        ToastUtils.getInstance().show2(VoiceControllerApplication.getInstance().getString(R.string.realname_checklive_upidfront));

                    }
                }else {
                    ToastUtils.getInstance().show2("获取号码失败请退出重试！");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showText(AudiInfoentity infoentity, int authType) {

    }



    @Override
    public void errorTip(String errorDetail, String error, int result) {
        // Dismisses the progress dialog opened for the upload, then opens the error screen with
        // the presenter's detail text.
        DialogManager.getInstance().cancelDialog();
        ErrorTipActivity.startErrorTipActivity(this, getResources().getString(R.string.error_jiemian),
                -1, getResources().getString(R.string.deal_error), errorDetail, -1);

    }

    @Override
    public void showIDinfo(RealnameIDentity realnameIDentity, int result) {
        // The result code matches the value that uploadIdImage or showInputDialog passed to the
        // presenter, and it decides which slot and flag this call fills.
        DialogManager.getInstance().cancelDialog();


        switch (result) {

            // 身份证正面
            case 0:
                if (realnameIDentity != null) {
                    // infoState changes only when an entity arrived, so a null front result leaves
                    // the back-side picker locked.
                    infoState = result;
                    identity = realnameIDentity;
                    Log.i(TAG, "mrealnameIDentity score" + identity.getScore());
                    // The fields are cleared before the recognized values are written, so an
                    // earlier recognition's text does not remain if this one returns the same
                    // values.
                    activateEditIdnumber.setText(null);
                    activateEditName.setText(null);
                    activateEditIdnumber.setText(realnameIDentity.getCertCode());
                    activateEditName.setText(realnameIDentity.getName());
                    fileIds[0] = realnameIDentity.getFileId();
                    Log.i(TAG, "files[0]  " + fileIds[0]);
                }

                break;
            // 身份证反面
            case 1:
                // Unlike the front case, backState is set before the null check. The liveness step
                // therefore unlocks as soon as any back-side result arrives, while fileIds[1] is
                // filled only when an entity is present.
                backState = result;
                if (realnameIDentity != null) {

                    fileIds[1] = realnameIDentity.getFileId();
                    Log.i(TAG, "files[1]  " + fileIds[1]);
                }
                break;
            // 活体检测
            case 2:
                livenessState = result;

                // The score is compared after multiplying by 100. For example, 0.85 gives 85,
                // which passes, and 0.35 gives 35, which fails and leaves the button label, score
                // and fileIds[2] unchanged. livenessState is set either way.
                if (realnameIDentity != null && realnameIDentity.getScore() * 100 > 40) {
                    activateButtonLiveness.setText(R.string.realname_checklive_commit);
                    score = realnameIDentity.getScore();
                    Log.i(TAG, "realnameIDentity score" + realnameIDentity.getScore());
                    fileIds[2] = realnameIDentity.getFileId();
                    Log.i(TAG, "files[2]  " + fileIds[2]);
                    ToastUtils.getInstance().show2(VoiceControllerApplication.getInstance().getString(R.string.realname_checklive_success));

                } else {
                    ToastUtils.getInstance().show2("请本人进行活体检测！");
                }
                break;
        }
    }

    @Override
    public void showchangeAuditTip(String infoentity, int authType) {

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every non-OK result, whatever its request code, goes to imagePicker.handleErrorCode.
        if (resultCode == RESULT_OK) {

            Log.i(TAG, "RESULT_LIVE_CHECK");
            // 拍照返回
            if (requestCode == 300) {

                // The Bitmap Glide delivers at 500×500 is used only as the on-screen preview. The
                // upload reads the full file again from imagePicker.imagePath through
                // uploadIdImage.
                SimpleTarget imageTarget = new SimpleTarget<Bitmap>(500, 500) {
                    @Override
                    public void onResourceReady(
                            @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (IDFRONT) {

                            // Code 0 marks this as the front side; the presenter echoes it back in
                            // showIDinfo case 0.
                            uploadIdImage(phoneInfo.getPhone_number(), imagePicker.imagePath, 0);
                            DialogManager.getInstance().cancelDialog();

                            activateIdfront.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            activateIdfront.setImageBitmap(resource);
                        } else {
                            Log.i(TAG, "back");

                            uploadIdImage(phoneInfo.getPhone_number(), imagePicker.imagePath, 1);
                            DialogManager.getInstance().cancelDialog();
                            ivIdback.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            ivIdback.setImageBitmap(resource);

                        }
                    }
                };

                // The load is asynchronous, so the upload in onResourceReady starts only after
                // Glide has decoded the camera file.
                Glide.with(this).asBitmap().load(imagePicker.imagePath).into(imageTarget);
            // 相册选图返回
            } else if (requestCode == 200) {
                Log.i(TAG, "RESULT_LOAD_IMAGE");
                // Gallery results give a content Uri. The MediaStore DATA column is queried to
                // turn it into a file path that ImageUtils can compress.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // When the query returns no cursor, the method returns early, so no upload happens
                // and no preview is shown.
                if (cursor == null) {
                    return;
                }
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // The gallery path is kept in backupPath, separate from the camera path in
                // imagePath.
                imagePicker.backupPath = cursor.getString(columnIndex);
                // Decodes a downsampled bitmap for the preview only. The upload below compresses
                // from the path itself.
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(
                        this, imagePicker.backupPath);
                if (IDFRONT) {
                    Log.i(TAG, "IDFRONT");
                    uploadIdImage(phoneInfo.getPhone_number(), imagePicker.backupPath, 0);
                    DialogManager.getInstance().cancelDialog();
                    activateIdfront.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    activateIdfront.setImageBitmap(bitmap);
                } else {
                    Log.i(TAG, "BACK");
                    uploadIdImage(phoneInfo.getPhone_number(), imagePicker.backupPath, 1);
                    DialogManager.getInstance().cancelDialog();
                    ivIdback.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    ivIdback.setImageBitmap(bitmap);
                }
                cursor.close();
            } else if (requestCode == RESULT_LIVE_CHECK) {
                Log.i(TAG, "RESULT_LIVE_CHECK");

                // The liveness activity leaves its captured frames in RESULT_PATH. If that
                // directory is missing, or listing it returns null, the result is ignored
                // silently.
                File resultFileDir = new File(MotionLivenessActivity.RESULT_PATH);

                if (resultFileDir.exists()) {

                    String[] files = resultFileDir.list();

                    if (files != null) {
                        List<String> jpgFiles = new ArrayList<>();
                        for (String file : files) {
                            // A file counts only when it has a dot after the first character and
                            // its suffix is exactly "jpg". For example, "face_1.jpg" has its dot
                            // at index 6, giving "jpg", and is kept. "a.JPG" and ".jpg" are
                            // skipped: the first because the comparison is case-sensitive, the
                            // second because its dot is at index 0.
                            int suffix = file.lastIndexOf('.');
                            if (suffix > 0) {
                                String suf = file.substring(suffix + 1);
                                if (suf.equals("jpg")) {
                                    jpgFiles.add(file);
                                }
                            }
                        }

                        Log.i(TAG, "RESULT_LIVE_CHECK files.size" + files.length);
                        if (jpgFiles.isEmpty()) {
                            ToastUtils.getInstance().show2("请重新活体检测");
                            return;
                        }
                        // Uses the first jpg in the order File.list returned, and that order is
                        // not guaranteed.
                        String imagefile = jpgFiles.get(0);

                        Log.i(TAG, "RESULT_LIVE_CHECK imagefile" + imagefile);
                        // The full path is formed by plain concatenation of RESULT_PATH and the
                        // file name, with no separator added.
                        String file = ImageUtils.compressBitmapToBase64(this, MotionLivenessActivity.RESULT_PATH + imagefile);
                        // The liveness upload is sent together with the front file id and result
                        // code 2, so it cannot proceed until showIDinfo case 0 has stored
                        // fileIds[0].
                        if (fileIds.length > 0 && fileIds[0] != null) {
                            Log.i(TAG, "RESULT_LIVE_CHECK11111 " + fileIds[0]);
                            uploadPresenter.showInputDialog(phoneInfo.getPhone_number(), file, fileIds[0], 2);

                            // Schedules the dialog dismissal on the UI thread after a delay
                            // argument of 500, instead of dismissing it right after the upload
                            // call.
                            RxjavaUtil.postCommonTask(new UITask<String>("") {

                                @Override
                                public void doInUIThread() {
                                    DialogManager.getInstance().cancelDialog();
                                }
                            }, 500);
                        } else {
                            ToastUtils.getInstance().show2("请重新活体检测");

                        }


                    }

                }
            }
        } else {
            imagePicker.handleErrorCode(resultCode);
        }

    }
    /**
     * Compresses the image at path to a Base64 string and passes it to the presenter together with
     * the phone number. The result code (0 front, 1 back) comes back unchanged in showIDinfo.
     */
    private void uploadIdImage(String username, String path, int result){

        String file = ImageUtils.compressBitmapToBase64(this, path);
        uploadPresenter.showDialog(username, file, result);

    }

    /**
     * The "notice" preference defaults to true and is forwarded to the liveness activity as
     * "extra_voice". The result arrives in onActivityResult under RESULT_LIVE_CHECK.
     */
    private void startLiveness() {
        Log.i(TAG, "checkLive");

        Log.i(TAG, "checkLive");
        Intent intent = new Intent(this, MotionLivenessActivity.class);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean extra_voice = sp.getBoolean("notice", true);
        intent.putExtra("extra_voice", extra_voice);
        startActivityForResult(intent, RESULT_LIVE_CHECK);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {

            // Starting from grantResults.length > 0 makes an empty result, which is what Android
            // delivers when the request is interrupted, count as denied. Any single non-granted
            // entry also makes it denied.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                startLiveness();
            } else {
                Toast.makeText(this, R.string.txt_error_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Chooses the request from isSelNum. "1" calls openCardByOffer; "0" calls agentOpenCard when
     * need_fee is 0 and createRechargeOrder otherwise. Any other value sends nothing. The name
     * field's text goes out as the customer name.
     */
    private void submitOrder(PhoneInfoEntity phoneInfo) {
        if (phoneInfo.getIsSelNum().equals("1")) {//精选号码

            openCardByOffer(phoneInfo);

        } else if (phoneInfo.getIsSelNum().equals("0")) {//非精选号码

            String isCharge = activateEditName.getText().toString();
            if (phoneInfo.getNeed_fee() == 0 && isCharge != null) {//免费号码
                agentOpenCard(this.phoneInfo, isCharge, identity.getCertCode(), identity.getAddress(), fileIds, score);


            } else if (isCharge != null) {//收费号码
                createRechargeOrder(this.phoneInfo, isCharge, identity.getCertCode(), identity.getAddress(), fileIds, score);

            }
        }

    }

    /**
     * Builds the payment-order body. The outer map carries phone number, fee, type 3, user id,
     * offer id and a detail string, and "active_param" nests the same activation fields that
     * agentOpenCard sends. A response with code 0 opens pay_url in the browser and finishes; any
     * other code opens the error screen and finishes. A request error is only logged, and the
     * activity stays open.
     */
    private void createRechargeOrder(PhoneInfoEntity phoneInfo, String isCharge, String certCode, String address, String[] fileIds, float score){
        Map map = new HashMap();
        map.put("phone_number",phoneInfo.getPhone_number());
        map.put("fee", phoneInfo.getNeed_fee());
        map.put("type", 3);
        map.put("userId", UserInfoHelper.getInstance(
                getApplicationContext()).getUserId());
        map.put("offerId",phoneInfo.getOfferId());
        // The order description joins the phone number and fee, for example phone 16712345678 with
        // fee 50 gives a detail naming 16712345678 and 50 元.
        String detail = "示例运营商开卡激活-" + phoneInfo.getPhone_number() + "-" + phoneInfo.getNeed_fee() + "元";
        map.put("detail",detail);

        Map map2 = new HashMap();
        map2.put("userId", UserInfoHelper.getInstance(
                getApplicationContext()).getUserId());
        map2.put("resLevel", phoneInfo.getResLevel());
        map2.put("resSpecId", phoneInfo.getResSpecId());
        map2.put("phone_number", phoneInfo.getPhone_number());
        map2.put("regionId", phoneInfo.getRegionId());
        map2.put("custName", isCharge);
        map2.put("certNum", certCode);
        map2.put("certAddress", address);
        map2.put("preFee", phoneInfo.getNeed_fee());
        map2.put("contMobile", phoneInfo.getPhone_number());
        map2.put("offerId",phoneInfo.getOfferId());
        map2.put("fileIds", fileIds);
        map2.put("iccId", phoneInfo.getIccId());
        map2.put("score", score);

        map.put("active_param",map2);

        VoiceControllerApplication.getInstance().getDomyShowService().createRechargeOrder(new SubscriberListener<GwwxResultEntity>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull GwwxResultEntity response) {
                if (response != null) {
                    HiveLogger.info(TAG, "createRechargeOrder onNext: " + response.toString());
                    if (response.getCode() == 0) {

                        ContentLauncher.openBrowser(getApplicationContext(), response.getPay_url());
                        finish();

                    } else {
                        ErrorTipActivity.startErrorTipActivity(ActivateActivity.this, "开卡激活",
                                -1, "业务处理异常", response.getMessage(), android.R.color.black);
                        finish();
                    }
                }

            }

            @Override
            public void onError(@NonNull ApiException e) {
                HiveLogger.info(TAG, "createRechargeOrder onError:" + e.toString());


            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), "http://wechathall.example/wechathall/app/createRechargeOrder", map);
    }

    /**
     * Sends the activation fields as one flat map, with the customer name, cert number and
     * address, fee, ICCID, the three file ids and the liveness score. Code 0 opens the success
     * screen with the order_success icon; other codes open the error screen. Both finish the
     * activity, while a request error is only logged.
     */
    private void agentOpenCard(PhoneInfoEntity mphoneInfo, String isCharge, String certCode, String address, String[] fileIds, float score) {
        Map map = new HashMap();
        map.put("userId", UserInfoHelper.getInstance(
                getApplicationContext()).getUserId());
        map.put("resLevel", mphoneInfo.getResLevel());
        map.put("resSpecId", mphoneInfo.getResSpecId());
        map.put("phone_number", mphoneInfo.getPhone_number());
        map.put("regionId", mphoneInfo.getRegionId());
        map.put("custName", isCharge);
        map.put("certNum", certCode);
        map.put("certAddress", address);
        map.put("preFee", mphoneInfo.getNeed_fee());
        map.put("contMobile", mphoneInfo.getPhone_number());
        map.put("offerId",mphoneInfo.getOfferId());
        map.put("fileIds", fileIds);
        map.put("iccId", mphoneInfo.getIccId());
        map.put("score", score);

        VoiceControllerApplication.getInstance().getDomyShowService().agentOpenCard(new SubscriberListener<GwwxResultEntity>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull GwwxResultEntity phoneInfoEntries) {
                if (phoneInfoEntries != null) {
                    HiveLogger.info(TAG, "selOpenCard onNext: " + phoneInfoEntries.toString());
                    if (phoneInfoEntries.getCode() == 0) {
                        ErrorTipActivity.startErrorTipActivity(ActivateActivity.this, "开卡激活",
                                R.mipmap.order_success, null, phoneInfoEntries.getMessage(), R.color.gwwx_title_color);
                        finish();
                    } else {
                        ErrorTipActivity.startErrorTipActivity(ActivateActivity.this, "开卡激活",
                                -1, "业务处理异常", phoneInfoEntries.getMessage(), android.R.color.black);
                        finish();
                    }
                }

            }

            @Override
            public void onError(@NonNull ApiException e) {
                HiveLogger.info(TAG, "selOpenCard onError:" + e.toString());


            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), "http://wechathall.example/wechathall/app/agentOpenCard", map);
    }

    /**
     * The selected-number path sends only the phone number and offer id, with no identity data,
     * file ids or score. It handles the response the same way as agentOpenCard.
     */
    private void openCardByOffer(PhoneInfoEntity mphoneInfo) {
        Map map = new HashMap();
        map.put("phone_number", mphoneInfo.getPhone_number());
        map.put("offerId",mphoneInfo.getOfferId());

        VoiceControllerApplication.getInstance().getDomyShowService().selectOpenCard(new SubscriberListener<GwwxResultEntity>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull GwwxResultEntity phoneInfoEntries) {
                if (phoneInfoEntries != null) {
                    HiveLogger.info(TAG, "selOpenCard onNext: " + phoneInfoEntries.toString());
                    if (phoneInfoEntries.getCode() == 0) {
                        ErrorTipActivity.startErrorTipActivity(ActivateActivity.this, "开卡激活",
                                R.mipmap.order_success, null, phoneInfoEntries.getMessage(), R.color.gwwx_title_color);
                        finish();
                    } else {
                        ErrorTipActivity.startErrorTipActivity(ActivateActivity.this, "开卡激活",
                                -1, "业务处理异常", phoneInfoEntries.getMessage(), android.R.color.black);
                        finish();
                    }
                }

            }

            @Override
            public void onError(@NonNull ApiException e) {
                HiveLogger.info(TAG, "selOpenCard onError:" + e.toString());


            }

            @Override
            public void onComplete() {

            }
        }, VoiceControllerApplication.getInstance(), "http://wechathall.example/wechathall/app/selOpenCard", map);
    }

    /**
     * RxPermissions' requestEach emits one Permission per requested entry, here storage write,
     * camera and storage read. Each emission is handled on its own.
     */
    private void checkPermissions(){
        RxPermissions rxPermissions =  new RxPermissions(this);
        /**
         * 申请权限
         */

        rxPermissions.
                requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The Consumer is raw, so each emitted item arrives as Object and is cast
                        // back to Permission.
                        Permission permission = (Permission) o;
                        Log.e(TAG, "{accept}permission.name=" + permission.name);
                        Log.e(TAG, "{accept}permission.granted=" + permission.granted);
                        if (permission.name.equals(Manifest.permission.RECORD_AUDIO) && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用权限!");
                            Log.d(TAG, "syncDenied: RECORD_AUDIO in activity with annotation");
                        }

                        if (permission.name.equals(Manifest.permission.READ_PHONE_STATE) && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用权限!");
                            Log.d(TAG, "syncDenied: READ_PHONE_STATE in activity with annotation");
                        }
                        // Of the three permissions requested above, refusing storage write,
                        // storage read or camera shows a toast and finishes the activity, so none
                        // of the ID uploads can start without them.
                        if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[存储空间]权限!");
                            Log.d(TAG, "syncDenied: WRITE_EXTERNAL_STORAGE in activity with annotation");
                            finish();
                        } else if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[存储空间]权限!");
                            Log.d(TAG, "syncDenied:  READ_EXTERNAL_STORAGE in activity with annotation");
                            finish();
                        } else if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[访问位置]权限!");
                            Log.d(TAG, "syncDenied:  ACCESS_COARSE_LOCATION in activity with annotation");
                        } else if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION) && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[访问位置]权限!");
                            Log.d(TAG, "syncDenied:  ACCESS_FINE_LOCATION in activity with annotation");
                        } else if (permission.name.equals(Manifest.permission.WAKE_LOCK) && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[屏幕亮度]权限!");
                            Log.d(TAG, "syncDenied:  WAKE_LOCK in activity with annotation");
                        } else if (permission.name.equals(Manifest.permission.CAMERA) && !permission.granted) {
                            ToastUtils.showShortToast("请允许使用[摄像头]权限!");
                            Log.d(TAG, "syncDenied:  WAKE_LOCK in activity with annotation");
                            finish();
                        }

                    }
                });
    }

}
