/*
 * Base for the vendor suppliers: it holds the three ID strings, the limited flag and the
 * registered callback as public fields that subclasses and their callbacks fill, and leaves loadId
 * and isLimited to each subclass. Every method it implements forwards to Utils.rL with this
 * instance and a fixed pair of numbers and casts the result.
 */
package com.bun.miitmdid.impl;

import com.bun.miitmdid.api.ControllableIdSupplier;
import com.bun.miitmdid.api.IdCallback;
import com.netease.nis.sdkwrapper.Utils;

public abstract class AbstractIdSupplier implements ControllableIdSupplier {

    /**
     * IDs start as empty strings rather than null.
     */
    public String oaid = "";
    public String vaid = "";
    public String aaid = "";
    public boolean limited = false;

    public IdCallback callback;

    @Override
    public void registerListener(IdCallback callback) {
        Utils.rL(new Object[]{this, callback, 38, 1606976968510L});
    }

    @Override
    public String getOaid() {
        return (String) Utils.rL(new Object[]{this, 33, 1606976968505L});
    }

    @Override
    public String getVaid() {
        return (String) Utils.rL(new Object[]{this, 34, 1606976968506L});
    }

    @Override
    public String getAaid() {
        return (String) Utils.rL(new Object[]{this, 32, 1606976968504L});
    }

    /**
     * Each shown subclass implements this by forwarding to Utils.rL.
     */
    public abstract void loadId();

    @Override
    public void start() {
        Utils.rL(new Object[]{this, 37, 1606976968509L});
    }

    /**
     * FreemeIdSupplier$1 and LenovoIdSupplier$1 call this only after all three ID setters have
     * run.
     */
    public void notifyFinished() {
        Utils.rL(new Object[]{this, 36, 1606976968508L});
    }

    @Override
    public boolean isSupported() {
        return (Boolean) Utils.rL(new Object[]{this, 35, 1606976968507L});
    }
}
