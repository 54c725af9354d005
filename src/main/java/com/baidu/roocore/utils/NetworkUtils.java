/*
 * Answers connectivity questions from a static application context, and init must set that context
 * first. isNetworkAvailable checks the active network and returns false if init has not run.
 * isWifiConnected asks about the Wi-Fi network type only.
 */
package com.baidu.roocore.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application-wide context, so the static field does not hold the caller's own
        // Context.
        appContext = context.getApplicationContext();
    }

    public static boolean isWifiConnected() {
        // appContext is not checked for null here, so init must have been called first.
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isWifi = false;
        if (cm != null) {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                isWifi = true;
            }
        }
        return isWifi;
    }

    public static boolean isNetworkAvailable() {
        if (appContext != null) {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnected();
            }
        }
        return false;
    }
}
