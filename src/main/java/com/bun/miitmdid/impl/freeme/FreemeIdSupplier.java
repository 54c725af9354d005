/*
 * Keeps the context and the app's package name, read once in the constructor. Static helpers take
 * a supplier and a value so FreemeIdSupplier$1 can mark support, read the package name and store
 * oaid, vaid and aaid. The static helpers forward to Utils.rL with a null first element, their
 * arguments and a fixed pair of numbers; loadId and isLimited pass this instead.
 */
package com.bun.miitmdid.impl.freeme;

import android.content.Context;

import com.bun.miitmdid.impl.AbstractIdSupplier;
import com.netease.nis.sdkwrapper.Utils;

/**
 * SDK call FreeMe
 */

public class FreemeIdSupplier extends AbstractIdSupplier {

    private static final String TAG = "SDK call Freeme: ";

    private Context context;
    private String packageName;

    public FreemeIdSupplier(Context context) {
        this.context = context;
        // Calling getPackageName here makes a null context throw NullPointerException at
        // construction.
        packageName = context.getPackageName();
    }

    public static boolean setSupported(FreemeIdSupplier supplier, boolean isSupported) {
        return (Boolean) Utils.rL(new Object[]{null, supplier, isSupported, 53, 1606976968525L});
    }

    @Override
    public void loadId() {
        Utils.rL(new Object[]{this, 58, 1606976968530L});
    }

    public static String getPackageName(FreemeIdSupplier supplier) {
        return (String) Utils.rL(new Object[]{null, supplier, 54, 1606976968526L});
    }

    /**
     * FreemeIdSupplier$1 always passes a non-null string here.
     */
    public static String setOaid(FreemeIdSupplier supplier, String oaid) {
        return (String) Utils.rL(new Object[]{null, supplier, oaid, 55, 1606976968527L});
    }

    public static String setVaid(FreemeIdSupplier supplier, String vaid) {
        return (String) Utils.rL(new Object[]{null, supplier, vaid, 56, 1606976968528L});
    }

    public static String setAaid(FreemeIdSupplier supplier, String aaid) {
        return (String) Utils.rL(new Object[]{null, supplier, aaid, 57, 1606976968529L});
    }

    @Override
    public boolean isLimited() {
        return (Boolean) Utils.rL(new Object[]{this, 59, 1606976968531L});
    }
}
