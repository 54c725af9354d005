/*
 * Tracks the device's active network and tells registered listeners, on the main thread, when it
 * connects, disconnects or switches to another transport type. One instance is made through
 * getInstance with the application context; its constructor captures the current NetworkInfo,
 * registerReceiver subscribes to the connectivity broadcast, and each broadcast runs
 * onConnectivityChanged, which swaps in the new NetworkInfo under lock and compares it with the
 * old one. Static helpers classify a NetworkInfo into NetworkType codes and give their printable
 * names, sharing one lazily fetched ConnectivityManager with the instance. A newly added listener
 * gets no callback for the current state; isConnected or isWifi report that.
 */
package com.dravazo.voicecontroller.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public final class NetworkManager {

    private static final String TAG = "NetworkManager";

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed instance.
     */
    private static volatile NetworkManager instance;
    /**
     * Fetched on the first getCurrentNetworkInfo call through AppContext rather than the instance
     * context, so the static helpers work even before getInstance has been called.
     */
    private static ConnectivityManager connectivityManager;

    /**
     * Static, so setLogEnabled switches logging for every notification; it is read when each
     * posted runnable runs, not when it is posted.
     */
    private static boolean logEnabled = true;

    public void setLogEnabled(boolean logEnabled) {
        NetworkManager.logEnabled = logEnabled;
    }

    /**
     * 获取当前的网络状态
     */
    public static NetworkInfo getCurrentNetworkInfo() {
        // If the service lookup returns null, the cache stays null and the lookup is tried again
        // on the next call.
        if (connectivityManager == null) connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no service or no active network; getNetworkType maps null to
        // NO_NETWORK.
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 网络类型
     *
     * @see ConnectivityManager ConnectivityManager
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkType {

        /**
         * With SOURCE retention the annotation is gone at runtime; these are plain int constants
         * compared by value.
         */
        int NO_NETWORK = 0xFFF0;//无网络连接

        int UNKNOWN = 0xFFF1;//部分应用程序或连接类型未知

        int NETWORK_2G = 0xFFF2;//2G网络

        int NETWORK_3G = 0xFFF3;//3G网络

        int NETWORK_4G = 0xFFF4;//4G网络

        int WIFI = 0xFFF5;//WIFI网络

        int ETHERNET = 0xFFF6;//有线网络
    }

    /**
     * Checks ethernet, then Wi-Fi, then groups mobile subtypes into 2G, 3G or 4G; any other
     * transport, or a mobile subtype that is not listed and has none of the three 3G names, gives
     * UNKNOWN. Example: a mobile network with subtype HSPAP gives NETWORK_3G, and a non-null
     * network that is not available gives NO_NETWORK.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static int getNetworkType(NetworkInfo networkInfo) {
        int type = NetworkType.NO_NETWORK;
        // Uses isAvailable rather than isConnected, so an available network that is still
        // connecting is classified by its transport.
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                type = NetworkType.ETHERNET;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = NetworkType.WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        type = NetworkType.NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        type = NetworkType.NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        type = NetworkType.NETWORK_4G;
                        break;
                    default:
                        // Subtype names are compared case-insensitively, so "wcdma" also counts as
                        // 3G.
                        String subtypeName = networkInfo.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            type = NetworkType.NETWORK_3G;
                        } else {
                            type = NetworkType.UNKNOWN;
                        }
                        break;
                }
            } else {
                type = NetworkType.UNKNOWN;
            }
        }
        return type;
    }

    /**
     * 获取网络类型名称
     *
     * @param networkType 网络类型
     * @return 网络类型名称
     */
    public static String getNetworkTypeName(int networkType) {
        // UNKNOWN has no case of its own, so 0xFFF1 reaches default and prints
        // "NETWORK_UNKNOWN:65521".
        String netName = "";
        switch (networkType) {
            case NetworkType.NO_NETWORK:
                netName = "NETWORK_NO";
                break;
            case NetworkType.NETWORK_2G:
                netName = "NETWORK_2G";
                break;
            case NetworkType.NETWORK_3G:
                netName = "NETWORK_3G";
                break;
            case NetworkType.NETWORK_4G:
                netName = "NETWORK_4G";
                break;
            case NetworkType.WIFI:
                netName = "NETWORK_WIFI";
                break;
            case NetworkType.ETHERNET:
                netName = "NETWORK_ETHERNET";
                break;
            default:
                netName = String.format("NETWORK_UNKNOWN:%s", networkType);
                break;
        }
        return netName;
    }

    /**
     * Last-seen state, written only through updateNetworkInfo; volatile so isWifi-style reads from
     * other threads see the latest write.
     */
    private volatile NetworkInfo networkInfo;
    private volatile int networkType = NetworkType.NO_NETWORK;
    /**
     * Guards the read-old, fetch-new, store step in onConnectivityChanged and the read in
     * isConnected.
     */
    private final Object lock = new Object();

    private Context context;
    private Handler handler;
    /**
     * Guarded by its own monitor in addListener and removeListener and for the whole loop in each
     * notify runnable.
     */
    private final List<NetworkListener> listeners;
    /**
     * Null until registerReceiver runs; the null check there turns a second registration into a
     * no-op.
     */
    private ConnectivityReceiver receiver;


    /**
     * 构造函数
     */
    @SuppressLint("MissingPermission")
    private NetworkManager(Context context) {
        this.context = context;
        // Bound to the main looper, so every listener callback runs on the UI thread, whatever
        // thread delivered the broadcast.
        this.handler = new Handler(Looper.getMainLooper());
        this.listeners = new ArrayList<>();
        // The state at construction is the baseline that the first broadcast is compared with.
        this.updateNetworkInfo(getCurrentNetworkInfo());
    }

    /**
     * 单例
     */
    public static NetworkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    // Stores the application context, so an Activity passed as the argument is not
                    // held by the singleton.
                    instance = new NetworkManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 添加广播接收者监听网络变化
     */
    public void registerReceiver() {
        if (receiver == null) {
            receiver = new ConnectivityReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * 添加网络连接监听者
     */
    public void addListener(NetworkListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // Adding a listener that is already present is ignored, so it still gets one
                // callback per event.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * 移除网络连接监听者
     */
    public void removeListener(NetworkListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 网络连接监听者
     */
    public interface NetworkListener {

        void onNetworkConnected(int networkType);

        void onNetworkDisconnected(int networkType);

        void onNetworkSwitched(int oldNetworkType, int newNetworkType);
    }

    @SuppressLint("MissingPermission")
    private void onConnectivityChanged(Intent intent) {
        // Intents with any other action are ignored.
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo oldNetworkInfo;
            NetworkInfo newNetworkInfo;
            // The old value is read and the new one stored as one step, so another thread calling
            // isConnected sees either the old state or the new one.
            synchronized (lock) {
                oldNetworkInfo = networkInfo;
                newNetworkInfo = getCurrentNetworkInfo();
                updateNetworkInfo(newNetworkInfo);
            }
            // Old connected and new not gives disconnected with the old type; both connected with
            // a different getType gives switched; only the new one connected gives connected;
            // anything else gives no callback. Example: Wi-Fi to LTE calls onNetworkSwitched(WIFI,
            // NETWORK_4G), while 3G to LTE gives nothing, since both are TYPE_MOBILE.
            if (isNetworkConnected(oldNetworkInfo)) {
                if (!isNetworkConnected(newNetworkInfo)) {
                    notifyNetworkDisconnected(getNetworkType(oldNetworkInfo));
                } else {
                    if (oldNetworkInfo.getType() != newNetworkInfo.getType()) {
                        notifyNetworkSwitched(getNetworkType(oldNetworkInfo), getNetworkType(newNetworkInfo));
                    }
                }
            } else if (isNetworkConnected(newNetworkInfo)) {
                notifyNetworkConnected(getNetworkType(newNetworkInfo));
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void updateNetworkInfo(NetworkInfo networkInfo) {
        // The type is derived from the same NetworkInfo, so the two fields describe one state.
        this.networkInfo = networkInfo;
        this.networkType = getNetworkType(networkInfo);
    }

    private void notifyNetworkSwitched(final int oldNetworkType, final int newNetworkType) {
        // Posted, so listeners run later on the main thread, after onConnectivityChanged has
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The monitor is held for the whole loop, so addListener or removeListener on
                // another thread waits until all callbacks have finished.
                synchronized (listeners) {
                    if (logEnabled) Log.d(TAG, "notifyNetworkSwitched oldNetworkType=" + getNetworkTypeName(oldNetworkType) + " newNetworkType=" + getNetworkTypeName(newNetworkType));
                    for (NetworkListener listener : listeners) {
                        listener.onNetworkSwitched(oldNetworkType, newNetworkType);
                    }
                }
            }
        });
    }

    private void notifyNetworkConnected(final int networkType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (logEnabled) Log.d(TAG, "notifyNetworkConnected networkType=" + getNetworkTypeName(networkType));
                    for (NetworkListener listener : listeners) {
                        listener.onNetworkConnected(networkType);
                    }
                }
            }
        });
    }

    private void notifyNetworkDisconnected(final int networkType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (logEnabled) Log.d(TAG, "notifyNetworkDisconnected networkType=" + getNetworkTypeName(networkType));
                    for (NetworkListener listener : listeners) {
                        listener.onNetworkDisconnected(networkType);
                    }
                }
            }
        });
    }

    /**
     * Answers from the cached state of the last broadcast or of construction, not from a fresh
     * system query.
     */
    public boolean isConnected() {
        synchronized (lock) {
            return this.networkInfo != null && this.networkInfo.isConnected();
        }
    }

    /**
     * Null-safe check used for both the old and the new NetworkInfo.
     */
    private boolean isNetworkConnected(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Queries the system on each call instead of using the cached fields, so it can differ from
     * isConnected between broadcasts.
     */
    public boolean isWifi() {
        return getNetworkType(getCurrentNetworkInfo()) == NetworkType.WIFI;
    }

    /**
     * An inner, non-static class, so onReceive can call the enclosing instance's
     * onConnectivityChanged.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged(intent);
        }
    }
}
