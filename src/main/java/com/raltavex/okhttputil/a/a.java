package com.raltavex.okhttputil.a;

import android.util.Log;

/**
 * Debug logger of the okhttputil package.
 */
public class a {

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
