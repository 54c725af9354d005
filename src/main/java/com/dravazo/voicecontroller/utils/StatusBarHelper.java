package com.dravazo.voicecontroller.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Status-bar styling for screens with a light top area.
 */
public class StatusBarHelper {

    /**
     * Switches the status-bar icons and text to dark, so they stay readable on a light background.
     * Android before 6.0 has no dark icons and is left as it is.
     */
    public static void enableDarkStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
