package com.dravazo.voicecontroller.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks up apps installed on the phone.
 */
public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getVersionCode(context, packageName) != -1;
    }

    /**
     * Installed versionCode of packageName, or -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
