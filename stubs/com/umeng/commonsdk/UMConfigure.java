/*
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served): keeps the configuration the
 * app gives; no Umeng service is contacted.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
        if (logEnabled) {
            Log.d("UMConfigure", "init key=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }
}
