package com.dravazo.voicecontroller.utils.yungao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Watches app installs while the splash ad is up. When the app the ad promotes (downloaded from
 * the ad and handed to the installer) finishes installing, it is opened, which is what the ad tap
 * asked for.
 */
public class AppReceiver extends BroadcastReceiver {

    private static final String TAG = "AppReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        YunGaoEntity.AdsEntity ad = YunGaoManager.getAdsEntity();
        Log.i(TAG, "installed " + packageName);
        if (ad == null || packageName == null || !packageName.equals(ad.getApp_package())) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
