/*
 * Reads the phone's active network through ConnectivityManager, lets NetworkManager sort it into a
 * type, and turns that type into the number the ad request sends; it keeps no state between calls.
 */
package com.dravazo.voicecontroller.utils.yungao;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dravazo.voicecontroller.utils.NetworkManager;

/**
 * The connection_type value of the ad request: 0 unknown or none, 1 ethernet, 2 Wi-Fi, 3 mobile
 * of unknown generation, 4 2G, 5 3G, 6 4G.
 */
public class ConnectionTypeUtil {

    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the connectivity service is missing, null is passed on and NetworkManager's result
        // alone decides the code; any type not listed below falls to default and gives 0.
        switch (NetworkManager.getNetworkType(manager == null ? null : manager.getActiveNetworkInfo())) {
            case NetworkManager.NetworkType.ETHERNET:
                return 1;
            case NetworkManager.NetworkType.WIFI:
                return 2;
            case NetworkManager.NetworkType.NETWORK_2G:
                return 4;
            case NetworkManager.NetworkType.NETWORK_3G:
                return 5;
            case NetworkManager.NetworkType.NETWORK_4G:
                return 6;
            case NetworkManager.NetworkType.UNKNOWN:
                return 3;
            default:
                return 0;
        }
    }
}
