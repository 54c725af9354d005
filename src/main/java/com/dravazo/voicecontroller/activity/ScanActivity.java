/*
 * Runs a portrait camera scanner, or decodes a QR code from an image picked from the gallery, and
 * acts on the decoded text. The "source" extra chooses the behaviour: "2" hands the raw text back
 * to the caller, and any other value sends it through handleScanResult, which parses a
 * mac/sn/userid payload. With source "1" the payload goes to authorizeUser, whose server reply
 * leads to bindDeviceAndFinish. Otherwise the values are stored in PreferenceStore and returned to
 * the caller, and DeviceInfoActivity is opened unless source is "4". Camera results arrive through
 * dealDecode from BaseCaptureActivity; gallery images pass through compressImage and a background
 * decode before reaching the same handler.
 */
package com.dravazo.voicecontroller.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.google.zxing.Result;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.login2.LoginRepository;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.data.login.PassportClient;
import com.dravazo.voicecontroller.image.CompressListener;
import com.dravazo.voicecontroller.image.ImageCompressor2;
import com.dravazo.voicecontroller.entity.CapthaEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.http.CommonRxTask;
import com.dravazo.voicecontroller.http.RxjavaUtil;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.ImageUtils;
import com.dravazo.voicecontroller.utils.LogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.SignUtils;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.dravazo.voicecontroller.zxing.AutoScannerView;
import com.dravazo.voicecontroller.zxing.BaseCaptureActivity;
import com.superplayer.library.utils.NetUtils;

import java.io.File;
import java.util.LinkedHashMap;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ScanActivity
 * 扫描二维码
 */
@ParallaxBack
public class ScanActivity extends BaseCaptureActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate; getSurfaceView looks the view up directly while this is still null.
     */
    private SurfaceView previewView;
    /**
     * Overlay drawn over the preview; it holds the base class's cameraManager only between
     * onResume and onPause.
     */
    private AutoScannerView scannerView;
    private TextView topPhotoView;
    private ImageView backView;
    // 扫描图片
    private static final int REQUEST_PICK_KITKAT = 1001;
    /**
     * Both codes launch the same pick intent, chosen by SDK level, and onActivityResult handles
     * them with the same compress-and-decode steps.
     */
    private static final int REQUEST_PICK_LEGACY = 1002;

    /**
     * Signed-in user from the repository cache, loaded in onCreate outside auth mode and reloaded
     * in handleScanResult if still null; authorizeUser reads the phone number from it.
     */
    private UserResultBean userResult;
    /**
     * Only set outside auth mode, so it stays null when source is "2".
     */
    private LoginRepository userStore;
    /**
     * Caller's "source" extra: "2" is auth mode, "1" authorizes the scanned box, "4" skips opening
     * DeviceInfoActivity, and null or other values take the default connect path.
     */
    private String source;

    /**
     * Carries the compressed file from compressImage to the QR decode step.
     */
    public interface ImageCallback {
        void onImageReady(File file);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        previewView = (SurfaceView) findViewById(R.id.scan_preview_view);
        scannerView = (AutoScannerView) findViewById(R.id.scan_autoscanner_view);
        topPhotoView = (TextView) findViewById(R.id.scan_top_photo);
        backView = (ImageView) findViewById(R.id.scan_layout_back);
        backView.setOnClickListener(this);

        if (getIntent() != null) {
            source = getIntent().getStringExtra("source");
        }
        // In auth mode the album entry is hidden and no user is loaded, because only the raw text
        // is returned.
        if(!isAuthMode()){
            scannerView.setTipText("扫描大麦盒子个人中心最右侧的二维码", "（5.0以上版本在用户中心中“微信小程序”）","获取盒子信息");
            topPhotoView.setOnClickListener(this);
            //判断网络连接状态
            int netType = NetUtils.getNetworkType(this);
            // Network types 0 and 1 only trigger a toast; scanning still starts.
            if(netType == 0 || netType ==1){
                ToastUtils.showShortToast("网络不可用");
            }
            userStore = LoginRepository.getInstance(PassportClient.getInstance(), UserResultStore.getInstance(AppContext.getInstance()));
            if (userStore != null) {
                userResult = userStore.getCachedUser();
            }
        }else  {
            scannerView.setTipText("扫描二维码为设备配网");
            topPhotoView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isAuthMode(){
        // Calling equals on the literal makes a null source count as not auth mode.
        return "2".equals(source);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again in onPause, so the overlay uses the camera manager only while the activity
        // is in the foreground.
        scannerView.setCameraManager(cameraManager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.setCameraManager(null);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Falls back to a lookup so the base class gets the view even when the field is not yet
        // assigned.
        if (previewView == null) {
            return (SurfaceView) findViewById(R.id.scan_preview_view);
        } else {
            return previewView;
        }
    }

    @Override
    public void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Auth mode returns the text unparsed under "result" and finishes, with no beep and no
        // checks.
        if(isAuthMode()){
            Intent it = new Intent();
            it.putExtra("result",rawResult.getText());
            setResult(RESULT_OK,it);
            finish();
        }else {
            handleScanResult(rawResult.getText());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_top_photo:
                openAlbum();
                break;
            case R.id.scan_layout_back:
                this.finish();
                break;
        }
    }


    public void openAlbum() {
        // Uses the generic PICK action filtered to images; only the request code depends on the
        // SDK level.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            startActivityForResult(intent, REQUEST_PICK_KITKAT);
        } else {
            startActivityForResult(intent, REQUEST_PICK_LEGACY);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Flow: uri to file path, compress, decode on a background task, then on the main thread
        // pass the text to handleScanResult or show a "no QR code found" toast when decoding
        // returns null.
        if (requestCode == REQUEST_PICK_LEGACY && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String imagePath = ImageUtils.getPathFromUri(this, uri);
            compressImage(imagePath, new ImageCallback() {
                @Override
                public void onImageReady(File file) {
                    RxjavaUtil.postCommonTask(new CommonRxTask<String>() {
                        // Written by doInBackground and read by onPostExecute, which the task runs
                        // afterwards.
                        Result result = null;

                        @Override
                        public void doInBackground() {
                            result = ImageUtils.decodeQrCode(file.getPath());
                        }

                        @Override
                        public void onPostExecute() {
                            if (result == null) {
                                ToastUtils.showShortToast("未发现二维码");
                            } else {
                                String content = result.toString();
                                // The decoded text is passed through fixChineseCharset before
                                // parsing so the payload is read in the corrected form.
                                content = ImageUtils.fixChineseCharset(content);
                                LogUtils.print((Object) "lubanImage 2-1");
                                handleScanResult(content);
                            }
                        }
                    }, 0);
                }
            });
        } else if (requestCode == REQUEST_PICK_KITKAT && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // Same steps as the legacy branch; only the extra log line differs.
            final String imagePath = ImageUtils.getPathFromUri(this, uri);
            compressImage(imagePath, new ImageCallback() {
                @Override
                public void onImageReady(File file) {
                    RxjavaUtil.postCommonTask(new CommonRxTask<String>() {
                        Result result = null;

                        @Override
                        public void doInBackground() {
                            result = ImageUtils.decodeQrCode(file.getPath());
                        }

                        @Override
                        public void onPostExecute() {
                            LogUtils.print((Object) "scanningImage 8");
                            if (result == null) {
                                ToastUtils.showShortToast("未发现二维码");
                            } else {
                                String content = result.toString();
                                content = ImageUtils.fixChineseCharset(content);
                                LogUtils.print((Object) "lubanImage 2-1");
                                handleScanResult(content);
                            }
                        }
                    }, 0);
                }
            });
        }
    }

    private void compressImage(String path, final ImageCallback callback) {
        // Compresses at quality 100; onSuccess forwards the file, while onError only logs, so a
        // failed compression ends with no toast and no rescan.
        ImageCompressor2.with(this)
                .load(path)
                .setQuality(100)
                .setCompressListener(new CompressListener() {
                    @Override
                    public void onStart() {
                        LogUtils.print((Object) "lubanImage-onStart");
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtils.print("lubanImage-onSuccess" + file.getPath());
                        callback.onImageReady(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.print("lubanImage-onError" + e.toString());
                    }
                }).launch();
    }

    private void handleScanResult(String content) {
        // Beeps for every decoded result, including payloads that are rejected below.
        playBeepSoundAndVibrate(true, false);
        LogUtils.print("saveUserInfo=" + content);
        String saveUserInfo = content;
        String mac = "";
        String sn = "";
        String userId = "";
        String authType ="";
        // Parsing starts at the first "mac" in the text; e.g. "x?mac=AA&sn=BB&userid=CC&t=1" gives
        // segments "mac=AA", "sn=BB", "userid=CC", "t=1", so mac AA, sn BB, userId CC and authType
        // 1.
        if (saveUserInfo.contains("mac")) {
            // 从"mac"开始按"&"拆分：mac、sn、userid，可选第四项为授权类型
            String macStartKeyWord = "mac";
            int macSn = saveUserInfo.indexOf(macStartKeyWord);
            String macSubstring = saveUserInfo.substring(macSn, saveUserInfo.length());
            String[] userInfos = macSubstring.split("&");

            // Fields are read by position, not by key name, so the payload must list mac, sn and
            // userid first and in that order.
            if (userInfos.length >= 3) {
                String macInfo = userInfos[0];
                String snInfo = userInfos[1];
                String userIdInfo = userInfos[2];
                String authInfo ="";
                if(userInfos.length==4){
                    authInfo = userInfos[3];
                }
                // Each value is the text after the first "=", up to any second "="; a segment
                // without "=" followed by text gets the hint and a rescan.
                String[] macInfos = macInfo.split("=");
                String[] snInfos = snInfo.split("=");
                String[] userIdInfos = userIdInfo.split("=");
                String[] authInfos = authInfo.split("=");
                if (macInfos.length < 2 || snInfos.length < 2 || userIdInfos.length < 2
                        || (userInfos.length == 4 && authInfos.length < 2)) {
                    reScan();
                    ToastUtils.getInstance().showWithDuration("扫描大麦盒子个人中心最右侧的二维码（5.0以上版本在用户中心中“微信小程序”）",5000);
                    return;
                }
                mac = macInfos[1];
                sn = snInfos[1];
                userId = userIdInfos[1];
                if (userInfos.length == 4) {
                    authType = authInfos[1];
                }
                if (mac.length() >= 0 && sn.length() >= 0 ) {
                    if(sn.length() >= 0){
                        HiveLogger.error("ScanActivity","source"+source);
                        // Source "1" authorizes the scanned box for the signed-in user instead of
                        // connecting to it.
                        if(!TextUtils.isEmpty(source) && "1".equals(source)){
                            if (userStore != null && userResult == null){
                                userResult = userStore.getCachedUser();
                            }
                            // With four segments, type "1" authorizes, "2" and "3" show a refusal
                            // toast and rescan, and any other type does nothing; three segments
                            // authorize directly; five or more do nothing here.
                            if(userInfos.length==4){
                                if(authType!="" && authType.equals("1")){
                                    authorizeUser(mac,sn,userId,userResult);
                                }else if(authType!=""&& authType.equals("2")){
                                    ToastUtils.showShortToast("当前设备已登录，不允许授权");
                                    reScan();
                                }else if(authType!=""&& authType.equals("3")){
                                    ToastUtils.showShortToast("当前设备为游客，不允许授权");
                                    reScan();
                                }
                            }else  if(userInfos.length == 3) {
                                authorizeUser(mac,sn,userId,userResult);
                            }
                        }else {

                            // Default path: returns the values to the caller and persists them
                            // under device_mac, device_sn and user_id, the keys
                            // ScreenEquipmentActivity checks to decide whether a device is
                            // connected.
                            Intent intent = new Intent();
                            intent.putExtra("mac", mac);
                            intent.putExtra("sn", sn);
                            intent.putExtra("userid", userId);
                            setResult(RESULT_OK, intent);
                            LogUtils.print((Object) content);
                            PreferenceStore.getDefault().putString2("device_mac", mac);
                            PreferenceStore.getDefault().putString2("device_sn", sn);
                            PreferenceStore.getDefault().putString2("user_id", userId);
                            LogUtils.print("mac=" + mac + " sn=" + sn + " userid=" + userId);
                            // Only source "4" skips opening DeviceInfoActivity; the activity still
                            // finishes after the toast.
                            if (TextUtils.isEmpty(source) || !"4".equals(source)) {
                                Intent infoIt = new Intent(ScanActivity.this, DeviceInfoActivity.class);
                                infoIt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                infoIt.putExtra("source", "3");
                                startActivity(infoIt);
                            }
                            // 弹出提示
                            ToastUtils.showShortToast("连接成功");
                            finish();
                        }
                    }else {
                        ToastUtils.getInstance().showWithDuration("扫描大麦盒子个人中心最右侧的二维码（5.0以上版本在用户中心中“微信小程序”）",5000);
                        reScan();
                    }

                } else {
                    ToastUtils.getInstance().showWithDuration("扫描大麦盒子个人中心最右侧的二维码（5.0以上版本在用户中心中“微信小程序”）",5000);
                    reScan();

                }
            } else {
                // Fewer than three segments after "mac" restarts scanning and shows the hint toast
                // for five seconds.
                reScan();
                ToastUtils.getInstance().showWithDuration("扫描大麦盒子个人中心最右侧的二维码（5.0以上版本在用户中心中“微信小程序”）",5000);
            }
        } else {
            // Text without "mac" gets the same rescan and hint.
            reScan();
            ToastUtils.getInstance().showWithDuration("扫描大麦盒子个人中心最右侧的二维码（5.0以上版本在用户中心中“微信小程序”）",5000);
        }
    }

    private void authorizeUser(final String mac, final String sn, final String userPhone, UserResultBean result) {
        // The userPhone argument holds the scanned userid and is used only when binding; the
        // request sends the phone number from the cached user bean with a fixed area code of "86".
        String url = String.format("http://passport.example/api/user/authorizeAppUser.json");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        JSONObject authJson = new JSONObject();
        try {
            authJson.put("mac", mac);
            authJson.put("sn", sn);
            authJson.put("areaCode", "86");
            authJson.put("userPhone", result.getUserPhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = authJson.toString();
        params.put("params", jsonStr);
        // The token is the MD5 sign of the exact JSON string sent, so the JSON must be final
        // before signing.
        params.put("token", SignUtils.md5Sign(jsonStr));
        params.put("partnerid", "YOUR_PARTNER_ID");
        VoiceControllerApplication.getInstance().getDomyShowService().getCaptcha(new SubscriberListener<CapthaEntity>() {
            @Override
            public void onNext(CapthaEntity capthaEntity) {
                HiveLogger.info("getAppAuth", "capthaEntity:" + capthaEntity.toString());
                // "N000000" binds and finishes; "E000163" shows that another account has already
                // authorized the box and rescans; any other code shows the server message and does
                // not rescan.
                if ("N000000".equals(capthaEntity.getCode())) {
                    bindDeviceAndFinish(mac, sn, userPhone);
                } else if ("E000163".equals(capthaEntity.getCode())) {
                    showMessage("该盒子已被其他账号授权");
                    reScan();
                } else {
                    showMessage(capthaEntity.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                reScan();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        }, VoiceControllerApplication.getInstance(), url, params);

    }

    /**
     * Shows the message directly with Toast rather than through ToastUtils.
     */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void bindDeviceAndFinish(String mac, String sn, String userPhone) {
        // Stores under auth_-prefixed keys, separate from the device_ keys of the connect path, so
        // an authorization does not mark the device as connected in ScreenEquipmentActivity.
        Intent intent = new Intent();
        intent.putExtra("mac", mac);
        intent.putExtra("sn", sn);
        intent.putExtra("userid", userPhone);
        setResult(RESULT_OK, intent);
        PreferenceStore.getDefault().putString2("auth_device_mac", mac);
        PreferenceStore.getDefault().putString2("auth_device_sn", sn);
        PreferenceStore.getDefault().putString2("auth_user_id", userPhone);

        Intent infoIt = new Intent(ScanActivity.this, DeviceInfoActivity.class);
        // Source "1" tells DeviceInfoActivity that the box was authorized, not connected.
        infoIt.putExtra("source", "1");
        startActivity(infoIt);
        finish();
    }
}
