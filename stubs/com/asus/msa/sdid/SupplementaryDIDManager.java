/*
 * Stand-in for the MSA OAID SDK's Asus ID service client (not served):
 * com.asus.msa.sdid.SupplementaryDIDManager. A device service: this device has none, so the
 * manager holds its context and binds nothing (no id).
 */
package com.asus.msa.sdid;

import android.content.Context;

public class SupplementaryDIDManager {
    private final Context context;

    public SupplementaryDIDManager(Context context) {
        this.context = context;
    }

}
