/*
 * Lets the app listen for connectivity changes by registering a receiver at runtime instead of
 * through the manifest. The single shared instance holds one receiver object, so register and
 * unregister should both go through getInstance, and unregister must be called on the context the
 * receiver was registered with. Each received broadcast clears the HTTP cache when required, posts
 * a Marker on EventBus, and reports online or offline to NetworkListenerRegistry, using the same
 * platform-dependent test as NetworkBroadcast.
 */
package com.dravazo.voicecontroller.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.dravazo.voicecontroller.holder.Marker;
import com.dravazo.voicecontroller.callback.NetworkListenerRegistry;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.utils.CacheUtils;
import com.dravazo.voicecontroller.utils.DeviceInfoUtils;
import com.dravazo.voicecontroller.utils.LogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 运行时注册的网络状态监听
 */
public class NetworkMonitor {
    private static final String TAG = "NetWorkService";
    /**
     * Created with the instance and reused by every register and unregister call; unregistering
     * needs this same object.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG,"NetWorkService  onReceive");
            if (DeviceInfoUtils.isCacheClearRequired(VoiceControllerApplication.getInstance())) {
                boolean flag = CacheUtils.deleteDir(new File(VoiceControllerApplication.getInstance().getCacheDir()
                        , "http-cache"));
                LogUtils.debug("clearRetrofitData=" + flag);
            }
            EventBus.getDefault().post(new Marker());

            // Above API 26, any available active network is reported as online. At 26 and below
            // only a CONNECTED Wi-Fi network is, and missing Wi-Fi info counts as offline.
            if (Build.VERSION.SDK_INT > 26) {
                try{
                    Log.d(TAG,">26");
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
                Log.d(TAG,"<=26");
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
    };

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first touched here, and JVM class
     * initialisation makes that happen once, even across threads.
     */
    public static NetworkMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 注册广播
    public void register(Context context) {
        // Listens only for CONNECTIVITY_ACTION. A failed registration is printed and swallowed, so
        // callers are not told it failed.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(Context context) {
        // The platform throws IllegalArgumentException if the receiver is not currently registered
        // on this context, for example on a second call or after a failed register.
        context.unregisterReceiver(networkReceiver);
    }

    private static class SingletonHolder {
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }
}
