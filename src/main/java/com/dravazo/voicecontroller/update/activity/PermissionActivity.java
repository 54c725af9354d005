/*
 * Has no layout of its own. On create it either starts DownloadService at once or asks for the
 * storage permissions. After the answer it starts the service, or shows a toast and finishes.
 */
package com.dravazo.voicecontroller.update.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.dravazo.voicecontroller.update.service.DownloadService;
import com.dravazo.voicecontroller.update.util.PermissionUtils;
import com.dravazo.voicecontroller.update.util.UpdateConstants;
import com.dravazo.voicecontroller.utils.ToastUtils;

/**
 * 申请存储权限，授权后开始下载新版本
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PermissionUtils.hasPermission(this)) {
            startDownload();
        } else {
            ActivityCompat.requestPermissions(this, PermissionUtils.PERMISSIONS, UpdateConstants.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result for any other request code is ignored, and the activity stays open.
        if (requestCode != UpdateConstants.REQUEST_CODE) {
            return;
        }
        // An empty result, such as from an interrupted request, counts as refused. Every listed
        // permission must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            startDownload();
        } else {
            ToastUtils.showShortToast("未获得存储权限，无法下载新版本");
            finish();
        }
    }

    private void startDownload() {
        // The download runs in the service, and the activity closes right after starting it.
        startService(new Intent(this, DownloadService.class));
        finish();
    }
}
