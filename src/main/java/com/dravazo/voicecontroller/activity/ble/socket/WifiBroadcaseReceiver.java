/*
 * Decodes three Wi-Fi system broadcasts in onReceive and forwards each one to one of five abstract
 * callbacks that a subclass implements. The receiver keeps no state of its own between broadcasts.
 * Intermediate states such as enabling, disabling or connecting produce no callback.
 */
package com.dravazo.voicecontroller.activity.ble.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Turns the Wi-Fi broadcasts (state changed, scan results available, network state changed) into
 * callbacks. Register it for WIFI_STATE_CHANGED_ACTION, SCAN_RESULTS_AVAILABLE_ACTION and
 * NETWORK_STATE_CHANGED_ACTION.
 */
public abstract class WifiBroadcaseReceiver extends BroadcastReceiver {

    public abstract void onWifiEnabled();

    public abstract void onWifiDisabled();

    public abstract void onScanResultsAvailable(List<ScanResult> results);

    public abstract void onWifiConnected(String ssid, String bssid);

    public abstract void onWifiDisconnected();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra reads as WIFI_STATE_UNKNOWN, which falls through both branches just
            // like the enabling and disabling states.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                onWifiEnabled();
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                onWifiDisabled();
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            // The broadcast does not carry the results itself, so they are read from WifiManager
            // through the application context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            onScanResultsAvailable(wifiManager.getScanResults());
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Without network info there is nothing to classify, so the broadcast is ignored.
            if (info == null) {
                return;
            }
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The platform reports the SSID wrapped in double quotes, and stripping them gives
                // the bare name, so "Home" with quotes becomes Home. Without connection info, both
                // values are empty strings.
                String ssid = wifiInfo == null ? "" : wifiInfo.getSSID().replace("\"", "");
                String bssid = wifiInfo == null ? "" : wifiInfo.getBSSID();
                onWifiConnected(ssid, bssid);
            } else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
                onWifiDisconnected();
            }
        }
    }
}
