/*
 * Static helpers that take a context, and for two of them a key, and forward to Utils.rL with a
 * null first element, those arguments and a fixed pair of numbers. The class also holds a content
 * URI parsed once when the class loads.
 */
package com.bun.miitmdid.impl.nubia;

import android.content.Context;
import android.net.Uri;

import com.netease.nis.sdkwrapper.Utils;

/**
 * SDK call NuBia
 */

public class NubiaHelper {
    private static final String TAG = "NubiaLog";
    private static Uri IDENTITY_URI = Uri.parse("content://cn.nubia.identity/identity");

    /**
     * queryValue and queryVaid are the two that take a key alongside the context.
     */
    public static String queryValue(Context context, String key) {
        return (String) Utils.rL(new Object[]{null, context, key, 75, 1606976968547L});
    }

    public static boolean isSupported(Context context) {
        return (Boolean) Utils.rL(new Object[]{null, context, 78, 1606976968550L});
    }

    public static String getOaid(Context context) {
        return (String) Utils.rL(new Object[]{null, context, 76, 1606976968548L});
    }

    public static String queryVaid(Context context, String key) {
        return (String) Utils.rL(new Object[]{null, context, key, 77, 1606976968549L});
    }

}
