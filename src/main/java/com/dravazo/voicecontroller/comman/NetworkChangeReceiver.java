/*
 * Reads the network type from NetUtils on each received broadcast and tells DownloadController to
 * stop every download unless the type is 3, the wireless case. The type is read again for each
 * branch.
 */
package com.dravazo.voicecontroller.comman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.DownloadController;
import com.superplayer.library.utils.NetUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkChangeReceiver.class.getSimpleName();
    private static boolean networkChanged = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "NetworkChangeReceiver====" + NetUtils.getNetworkType(AppContext.getContext()));
        if (NetUtils.getNetworkType(AppContext.getContext()) == 3) {//无线网络
            Log.d(TAG, "NetworkChangeReceiver==onWifi==");
        } else if (NetUtils.getNetworkType(AppContext.getContext()) == 2 || NetUtils.getNetworkType(AppContext.getContext()) == 4) {
            Log.d(TAG, "NetworkChangeReceiver==onMobile==");
            DownloadController.getInstance().stopAllDownloads();
        } else if (NetUtils.getNetworkType(AppContext.getContext()) == 1) {
            Log.d(TAG, "NetworkChangeReceiver==断网");
            DownloadController.getInstance().stopAllDownloads();
        } else {
            Log.d(TAG, "NetworkChangeReceiver==无网");
            DownloadController.getInstance().stopAllDownloads();
        }
    }
}
