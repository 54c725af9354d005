package com.dravazo.voicecontroller.utils;

import android.widget.Toast;

/**
 * Toasts on the application context. The instance methods keep the last toast, so a new message
 * replaces the one still showing instead of queueing behind it.
 */
public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();

    private Toast toast;

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public static void showShortToast(String message) {
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void show(String message) {
        showWithDuration(message, Toast.LENGTH_SHORT);
    }

    public void show2(String message) {
        showWithDuration(message, Toast.LENGTH_SHORT);
    }

    public void showWithDuration(String message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(AppContext.getContext(), message, duration);
        toast.show();
    }
}
