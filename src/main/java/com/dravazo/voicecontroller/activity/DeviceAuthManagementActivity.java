/*
 * Shows whether this phone is authorized to a device and lets the user start authorization or view
 * the authorized device. On creation it reads the cached user, sets the status text and requests
 * the warrant list, keeping the first entry for the dialog. A tap on the auth row depends on the
 * `authorized` flag. If set, it opens DeviceInfoActivity. If not, it shows the warrant text, whose
 * confirm button starts ScanActivity for a result. A successful scan result refetches the user by
 * phone number, updates the status and sets result code 2.
 */
package com.dravazo.voicecontroller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.login2.LoginDataSource;
import com.dravazo.voicecontroller.data.login2.LoginRepository;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.data.login.PassportClient;
import com.dravazo.voicecontroller.entity.AuthManagerEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.ToastUtils;
import com.dravazo.voicecontroller.utils.UiUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.log.HiveLogger;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Description: 授权管理页
 */

@ParallaxBack
public class DeviceAuthManagementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code shared by the startActivityForResult call in showWarrantDialog and the check in
     * onActivityResult; the two must stay equal.
     */
    private static final int REQUEST_SCAN_CODE = 0;
    private TextView authTipView;
    private AlertDialog dialog;
    private ImageView backView;
    /**
     * Written by updateAuthStatus and by a successful user refresh; it decides whether a tap on
     * the auth row opens device info or the warrant dialog.
     */
    boolean authorized;
    /**
     * Captured once in onCreate and replaced after a successful refresh; its phone number keys the
     * refresh, so a null here skips the refresh entirely.
     */
    private UserResultBean currentUser;
    private LoginRepository userManager;
    /**
     * First entry of the warrant list. It stays null until the request returns a non-empty list,
     * and while null a tap by an unauthorized user requests the list again.
     */
    private AuthManagerEntity.DataBean warrantData;
    AutoRelativeLayout authLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_auth_manager));
        initViews();
        userManager = LoginRepository.getInstance(PassportClient.getInstance(), UserResultStore.getInstance(AppContext.getContext()));
        if(userManager != null){
            currentUser = userManager.getCachedUser();
        }
        // Also sets the status text first, so the view shows a state before the network call
        // returns.
        fetchWarrantList();
    }

    private void updateAuthStatus() {
        if (userManager != null) {
            UserResultBean user = userManager.getCachedUser();
            // A user id of 0 counts as not authorized, the same as no cached user.
            if (user != null && user.getUserId() != 0) {
                authorized = true;
                authTipView.setText(UiUtils.getResources2().getString(R.string.has_auth));
                authTipView.setTextColor(Color.BLACK);
            } else {
                // Fallback: without a valid user id, the device still counts as authorized when
                // both the stored auth MAC and SN are non-empty; one empty value is enough to show
                // the add prompt.
                String deviceId = PreferenceStore.getDefault().getString("auth_device_mac");
                String sn = PreferenceStore.getDefault().getString("auth_device_sn");
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(sn)) {
                    authorized = true;
                    authTipView.setText(UiUtils.getResources2().getString(R.string.has_auth));
                    authTipView.setTextColor(Color.BLACK);
                } else {
                    authorized = false;
                    authTipView.setText(UiUtils.getResources2().getString(R.string.device_auth_manager_add));
                    authTipView.setTextColor(UiUtils.getColor2(R.color.color_unselected));
                }
            }
        }
    }

    private void fetchWarrantList() {
        updateAuthStatus();
        // String.format with no arguments returns the literal unchanged.
        String url = String.format("http://api.tv-app.example/warrant/getList.json");
        VoiceControllerApplication.getInstance().getDomyShowService().getWarrantList(
                new SubscriberListener<AuthManagerEntity>() {
                    @Override
                    public void onNext(AuthManagerEntity data) {
                        HiveLogger.info("TAG", "getWarrantList onSuccess:" + data.toString());
                        List<AuthManagerEntity.DataBean> dataBeans = data.getData();
                        // A null or empty list leaves warrantData as it was.
                        if (dataBeans != null && dataBeans.size() > 0) {
                            warrantData = dataBeans.get(0);
                        }
                    }

                    // Failures are ignored here, so warrantData stays null and the next
                    // unauthorized tap requests the list again.
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                },
                VoiceControllerApplication.getInstance(),
                url,
                null
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.connect_back_name);
        authLayout = (AutoRelativeLayout) findViewById(R.id.arl_auth);
        authTipView = (TextView) findViewById(R.id.auth_tip);
        authLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        // One dialog instance, created here, is reused by showWarrantDialog and dismissed from its
        // callbacks.
        dialog = new AlertDialog.Builder(this).create();
        setFinishOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect_back_name:
                finish();
                break;
            case R.id.arl_auth:
                if (authorized) {
                    Intent intent = new Intent(DeviceAuthManagementActivity.this, DeviceInfoActivity.class);
                    // With source "2", DeviceInfoActivity shows the stored auth MAC and SN, hides
                    // its change button and shows no confirm dialog.
                    intent.putExtra("source", "2");
                    startActivity(intent);
                } else {
                    if (warrantData != null) {
                        showWarrantDialog(warrantData.getWarrantContent());
                    } else {
                        fetchWarrantList();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showWarrantDialog(String warrantContent) {
        // Empty or null warrant text shows no dialog at all.
        if (!TextUtils.isEmpty(warrantContent)) {
            DialogUtils.showAuthDialog(dialog, VoiceControllerApplication.getInstance(),
                    warrantContent, new DialogUtils.DialogActionListener() {
                        @Override
                        public void onConfirm(String msg) {
                            Intent intent = new Intent(DeviceAuthManagementActivity.this, ScanActivity.class);
                            intent.putExtra("source", "1");
                            // The outcome comes back in onActivityResult under REQUEST_SCAN_CODE.
                            startActivityForResult(intent, REQUEST_SCAN_CODE);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onBack() {

                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled scan leaves the status unchanged.
        if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_OK) {
            ToastUtils.showShortToast("授权成功");
            // The refresh only runs if a user was cached when the activity was created, since the
            // lookup needs the phone number.
            if (userManager != null && currentUser != null) {
                userManager.fetchUserInfo(currentUser.getUserPhone(), new LoginDataSource.UserInfoCallback() {
                    @Override
                    public void onSuccess(UserResultBean userResultBean) {
                        currentUser = userResultBean;
                        HiveLogger.error(TAG, "onSuccess:" + userResultBean.toString());
                        // Only a non-zero id marks the device authorized. A returned id of 0
                        // leaves the flag and text as they were.
                        if (currentUser.getUserId() != 0) {
                            authorized = true;
                            authTipView.setText(UiUtils.getResources2().getString(R.string.has_auth));
                            authTipView.setTextColor(Color.BLACK);
                            // Result code 2 tells the caller that authorization changed.
                            setResult(2);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        HiveLogger.error(TAG, "onFailure errorMsg:" + errorMsg);
                    }
                });
            }
        }
    }
}
