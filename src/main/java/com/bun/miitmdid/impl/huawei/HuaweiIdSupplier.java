/*
 * Keeps only the given context; loadId and isLimited forward to Utils.rL with this instance and a
 * fixed pair of numbers.
 */
package com.bun.miitmdid.impl.huawei;

import android.content.Context;

import com.bun.miitmdid.impl.AbstractIdSupplier;
import com.netease.nis.sdkwrapper.Utils;

/**
 * SDK call Huawei
 */

public class HuaweiIdSupplier extends AbstractIdSupplier {

    private static final String TAG = "SDK call Huawei: ";

    private Context context;

    /**
     * No package name is read, so a null context is not rejected here.
     */
    public HuaweiIdSupplier(Context context) {
        this.context = context;

    }

    @Override
    public void loadId() {
        Utils.rL(new Object[]{this, 61, 1606976968533L});
    }

    @Override
    public boolean isLimited() {
        return (Boolean) Utils.rL(new Object[]{this, 62, 1606976968534L});
    }
}
