package com.dravazo.voicecontroller.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;

/**
 * Resource look-ups through the application context, and running code on the UI thread.
 */
public class UiUtils {

    public static Resources getResources() {
        return AppContext.getResources();
    }

    public static Resources getResources2() {
        return AppContext.getResources();
    }

    public static String getString(int resId) {
        return AppContext.getString(resId);
    }

    public static String getString2(int resId) {
        return AppContext.getString(resId);
    }

    public static int getColor2(int resId) {
        return getResources().getColor(resId);
    }

    public static Drawable getDrawable2(int resId) {
        return getResources().getDrawable(resId);
    }

    /**
     * Runs at once when already on the UI thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadPoster.post(runnable);
        }
    }
}
