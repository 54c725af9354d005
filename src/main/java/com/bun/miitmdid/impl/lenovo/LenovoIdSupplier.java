/*
 * Creates one b client at construction and keeps it with the context. Static setters let
 * LenovoIdSupplier$1 mark support and store the three IDs. Those setters forward to Utils.rL with
 * a null first element, their arguments and a fixed pair of numbers; loadId and isLimited pass
 * this instance instead.
 */
package com.bun.miitmdid.impl.lenovo;

import android.content.Context;

import com.bun.miitmdid.impl.AbstractIdSupplier;
import com.e.b.b;
import com.netease.nis.sdkwrapper.Utils;

/**
 * SDK call Lenovo
 */

public class LenovoIdSupplier extends AbstractIdSupplier {

    private static final String TAG = "SDK call Lenovo: ";

    private Context context;

    private b idClient;

    public LenovoIdSupplier(Context context) {
        this.context = context;
        // A new client is built for each supplier instance.
        idClient = new b();
    }

    public static boolean setSupported(LenovoIdSupplier supplier, boolean isSupported) {
        return (Boolean) Utils.rL(new Object[]{null, supplier, isSupported, 64, 1606976968536L});
    }

    @Override
    public void loadId() {
        Utils.rL(new Object[]{this, 68, 1606976968540L});
    }

    /**
     * LenovoIdSupplier$1 always passes a non-null string to this and the other ID setters.
     */
    public static String setOaid(LenovoIdSupplier supplier, String oaid) {
        return (String) Utils.rL(new Object[]{null, supplier, oaid, 65, 1606976968537L});
    }


    public static String setVaid(LenovoIdSupplier supplier, String vaid) {
        return (String) Utils.rL(new Object[]{null, supplier, vaid, 66, 1606976968538L});
    }


    public static String setAaid(LenovoIdSupplier supplier, String aaid) {
        return (String) Utils.rL(new Object[]{null, supplier, aaid, 67, 1606976968539L});
    }

    @Override
    public boolean isLimited() {
        return (Boolean) Utils.rL(new Object[]{this, 69, 1606976968541L});
    }
}
