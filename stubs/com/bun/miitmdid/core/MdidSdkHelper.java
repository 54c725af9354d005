/*
 * Stand-in for the MSA OAID SDK entry point (not served): com.bun.miitmdid.core.MdidSdkHelper.
 * InitSdk asks the device's ID service; the vendor suppliers' bodies are hidden (see
 * com.netease.nis.sdkwrapper.Utils), so the stand-in answers "device not supported": the callback
 * hears (false, null) - no OAID - and the call returns NOT_SUPPORTED.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.api.IdCallback;

public class MdidSdkHelper {
    public static final int NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean isGetOaid, IdCallback callback) {
        if (callback != null) {
            callback.onResult(false, null);
        }
        return NOT_SUPPORTED;
    }
}
