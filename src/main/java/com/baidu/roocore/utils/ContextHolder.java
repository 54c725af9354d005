/*
 * Keeps one Context in a static field that setContext sets, and each later call replaces the
 * earlier one.
 */
package com.baidu.roocore.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public class ContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public ContextHolder() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

}
