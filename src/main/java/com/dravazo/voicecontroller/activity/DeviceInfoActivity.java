/*
 * Shows a device's MAC and SN read from preferences, choosing the keys by the "source" extra.
 * Source "1" or "2" shows the auth_device_* values and hides the change button. Source "1" also
 * asks whether to make that device the casting device, and that answer copies the auth_* values
 * into the user_id, device_mac and device_sn keys. Any other source shows the device_* values, and
 * the change button starts ScanActivity with source "4". The view is refreshed in onResume, so
 * values written by the scan screen appear when the user returns.
 */
package com.dravazo.voicecontroller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.utils.DialogUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.utils.ToastUtils;

@ParallaxBack
public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE = 0;
    private TextView macView;
    private TextView snView;
    /**
     * Read once in onCreate; null when the extra is missing, which falls into the default branch
     * of refreshDeviceInfo.
     */
    private String source;
    private TextView changeView;
    private AlertDialog dialog;
    private ImageView backView;
    private boolean confirmDialogShown;
    private boolean connectToastShown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_device));
        initViews();
        if (getIntent() != null) {
            source = getIntent().getStringExtra("source");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate rereads the preferences after returning from
        // ScanActivity.
        refreshDeviceInfo();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.connect_back_name);
        changeView = (TextView) findViewById(R.id.device_change);
        macView = (TextView) findViewById(R.id.device_mac);
        snView = (TextView) findViewById(R.id.device_sn);
        changeView.setOnClickListener(this);
        backView.setOnClickListener(this);
        dialog = new AlertDialog.Builder(this).create();
    }

    private void refreshDeviceInfo() {
        if (!TextUtils.isEmpty(source) && "1".equals(source)) {
            String mac = PreferenceStore.getDefault().getString("auth_device_mac");
            String sn = PreferenceStore.getDefault().getString("auth_device_sn");
            macView.setText(mac);
            snView.setText(sn);
            changeView.setVisibility(View.GONE);
            // 显示确认投屏设置框
            if (!confirmDialogShown && !TextUtils.isEmpty(mac) && !TextUtils.isEmpty(sn)) {
                // The question is asked only once per screen instance while both values exist.
                confirmDialogShown = true;
                showConfirmDialog();
            }
        } else if (!TextUtils.isEmpty(source) && "2".equals(source)) {
            String mac = PreferenceStore.getDefault().getString("auth_device_mac");
            String sn = PreferenceStore.getDefault().getString("auth_device_sn");
            macView.setText(mac);
            snView.setText(sn);
            changeView.setVisibility(View.GONE);
        } else {
            // The default branch covers a null source and every value except "1" and "2". Only "3"
            // adds the "连接成功" toast.
            macView.setText(PreferenceStore.getDefault().getString("device_mac"));
            snView.setText(PreferenceStore.getDefault().getString("device_sn"));
            if (!connectToastShown && !TextUtils.isEmpty(source) && "3".equals(source)) {
                connectToastShown = true;
                ToastUtils.showShortToast("连接成功");
            }
        }
    }

    private void showConfirmDialog() {
        // The title argument is empty. The last three arguments are two button labels and the
        // question text.
        DialogUtils.showExitDialogNotCancelable(dialog, VoiceControllerApplication.getInstance(), "", new DialogUtils.DialogActionListener() {
            @Override
            public void onConfirm(String msg) {
                // This path only closes the dialog and leaves the device_* keys unchanged.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                // Copies the three auth_* values over user_id, device_mac and device_sn, the keys
                // the default branch displays.
                PreferenceStore.getDefault().putString2("user_id",
                        PreferenceStore.getDefault().getString("auth_user_id"));
                PreferenceStore.getDefault().putString2("device_mac",
                        PreferenceStore.getDefault().getString("auth_device_mac"));
                PreferenceStore.getDefault().putString2("device_sn",
                        PreferenceStore.getDefault().getString("auth_device_sn"));
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onBack() {

            }
        }, "否", "是", "是否将此设备设为您的投屏设备?");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect_back_name:
                finish();
                break;
            case R.id.device_change:
                Intent intent = new Intent(this, ScanActivity.class);
                // Source "4" tells ScanActivity it was opened from this screen.
                intent.putExtra("source", "4");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is not inspected here; onResume rereads the preferences instead.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
