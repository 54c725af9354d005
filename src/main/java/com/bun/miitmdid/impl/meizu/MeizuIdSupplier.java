/*
 * Keeps only the given context and inherits start, registerListener and the ID getters from
 * AbstractIdSupplier; loadId and isLimited forward to Utils.rL with this instance and a fixed pair
 * of numbers.
 */
package com.bun.miitmdid.impl.meizu;

import android.content.Context;

import com.bun.miitmdid.impl.AbstractIdSupplier;
import com.netease.nis.sdkwrapper.Utils;

/**
 * SDK call MeiZu
 */

public class MeizuIdSupplier extends AbstractIdSupplier {

    private static final String TAG = "SDK call MeiZu: ";

    private Context context;

    public MeizuIdSupplier(Context context) {
        this.context = context;
    }

    @Override
    public void loadId() {
        Utils.rL(new Object[]{this, 71, 1606976968543L});
    }

    @Override
    public boolean isLimited() {
        return (Boolean) Utils.rL(new Object[]{this, 72, 1606976968544L});
    }
}
