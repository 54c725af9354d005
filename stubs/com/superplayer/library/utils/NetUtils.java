/*
 * Stand-in for the SuperPlayer library's network helper (not served): com.superplayer.library.utils.NetUtils.
 * getNetworkType reads ConnectivityManager: 0 no connectivity service, 1 not connected,
 * 2 mobile (2G/3G), 3 Wi-Fi or Ethernet, 4 mobile LTE/5G, -1 anything else or a failure.
 */
package com.superplayer.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;

public class NetUtils {

    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return 0;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 1;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    return 3;
                case ConnectivityManager.TYPE_MOBILE:
                    int sub = info.getSubtype();
                    return sub == TelephonyManager.NETWORK_TYPE_LTE || sub == TelephonyManager.NETWORK_TYPE_NR ? 4 : 2;
                default:
                    return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /** True when the address answers within one second. */
    public static boolean pingIpAddress(String ip) {
        try {
            return InetAddress.getByName(ip).isReachable(1000);
        } catch (Exception e) {
            return false;
        }
    }
}
