/*
 * Static helpers that query the system on each call for the active network: its
 * ConnectivityManager type code, a short label taken from the string constants below, whether it
 * is available, and the Wi-Fi IP address as dotted text. Most methods look up services through the
 * Context they are given; isNetworkAvailable uses AppContext instead. Nothing is cached, so each
 * result reflects the moment of the call.
 */
package com.dravazo.voicecontroller.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

public class NetworkUtils {


    public static final String  UNKNOWN = "unknown";
    public static final String  DISCONNECT = "disconnect";
    public static final String  WIFI = "wifi";
    public static final String  WAP = "wap";
    public static final String  TWO_G = "2g";
    public static final String  EG = "eg";

    /**
     * Returns a ConnectivityManager type code such as TYPE_WIFI, or -1 when the service or the
     * active network is missing.
     */
    public static int getNetworkType(Context context) {

        ConnectivityManager mConnectivityMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityMgr == null ? null
                : mConnectivityMgr.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return -1;
        }
        return mNetworkInfo.getType();
    }

    /**
     * No active network or not connected gives DISCONNECT; Wi-Fi gives WIFI; mobile with a default
     * proxy host gives WAP; mobile without a proxy gives EG when isNetworkFast is true, otherwise
     * TWO_G; any other connected type, such as ethernet, stays UNKNOWN.
     */
    public static String getNetworkTypeName(Context context) {

        String netType= UNKNOWN;
        ConnectivityManager mConnectivityMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityMgr == null ? null
                : mConnectivityMgr.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            netType = DISCONNECT;
            return netType;
        }

        if(mNetworkInfo.isConnected()){
            String strMobile = "MOBILE";
            String strWifi = "WIFI";
            String strName = mNetworkInfo.getTypeName();
            // Type names are compared case-insensitively against "WIFI" and "MOBILE".
            if(strWifi.equalsIgnoreCase(strName)){
                netType = WIFI;
            }else if(strMobile.equalsIgnoreCase(strName)){
                String proxyHost = Proxy.getDefaultHost();
                // TextUtils.isEmpty treats both null and "" as no proxy.
                if (TextUtils.isEmpty(proxyHost)) {
                    // net
                    netType = isNetworkFast(context) ? EG : TWO_G;
                } else {
                    // wap
                    netType = WAP;
                }

            }
        }else{
            netType = DISCONNECT;
        }
        return netType;
    }

    /**
     * Network status is relatively fast or slow.
     *
     * @return Fast return true, otherwise slow return false.
     */
    private static boolean isNetworkFast(Context context) {
        // Reads TelephonyManager's current radio type, not the subtype of the active NetworkInfo;
        // isFast starts false, so CDMA, EDGE and any type not listed, such as GPRS, count as slow.
        boolean isFast = false;
        TelephonyManager mHelper = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(mHelper == null){
            return isFast;
        }

        switch(mHelper.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return isFast;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return isFast;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                isFast = true;
                break;

        }

        return isFast;
    }

    /**
     * Check whether the active network is available.
     * @return TRUE if the active network is available.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo != null) {
            return networkinfo.isAvailable();
        } else {
            return(false);
        }
    }

    public static String formatIpAddress(int ipAdress) {
        StringBuilder buf = new StringBuilder();
        buf.append(ipAdress & 0xFF).append(".");
        // Shift binds tighter than &, so each octet is shifted and then masked; the mask also
        // drops sign-extension bits, so 0xFE00A8C0 still ends in 254.
        buf.append(ipAdress >> 8 & 0xFF).append(".");
        buf.append(ipAdress >> 16 & 0xFF).append(".");
        buf.append(ipAdress >> 24 & 0xFF);
        return buf.toString();
    }

    public static String getWifiIpAddress(Context context) {
        String wifiip  = "";
        try {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            wifiip = formatIpAddress(wifiinfo.getIpAddress());
        } catch (Exception e) {
            Toast.makeText(context, "请先连接WIFI", Toast.LENGTH_SHORT).show();
            wifiip  = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
        }

        return wifiip;
    }

}
