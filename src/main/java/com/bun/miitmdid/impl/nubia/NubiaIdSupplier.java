/*
 * Stores the context and the app's package name at construction; loadId and isLimited forward to
 * Utils.rL with this instance and a fixed pair of numbers.
 */
package com.bun.miitmdid.impl.nubia;

import android.content.Context;

import com.bun.miitmdid.impl.AbstractIdSupplier;
import com.netease.nis.sdkwrapper.Utils;

/**
 * SDK call NuBia
 */

public class NubiaIdSupplier extends AbstractIdSupplier {

    private static final String TAG = "SDK call Nubia: ";

    private Context context;
    private String packageName;

    public NubiaIdSupplier(Context context) {
        this.context = context;
        // Reading the package name here makes a null context throw NullPointerException at
        // construction.
        packageName = context.getPackageName();
    }

    @Override
    public void loadId() {
        Utils.rL(new Object[]{this, 80, 1606976968552L});
    }

    @Override
    public boolean isLimited() {
        return (Boolean) Utils.rL(new Object[]{this, 81, 1606976968553L});
    }
}
