/*
 * Static helpers for joining a Wi-Fi network picked from a scan. SecurityType sorts both scan
 * results and saved configurations into the same four labels. That shared labelling lets
 * getWifiConfiguration match a scan result against saved networks and lets trimOpenNetworks find
 * the saved open ones. connectToNewNetwork builds, adds and saves a configuration, then hands its
 * id to connectToConfiguredNetwork, which enables it and triggers the connection. Every call works
 * through the WifiManager passed in, and nothing is cached between calls.
 */
package com.dravazo.voicecontroller.activity.ble.socket;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Joins the phone to a Wi-Fi network chosen from scan results: reads the network's security from
 * its capabilities, finds a saved configuration for it, or saves a new one and switches to it.
 */
public class WifiConnector {

    private static final String TAG = "WifiConnector";

    /**
     * Security kinds as read from ScanResult.capabilities.
     */
    public static class SecurityType {
        public static final String OPEN = "OPEN";
        public static final String WEP = "WEP";
        public static final String PSK = "PSK";
        public static final String EAP = "EAP";

        /**
         * The checks run in a fixed order and the first hit wins: WEP, then PSK or SAE (both
         * labelled PSK), then EAP, and otherwise OPEN. For example, capabilities
         * "[WPA2-PSK-CCMP][ESS]" give PSK, and "[ESS]" gives OPEN.
         */
        public static String getSecurity(ScanResult result) {
            String cap = result.capabilities == null ? "" : result.capabilities;
            if (cap.contains(WEP)) {
                return WEP;
            } else if (cap.contains(PSK) || cap.contains("SAE")) {
                return PSK;
            } else if (cap.contains(EAP)) {
                return EAP;
            }
            return OPEN;
        }

        public static boolean isOpen(String security) {
            return OPEN.equals(security);
        }

        /**
         * Reads the saved key-management bits in the order PSK, then EAP or 802.1X, then a first
         * WEP key, and falls back to OPEN. This gives a saved network the same label that its scan
         * result would get.
         */
        static String getSecurity(WifiConfiguration config) {
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return PSK;
            }
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return EAP;
            }
            if (config.wepKeys != null && config.wepKeys[0] != null) {
                return WEP;
            }
            return OPEN;
        }
    }

    /**
     * @return the saved configuration with the scan result's SSID and the same security, or null
     */
    public static WifiConfiguration getWifiConfiguration(WifiManager wifiManager, ScanResult result, String security) {
        // Saved configurations hold the SSID in double quotes, so the scan SSID is quoted before
        // comparing. A null or empty SSID quotes to just two characters, and the method then
        // returns null.
        String ssid = quoted(result.SSID);
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null || ssid.length() == 2) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            // A null security accepts any saved entry with this SSID. Otherwise the first entry
            // whose derived label equals it is returned.
            if (ssid.equals(config.SSID)
                    && (security == null || security.equals(SecurityType.getSecurity(config)))) {
                return config;
            }
        }
        return null;
    }

    /**
     * Saves a configuration for the scan result (with the password unless the network is open),
     * keeping at most numOpenNetworksKept saved open networks, and connects to it.
     */
    public static boolean connectToNewNetwork(Context context, WifiManager wifiManager, ScanResult result,
                                              String password, int numOpenNetworksKept) {
        String security = SecurityType.getSecurity(result);
        if (SecurityType.isOpen(security)) {
            // Trimming happens before the new open network is added, so the limit counts the one
            // about to be saved.
            trimOpenNetworks(wifiManager, numOpenNetworksKept);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(result.SSID);
        config.BSSID = result.BSSID;
        if (SecurityType.WEP.equals(security)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            if (!TextUtils.isEmpty(password)) {
                // 10, 26 or 58 hex digits are a raw key, anything else is ASCII text
                int len = password.length();
                boolean hex = (len == 10 || len == 26 || len == 58) && password.matches("[0-9A-Fa-f]*");
                config.wepKeys[0] = hex ? password : quoted(password);
            }
            config.wepTxKeyIndex = 0;
        } else if (SecurityType.PSK.equals(security)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            if (!TextUtils.isEmpty(password)) {
                // Exactly 64 hex digits are taken as a raw key. Anything else is treated as a
                // passphrase and stored in quotes.
                config.preSharedKey = password.length() == 64 && password.matches("[0-9A-Fa-f]*")
                        ? password : quoted(password);
            }
        } else if (SecurityType.EAP.equals(security)) {
            // EAP networks get key management settings only; no identity or credentials are set
            // here.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int id = wifiManager.addNetwork(config);
        Log.i(TAG, "connectToNewNetwork " + config.SSID + " id=" + id);
        // addNetwork returns -1 when the platform rejects the configuration, and nothing is saved
        // in that case.
        if (id == -1) {
            return false;
        }
        wifiManager.saveConfiguration();
        // The id is written into the local config because connectToConfiguredNetwork reads
        // networkId from it.
        config.networkId = id;
        return connectToConfiguredNetwork(context, wifiManager, config, true);
    }

    /**
     * Switches to a saved network: enables it alone and reconnects (or reassociates).
     */
    public static boolean connectToConfiguredNetwork(Context context, WifiManager wifiManager,
                                                     WifiConfiguration config, boolean reassociate) {
        if (config == null || config.networkId == -1) {
            return false;
        }
        // Passing true asks the platform to disable every other saved network, so the device tries
        // only this one.
        if (!wifiManager.enableNetwork(config.networkId, true)) {
            Log.i(TAG, "enableNetwork failed " + config.SSID);
            return false;
        }
        // reassociate forces a new association even when already connected, while reconnect acts
        // only when disconnected.
        return reassociate ? wifiManager.reassociate() : wifiManager.reconnect();
    }

    private static void trimOpenNetworks(WifiManager wifiManager, int keep) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        List<WifiConfiguration> open = new ArrayList<>();
        for (WifiConfiguration config : configs) {
            if (SecurityType.isOpen(SecurityType.getSecurity(config))) {
                open.add(config);
            }
        }
        // With fewer than keep open networks saved, there is room for one more and nothing is
        // removed.
        if (open.size() < keep) {
            return;
        }
        // the lowest priority ones go first
        Collections.sort(open, new Comparator<WifiConfiguration>() {
            @Override
            public int compare(WifiConfiguration a, WifiConfiguration b) {
                return a.priority - b.priority;
            }
        });
        boolean changed = false;
        // Removes open.size() - keep + 1 entries from the low-priority end, which leaves keep - 1
        // so the caller can add one. For example, with keep 3 and 5 saved open networks, i runs
        // from 0 to 2 and removes 3, leaving 2.
        for (int i = 0; i <= open.size() - keep; i++) {
            changed |= wifiManager.removeNetwork(open.get(i).networkId);
        }
        // The configuration is saved only when at least one removal reported success.
        if (changed) {
            wifiManager.saveConfiguration();
        }
    }

    private static String quoted(String s) {
        return "\"" + (s == null ? "" : s) + "\"";
    }
}
