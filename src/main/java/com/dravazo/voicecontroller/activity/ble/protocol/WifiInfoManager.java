/*
 * Process-wide singleton that reads Wi-Fi scan results for listeners and sends Wi-Fi credentials
 * to a device over BleManager. scanWifi rebuilds one shared SSID list and SSID-to-BSSID map and
 * hands the same instances to every scan listener. connectWifi writes the credentials on the IO
 * pool, attaches networkListener and arms a 40-second timeout. The device's report or the timeout,
 * whichever comes first, reaches the state listeners through notifyConnectionChanged.
 * addAndEnableNetwork separately saves and enables a network on the phone itself.
 */
package com.dravazo.voicecontroller.activity.ble.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.comman.ThreadPoolManager;
import com.dravazo.voicecontroller.utils.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description:
 *      管理wifi扫描和连接
 */
public class WifiInfoManager {
    private final static String TAG = "WifiInfoManager";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     * Only the first caller constructs it.
     */
    public static volatile WifiInfoManager instance;

    /**
     * Created on the first scan and reused afterwards. Listeners receive these same instances, so
     * each later scan clears what they hold.
     */
    private List<String> ssidList = null;
    private Map<String, String> ssidBssidMap = null;

    public static WifiInfoManager getInstance(){
        if(instance == null){
            synchronized (WifiInfoManager.class){
                if(instance == null){
                    instance = new WifiInfoManager();
                }
            }
        }
        return instance;
    }

    private WifiInfoManager(){

    }

    // listener
    private final CopyOnWriteArrayList<WifiScanListener> scanListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<WifiStateListener> stateListeners = new CopyOnWriteArrayList<>();

    // 扫描附近的wifi名称
    public void scanWifi() {
        Log.e(TAG, "getWifiList");
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        // getScanResults returns the results the system already holds; no new scan is started
        // here.
        List<ScanResult> results = wifiManager.getScanResults();
        if (ssidList == null) {
            ssidList = new ArrayList<String>();
        }
        if(ssidBssidMap == null){
            ssidBssidMap = new ConcurrentHashMap<>();
        }
        ssidList.clear();
        ssidBssidMap.clear();
        if (results != null && results.size() > 0) {
            Map<String,Integer> nameSet = new HashMap<String,Integer>();
            for (int i = 0; i < results.size(); i++) {
                ScanResult result = results.get(i);
                // Entries with an empty SSID are skipped, and the key joins the SSID with the
                // capabilities. Two access points named Home with the same capabilities give one
                // entry. Home with two different capability strings is listed twice, and the map
                // keeps the BSSID of the later one.
                if (!result.SSID.isEmpty()) {
                    String key = result.SSID + " " + result.capabilities;
                    if (!nameSet.containsKey(key)) {
                        nameSet.put(key, i);
                        Log.e(TAG, String.format("搜索的wifi-ssid:%s , bssid:%s", result.SSID, result.BSSID));
                        ssidList.add(result.SSID);
                        ssidBssidMap.put(result.SSID, result.BSSID);
                    }
                }
            }
        } else {
            Log.e(TAG, "没有搜索到wifi");
        }
        // 返回搜索结果
        notifyScanResult(ssidList, ssidBssidMap);
    }

    // 连接wifi
    public void connectWifi(String name, String ps, String secureType){
        // name and ps are copied into finals for the runnable. secureType is not used, and the
        // message is built with an empty third field.
        final String ssid = name;
        final String password = ps;

        // ble 消息发送要延迟一下
        ThreadPoolManager.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // add message listener
                BleManager.getInstance().addMessageListener(networkListener);

                // send message
                BleManager.getInstance().writeMessage(CommunicationFormatter.buildMessage(ssid, password, ""));

                // remove time out message
                timeoutHandler.removeMessages(WifiTimeoutHandler.MSG_TIMEOUT);
                // send time out message
                timeoutHandler.sendEmptyMessageDelayed(WifiTimeoutHandler.MSG_TIMEOUT,
                        WifiTimeoutHandler.TIMEOUT_MS);
            }
        });
    }

    // 添加监听器
    public void addScanListener(WifiScanListener listener){
        // Null and duplicate listeners are ignored. CopyOnWriteArrayList lets listeners be added
        // or removed from other threads while a notify loop runs over a snapshot.
        if(listener != null && !scanListeners.contains(listener)){
            scanListeners.add(listener);
        }
    }

    private void notifyScanResult(List<String> ssidList, Map<String, String> ssidBssidMap){
        for(WifiScanListener listener : scanListeners){
            // An empty result is reported as onScanFailed, so listeners get no list. Listeners are
            // called on the thread that ran scanWifi.
            if(ssidList == null || ssidList.size() == 0){
                listener.onScanFailed();
            }else{
                listener.onScanFinished(ssidList, ssidBssidMap);
            }
        }
    }

    public void removeScanListener(WifiScanListener listener){
        scanListeners.remove(listener);
    }

    public void addStateListener(WifiStateListener listener){
        if(listener != null && !stateListeners.contains(listener)){
            stateListeners.add(listener);
        }
    }

    /**
     * Called by networkListener and by the timeout. A failure passes no message to listeners.
     */
    public void notifyConnectionChanged(boolean isConnected, String message){
        for(WifiStateListener listener : stateListeners){
            if(isConnected){
                listener.onConnected(message);
            }else{
                listener.onDisconnected();
            }
        }
    }

    public void removeStateListener(WifiStateListener listener){
        stateListeners.remove(listener);
    }




    /*
     * 保存和使能相关的wifi网络
     */
    @SuppressLint("WifiManagerLeak")
    public void addAndEnableNetwork(String name, String ps, String secureType){
        // The platform expects both values wrapped in double quotes. For example, the name Home
        // becomes the six-character string "Home", quotes included.
        String SSID = "\"" + name + "\"";
        String PSK = "\"" + ps + "\"";

        WifiConfiguration wfc = new WifiConfiguration();

        wfc.SSID = SSID;

        // A null secureType throws NullPointerException in this string switch. Any value other
        // than the three cases leaves the configuration without key settings.
        switch(secureType){
            case "OPEN":
                wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case "WPA":
                wfc.preSharedKey = PSK;
                break;
            case "WEP":
                // WEP uses key slot 0 and the 40-bit group cipher, with no key management.
                wfc.wepKeys[0] = PSK;
                wfc.wepTxKeyIndex = 0;
                wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                break;
            default:
                break;
        }

        //网络配置完成，接下来开启网络
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        //添加网络
        int netId = wifiManager.addNetwork(wfc);
        Log.e(TAG, "addNetwork:" + netId);

        // Matches by quoted SSID among saved networks and enables netId; if adding failed, the
        // first saved entry with the same name is used.
        for (WifiConfiguration wifilist : wifiManager.getConfiguredNetworks()) {
            if (wifilist.SSID != null && wifilist.SSID.equals(SSID) && (netId == -1 || wifilist.networkId == netId)) {
                wifiManager.disconnect();
                // Passing true disables the other saved networks, so the phone tries only this
                // one.
                boolean useripad= wifiManager.enableNetwork(wifilist.networkId, true);
                Log.e(TAG, "enableNetwork result:" + useripad);
                //reConnect函数重新连接该wifi
                wifiManager.reconnect();
                break;
            }
        }
    }



    // 定义通知host扫描结束后的回调接口
    public interface WifiScanListener{

        void onScanFinished(List<String> ssidList, Map<String, String> ssidBssidMap);

        void onScanFailed();
    }

    /**
     * Connection outcome from the device. onConnected carries the message reported with a success,
     * and onDisconnected covers both failure and timeout.
     */
    public interface WifiStateListener{
        void onConnected(String message);
        void onDisconnected();
    }

    // message listener
    private BleManager.MessageListener networkListener = new BleManager.EmptyMessageListener() {
        @Override
        public void onNetworkConnectState(boolean isSuccess, String message) {
            Log.i(TAG, "onNetworkConnectChanged: connect= " + isSuccess + ", ip= " + message);
            notifyConnectionChanged(isSuccess, message);
            timeoutHandler.removeMessages(WifiTimeoutHandler.MSG_TIMEOUT);
            if(!isSuccess || !TextUtils.isEmpty(message)){
                BleManager.getInstance().removeMessageListener(this);
            }
        }
    };

    // time out handle.
    private Handler timeoutHandler = new WifiTimeoutHandler(this);

    static class WifiTimeoutHandler extends WeakHandler<WifiInfoManager>{
        public static final int MSG_TIMEOUT = 1;
        public static final int TIMEOUT_MS = 40 * 1000;

        public WifiTimeoutHandler(WifiInfoManager wifiInfoManager){
            super(wifiInfoManager);
        }

        @Override
        protected void handleMessage(Message msg, int what) {
            switch(what){
                case MSG_TIMEOUT:
                    getOwner().handleTimeout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fires when 40 seconds pass after the last write with no report. The listener is detached
     * first so a late report is not passed on, and then listeners hear a failure.
     */
    private void handleTimeout() {
        BleManager.getInstance().removeMessageListener(networkListener);
        // 通知连接失败
        notifyConnectionChanged(false, "");
    }
}
