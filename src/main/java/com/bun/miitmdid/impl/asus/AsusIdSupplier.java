/*
 * Builds the vendor's SupplementaryDIDManager from the given context at construction and
 * implements b, providing its two a methods and asBinder. Every method here, including start,
 * loadId and isLimited, forwards to Utils.rL with this instance and a fixed pair of numbers; the
 * one-argument a also passes its service argument.
 */
package com.bun.miitmdid.impl.asus;

import android.content.Context;
import android.os.IBinder;

import com.asus.msa.sdid.SupplementaryDIDManager;
import com.asus.msa.sdid.b;
import com.bun.miitmdid.impl.AbstractIdSupplier;
import com.netease.nis.sdkwrapper.Utils;

/**
 * SDK call Asus
 */
public class AsusIdSupplier extends AbstractIdSupplier implements b {

    private static final String TAG = "SDK call Asus: ";
    private Context context;
    public final SupplementaryDIDManager manager;


    public AsusIdSupplier(Context context) {
        this.context = context;
        // Created eagerly and kept final, so each supplier has exactly one manager.
        manager = new SupplementaryDIDManager(context);
    }


    @Override
    public void a() {
        Utils.rL(new Object[]{this, 49, 1606976968521L});
    }

    @Override
    public void a(com.asus.msa.a.a service) {
        Utils.rL(new Object[]{this, service, 50, 1606976968522L});
    }

    @Override
    public IBinder asBinder() {
        return (IBinder) Utils.rL(new Object[]{this, 46, 1606976968518L});
    }

    @Override
    public boolean isLimited() {
        return (Boolean) Utils.rL(new Object[]{this, 48, 1606976968520L});
    }


    /**
     * Among the suppliers shown, only this one overrides the inherited start.
     */
    @Override
    public void start() {
        Utils.rL(new Object[]{this, 51, 1606976968523L});
    }

    @Override
    public void loadId() {
        Utils.rL(new Object[]{this, 47, 1606976968519L});
    }
}
