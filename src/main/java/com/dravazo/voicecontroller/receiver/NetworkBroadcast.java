/*
 * Handles each delivered broadcast in three steps. It clears the HTTP response cache when
 * DeviceInfoUtils says this is needed, then posts a Marker event on the default EventBus. Finally
 * it tells NetworkListenerRegistry whether the device is online, using a test that depends on the
 * platform level.
 */
package com.dravazo.voicecontroller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dravazo.voicecontroller.holder.Marker;
import com.dravazo.voicecontroller.callback.NetworkListenerRegistry;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.utils.CacheUtils;
import com.dravazo.voicecontroller.utils.DeviceInfoUtils;
import com.dravazo.voicecontroller.utils.LogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态监听
 */
public class NetworkBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(DeviceInfoUtils.isCacheClearRequired(VoiceControllerApplication.getInstance())){
            // Removes the http-cache folder under the app cache directory; the returned flag is
            // only logged.
            boolean flag = CacheUtils.deleteDir(new File(VoiceControllerApplication.getInstance().getCacheDir()
                    , "http-cache"));
            LogUtils.debug("clearRetrofitData=" + flag);
        }
        // Posted for every broadcast, before the connectivity check and whatever the cache step
        // did.
        EventBus.getDefault().post(new Marker());

        // Above API 26 any available active network counts as online, whatever its type. At 26 and
        // below only a CONNECTED Wi-Fi network does, so mobile data alone leads to
        // dispatchNoNetWifi there, and missing Wi-Fi info counts as offline.
        if (Build.VERSION.SDK_INT > 26) {
            try{
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    LogUtils.info("NetworkBroadcast wifi");

                    NetworkListenerRegistry.dispatchNetWifi();
                } else {
                    LogUtils.info("NetworkBroadcast not wifi");
                    NetworkListenerRegistry.dispatchNoNetWifi();
                }
            }catch (Exception e){

            }
        } else {
            NetworkInfo wifiInfo = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // devices without wifi hardware have no wifi network info
            NetworkInfo.State state = wifiInfo != null ? wifiInfo.getState() : null;

            LogUtils.info("NetworkBroadcast");
            if (null != state && NetworkInfo.State.CONNECTED == state) {
                LogUtils.info("NetworkBroadcast wifi");

                NetworkListenerRegistry.dispatchNetWifi();
            } else {
                LogUtils.info("NetworkBroadcast not wifi");
                NetworkListenerRegistry.dispatchNoNetWifi();
            }
        }
    }
}
