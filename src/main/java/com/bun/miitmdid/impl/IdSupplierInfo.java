/*
 * Holds one result: the four-argument constructor copies three ID strings and the limited flag
 * into public fields, and the no-argument form leaves them empty and false. Each getter forwards
 * to Utils.rL with this instance and a fixed pair of numbers.
 */
package com.bun.miitmdid.impl;

import com.bun.miitmdid.api.IdSupplier;
import com.netease.nis.sdkwrapper.Utils;

/**
 *  包装结果
 */
public class IdSupplierInfo implements IdSupplier {

    public IdSupplierInfo() {}

    public IdSupplierInfo(String oaid, String vaid, String aaid, boolean limited) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
        this.limited = limited;
    }

    /**
     * Field initializers run before either constructor body, so the constructor's values are not
     * overwritten even though these fields are declared after it.
     */
    public String oaid = "";
    public String vaid = "";
    public String aaid = "";
    public boolean limited = false;

    @Override
    public String getOaid() {
        return (String) Utils.rL(new Object[]{this, 42, 1606976968514L});
    }

    @Override
    public String getVaid() {
        return (String) Utils.rL(new Object[]{this, 43, 1606976968515L});
    }

    @Override
    public String getAaid() {
        return (String) Utils.rL(new Object[]{this, 41, 1606976968513L});
    }

    @Override
    public boolean isLimited() {
        return (Boolean) Utils.rL(new Object[]{this, 44, 1606976968516L});
    }
}
