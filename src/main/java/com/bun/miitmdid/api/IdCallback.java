package com.bun.miitmdid.api;

import android.support.annotation.Keep;

/**
 * A listener for ID fetch
 */
@Keep
public interface IdCallback {
    /**
     * Called when fetch finished.
     *
     * @param supported indicates whether the fetch is supported
     * @param idProvider instance of IdSupplier holds the ID values and status
     */
    @Keep
    void onResult(boolean supported, IdSupplier idProvider);
}
