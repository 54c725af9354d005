/*
 * Lists the storage permission the APK download needs and checks whether every listed permission
 * is granted. PermissionActivity requests this same array when the check fails.
 */
package com.dravazo.voicecontroller.update.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 下载APK需要的存储权限
 */
public final class PermissionUtils {

    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasPermission(Context context) {
        for (String permission : PERMISSIONS) {
            // Returns false at the first permission that is not granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
