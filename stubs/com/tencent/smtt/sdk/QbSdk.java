/*
 * Stand-in for the Tencent X5 (TBS) web kit (not served): the kernel set-up. No X5 kernel is
 * shipped, so the pages run on the system WebView and set-up reports that at once.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        /** @param isX5 true when the X5 kernel is in use; false means the system WebView. */
        void onViewInitFinished(boolean isX5);

        void onCoreInitFinished();
    }

    /** Reports, on the main thread, that the core is ready and that the system WebView is used. */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
