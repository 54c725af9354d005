/*
 * Stand-in for the Lelink (hpplay) casting SDK's internal logger (not served):
 * com.hpplay.sdk.source.log.SourceLog. Hands every line on to android.util.Log.
 */
package com.hpplay.sdk.source.log;

import android.util.Log;

public class SourceLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
