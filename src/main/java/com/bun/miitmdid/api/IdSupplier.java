/*
 * Read-only view of the three identifier strings and a limited flag.
 */
package com.bun.miitmdid.api;

import android.support.annotation.Keep;

@Keep
public interface IdSupplier {

    @Keep
    String getOaid();

    @Keep
    String getVaid();

    @Keep
    String getAaid();

    @Keep
    boolean isLimited();
}
