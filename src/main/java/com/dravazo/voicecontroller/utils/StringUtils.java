package com.dravazo.voicecontroller.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dravazo.voicecontroller.R;

import java.text.DecimalFormat;

/**
 * Text checks the screens use on input, preferences and server values, plus Wi-Fi name text.
 */
public class StringUtils {

    /**
     * Wi-Fi name Android reports when it is not connected or may not tell the name.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, blank text and the literal "null" (any case) that servers and string
     * concatenation leave behind.
     */
    public static boolean isNullString(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    public static String nullToEmptyString(String text) {
        return text == null ? "" : text;
    }

    /**
     * True when a Wi-Fi name carries no real network: null, empty, "<unknown ssid>" (with or
     * without quotes) or the "0x" placeholder.
     */
    public static boolean isUnknownSsid(String ssid) {
        if (isNullString(ssid)) {
            return true;
        }
        String name = ssid.replace("\"", "");
        return name.length() == 0 || UNKNOWN_SSID.equalsIgnoreCase(name) || "0x".equals(name);
    }

    /**
     * True while the phone has no Wi-Fi connection, so the TV box cannot be reached on the LAN.
     */
    public static boolean isUnknownWifi() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi == null || !wifi.isConnected();
    }

    /**
     * The connect_net line with the current Wi-Fi name, or "非wifi状态" when there is none.
     */
    public static String getWifiDescription(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        return String.format(context.getResources().getString(R.string.connect_net),
                isUnknownSsid(ssid) ? "非wifi状态" : ssid);
    }

    /**
     * Byte count with a unit: "0B", "512B", "1.5KB", "2MB", "1.25GB" (two decimals at most).
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
