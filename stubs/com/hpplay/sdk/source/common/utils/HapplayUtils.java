/*
 * Stand-in for the Lelink (hpplay) casting SDK's utilities (not served):
 * com.hpplay.sdk.source.common.utils.HapplayUtils. Time text <-> milliseconds, the bound
 * application context, and a 4-byte big-endian int.
 */
package com.hpplay.sdk.source.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class HapplayUtils {
    private static Context application;

    /** Set by LelinkSourceSDK.bindSdk. */
    public static void setApplication(Context context) {
        application = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplication() {
        return application;
    }

    /** "H:MM:SS" or "H:MM:SS.mmm" (also "M:SS") to milliseconds; anything unreadable gives 0. */
    public static long formatToMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            String[] parts = time.trim().split(":");
            double seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (long) (seconds * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Milliseconds to "HH:MM:SS" (negative counts as 0). */
    public static String millisToFormat(long millis) {
        long total = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total / 60) % 60, total % 60);
    }

    public static int bytesToInt(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public static byte[] intToBytes(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
