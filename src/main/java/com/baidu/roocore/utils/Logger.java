/*
 * Wraps android.util.Log at info, warning and error levels, prefixing each tag with a fixed
 * string. A call logs when logLevel is at or below its level's threshold or when debugEnabled is
 * true, which it is as set here.
 */
package com.baidu.roocore.utils;

import android.util.Log;

public class Logger {
    private static int logLevel = 0;
    private static boolean debugEnabled = true;

    static private boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void logInfo(String TAG, String message) {
        if (logLevel <= 2 || isDebugEnabled())
            Log.i("ROOAPPSDK:" + TAG, message);
    }

    public static void logWarn(String TAG, String message) {
        if (logLevel <= 3 || isDebugEnabled())
            Log.w("ROOAPPSDK:" + TAG, message);
    }

    public static void logError(String TAG, String message) {
        if (logLevel <= 4 || isDebugEnabled())
            Log.e("ROOAPPSDK:" + TAG, message);
    }
}
