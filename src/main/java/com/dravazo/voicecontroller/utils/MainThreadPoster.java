package com.dravazo.voicecontroller.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a Runnable to the main (UI) thread, so callbacks that arrive on worker threads can touch
 * views.
 */
public class MainThreadPoster {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
