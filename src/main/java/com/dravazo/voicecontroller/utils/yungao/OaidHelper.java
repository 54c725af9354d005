/*
 * Fetches the device OAID through MdidSdkHelper and passes it to an OaidCallback. getOaid starts
 * the SDK with this object as its IdCallback and returns the SDK's integer result at once, while
 * the identifier itself arrives later in onResult.
 */
package com.dravazo.voicecontroller.utils.yungao;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

public class OaidHelper implements com.bun.miitmdid.api.IdCallback {
    private OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }
    public int getOaid(Context context){
        int value = requestOaid(context);
        Log.d("MyHelper", "value: "+value);
        return value;
    }

    private int requestOaid(Context context) {
        return com.bun.miitmdid.core.MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void onResult(boolean b, com.bun.miitmdid.api.IdSupplier idSupplier) {
        // The boolean argument is ignored; a result is reported only when the supplier is non-null
        // and a callback was given.
        if (idSupplier != null) {
            String oaid = idSupplier.getOaid();
            if (callback!=null){
                callback.onOaidResult(oaid);
            }
        }
    }

    public interface OaidCallback {
        void onOaidResult(@NonNull String oaid);
    }
}
