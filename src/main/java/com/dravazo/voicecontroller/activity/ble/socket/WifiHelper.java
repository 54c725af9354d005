/*
 * Wraps the system WifiManager, obtained once in the constructor, to switch Wi‑Fi on and off, run
 * scans, pick out scan results, and add, connect, disconnect or remove saved networks. Scan
 * results come from startScan/scanHotDevices or scanStrongResults and can be handed to
 * connectWifi. connectWifi either reuses an already saved configuration or adds a new one through
 * WifiConnector. Saved networks are found by SSID through findConfiguration, which accepts the
 * name with or without surrounding double quotes. A configuration built by createConfiguration
 * only takes effect once passed to addAndEnableNetwork, and further helpers read the ARP table and
 * the DHCP gateway.
 */
package com.dravazo.voicecontroller.activity.ble.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class WifiHelper {
    /**
     * Taken from the context at construction; every Wi‑Fi call in this class goes through it.
     */
    private WifiManager wifiManager;
    public static final String SECURITY_ESS = "[ESS]";
    public static final String SECURITY_WPS_ESS = "[WPS][ESS]";

    /**
     * Kept for the settings lookup and the WifiConnector calls in connectWifi.
     */
    private Context context;

    public WifiHelper(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 打开wifi
     */
    public void enableWifi() {
        // A change is requested only when the state differs, so repeated calls make no extra
        // system request.
        if (wifiManager.isWifiEnabled() == false) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 关闭wifi
     */
    public void disableWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * wifi是否打开
     */
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }


    /**
     * Removes the first saved network whose SSID matches, quoted or not; when none is saved
     * nothing happens.
     */
    public void removeNetwork(String ssid) {
        WifiConfiguration config = findConfiguration(ssid);
        if (config != null) {
            int netId = config.networkId;
            wifiManager.removeNetwork(netId);
        }
    }

    /**
     * 判断是否已经连接到手机wifi
     *
     * @param context context
     * @return true表示手机已经链接上wifi，否则为flase
     */
    public boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which yields false; an active
        // non‑Wi‑Fi connection such as mobile data also yields false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 开始扫描网络
     */
    public boolean startScan() {
        // When Wi‑Fi is off no scan is requested and false is returned, so callers can tell that
        // the scan never started.
        if (isWifiEnabled()) {
            return wifiManager.startScan();
        } else {
            return false;
        }
    }

    /**
     * 扫描热点设备 HOT-小布丁设备
     * 返回已排序的
     */
    public List<ScanResult> scanHotDevices() {
        // Reads the results of the last completed scan without starting a new one; only names
        // containing the hot-device marker are kept, strongest first.
        List<ScanResult> results = wifiManager.getScanResults();
        Log.e("WifiMgr", "getScanResults1 " + results.toString());
        if (results != null && results.size() > 0) {
            Log.e("WifiMgr", "getScanResults " + results.toString());
            List list = filterHotResults(results);
            return list;
        }
        return new ArrayList<ScanResult>();
    }

    /**
     * Starts a scan, blocks the calling thread for two seconds, then keeps only results louder
     * than -80 dBm; for example a level of -75 is kept and -80 is dropped. If the scan request is
     * refused, the empty list is returned.
     */
    public List<ScanResult> scanStrongResults() throws InterruptedException {
        List<ScanResult> strongSsidList = new ArrayList<>();
        if (wifiManager.startScan()) {
            // Pause so the scan can finish before its results are read and filtered below.
            Thread.sleep(2000);
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null && results.size() > 0) {
                for (ScanResult result : results) {
                    if (result.level > -80) {
                        strongSsidList.add(result);
                    }
                }
            } else {
                System.err.println("扫描为空");
            }
        }
        return strongSsidList;
    }

    public boolean isConnectedTo(String ssid) {
        // Compares with the raw value from getSSID, which Android wraps in double quotes for UTF‑8
        // names, so the argument must include those quotes to match.
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            String connectedSsid = info.getSSID();
            if (connectedSsid.equals(ssid)) {
                return true;
            }
        }
        return false;
    }

    public String getConnectedSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            String connectedSsid = info.getSSID();
            // Strips the quotes getSSID adds, so a connection reported as Home in quotes comes
            // back as plain Home; an empty string means no connection info was available.
            return connectedSsid.replaceAll("\"", "");
        }
        return "";

    }

    /**
     * 连接到指定热点
     */
    public boolean connectWifi(String ssid, String pass,List<ScanResult> scanResults) throws InterruptedException {
        // Returns false at once for an empty result list, for an SSID not among the results (exact
        // match, first hit wins) or for an ad-hoc network. Otherwise it asks WifiConnector for a
        // saved configuration matching the result and its security type, and branches on whether
        // one exists.
        Log.i("WifiMgr", "connectWifi " + ssid);
        if (scanResults == null || scanResults.size() == 0) {
            return false;
        }
        Log.i("WifiMgr", "connectWifi 1");
        ScanResult sr = null;
        for (ScanResult scanResult : scanResults) {
            if (scanResult.SSID.equals(ssid)) {
                sr = scanResult;
                break;
            }
        }
        if (sr != null && !isAdhoc(sr)) {
            Log.i("WifiMgr", "connectWifi 2");
            String security = WifiConnector.SecurityType.getSecurity(sr);
            WifiConfiguration config = WifiConnector.getWifiConfiguration(wifiManager, sr, security);
            if (config == null) {
                Log.i("WifiMgr", "connectWifi 3");
                // No saved configuration, so a new network is added: the system setting for how
                // many open networks to keep is read, defaulting to 10, and handed to
                // WifiConnector. Open networks get a null password and others get the given one.
                int netopen = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.WIFI_NUM_OPEN_NETWORKS_KEPT, 10);
                String securityType = WifiConnector.SecurityType.getSecurity(sr);
                if (WifiConnector.SecurityType.isOpen(securityType)) {
                    return WifiConnector.connectToNewNetwork(context, wifiManager, sr, null, netopen);
                } else {
                    return WifiConnector.connectToNewNetwork(context, wifiManager, sr, pass, netopen);
                }
            } else {
                Log.i("WifiMgr", "connectWifi 4");
                // A saved configuration exists: the call counts as done, returning true, if it is
                // the current network or the device is already on this exact SSID and BSSID.
                // getConnectionInfo reports the SSID in quotes, hence the quoted comparison.
                boolean isCurrent = config.status == WifiConfiguration.Status.CURRENT;
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                boolean isForcedConnectToSameScanResult = connectionInfo != null
                        && TextUtils.equals(connectionInfo.getSSID(), "\"" + sr.SSID + "\"")
                        && TextUtils.equals(connectionInfo.getBSSID(), sr.BSSID);

                if (!isCurrent && !isForcedConnectToSameScanResult) {
                    Log.i("WifiMgr", "connectWifi 5 " + connectionInfo.getBSSID());
                    String securityType = WifiConnector.SecurityType.getSecurity(sr);
                    // Looks the configuration up again and connects to it through WifiConnector;
                    // returns false if it can no longer be found.
                    WifiConfiguration wifiConfiguration = WifiConnector.getWifiConfiguration(wifiManager, sr, securityType);
                    if (wifiConfiguration != null) {
                        return WifiConnector.connectToConfiguredNetwork(context, wifiManager, wifiConfiguration, false);
                    } else {
                        return false;
                    }

                } else {
                    Log.i("WifiMgr", "connectWifi 6");
                    return true;
                }
            }

        }
        return false;
    }

    public boolean disconnectNetwork(String ssid) {
        // Checking findConfiguration first means getNetworkId below returns a real id rather than
        // its 0 fallback.
        if (TextUtils.isEmpty(ssid) || findConfiguration(ssid) == null) {
            return false;
        }
        int networkId = getNetworkId(ssid);
        // disconnect runs only if disableNetwork succeeded, and both must succeed for true.
        return wifiManager.disableNetwork(networkId) && wifiManager.disconnect();
    }

    public void removeNetworksBySsid(String ssid) {
        // Quotes are stripped on both sides and matching uses contains, so every saved network
        // whose name includes the given text is removed; for example HOT removes both HOT-A and
        // HOT-B. saveConfiguration persists after each removal.
        ssid = ssid.replace("\"", "");
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null && configs.size() > 0) {
            for (WifiConfiguration configuration : configs) {
                String wifiConfigSsid = configuration.SSID.replace("\"", "");
                if (wifiConfigSsid.contains(ssid)) {
                    wifiManager.removeNetwork(configuration.networkId);
                    wifiManager.saveConfiguration();
                }
            }
        }
    }

    public void removeCurrentNetwork() {
        // The current SSID is unquoted so it compares with saved names that are unquoted the same
        // way.
        String currentSsid = wifiManager.getConnectionInfo().getSSID();
        currentSsid = currentSsid.replace("\"", "");
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null && configs.size() > 0) {
            for (WifiConfiguration configuration : configs) {
                String wifiConfigSsid = configuration.SSID.replace("\"", "");
                // Exact match against the current SSID, so only the current network is removed.
                if (wifiConfigSsid.equals(currentSsid)) {
                    wifiManager.removeNetwork(configuration.networkId);
                    wifiManager.saveConfiguration();
                }
            }
        }
    }

    /**
     * 是否是adhoc
     */
    private boolean isAdhoc(ScanResult sr) {
        // Ad-hoc networks advertise IBSS in their capabilities string; connectWifi refuses them.
        return sr.capabilities.indexOf("IBSS") != -1;
    }

    public String findNonHotSsid() {
        // Returns the first saved network, unquoted, whose name lacks the hot-device marker, in
        // the order getConfiguredNetworks gives; returns an empty string when there is none or no
        // saved list.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null && configs.size() > 0) {
            for (int i = 0; i < configs.size(); i++) {
                String name = configs.get(i).SSID.replaceAll("\"", "");
                if (!name.contains("HOT-小布丁")) {
                    Log.e("ConfigurationLost", "name " + name);
                    return name;
                }
            }
        }
        return "";
    }

    /**
     * 网络id
     */
    public int getNetworkId(String ssid) {
        // 0 is returned both for an empty SSID and when no saved configuration matches.
        if (!TextUtils.isEmpty(ssid)) {
            WifiConfiguration configuration = findConfiguration(ssid);
            return configuration != null ? configuration.networkId : 0;
        }
        return 0;
    }

    /**
     * 获取所谓局域网的其他设备
     */
    public ArrayList<String> getArpDevices() {
        // Rows with fewer than four columns are skipped; any read error is printed and the IPs
        // gathered so far are returned.
        ArrayList<String> devices = new ArrayList<String>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            br.readLine();
            while ((line = br.readLine()) != null) {
                // Columns in the ARP table are separated by runs of spaces; the first column is
                // the IP address, and the header line is skipped above.
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    devices.add(splitted[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return devices;
    }

    public String getGatewayIp() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        String gateway = null;
        if (dhcpInfo != null) {
            // The gateway int stores the first octet in its lowest byte, so bytes are read from
            // low to high; for example 0x0101A8C0 yields 192.168.1.1. The method returns null when
            // no DHCP info is available.
            int ip = dhcpInfo.gateway;
            gateway = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
                    + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
        }
        return gateway;
    }

    /**
     * @param ssid     热点SSID
     * @param pass     热点密码
     * @param authType 加密类型。1:无密码，2:wep, 3:wpa/wpa2
     */
    public WifiConfiguration createConfiguration(String ssid, String pass, int authType) {
        // Builds but does not add a configuration; the result must go to addAndEnableNetwork. Any
        // saved network with the same SSID is removed first. SSID and password are wrapped in
        // double quotes as WifiConfiguration expects for text values, and an authType other than
        // 1, 2 or 3 leaves only the SSID set.
        WifiConfiguration apConfig = new WifiConfiguration();
        // All allowed-value sets are cleared so that only the bits set below apply.
        apConfig.allowedAuthAlgorithms.clear();
        apConfig.allowedGroupCiphers.clear();
        apConfig.allowedKeyManagement.clear();
        apConfig.allowedPairwiseCiphers.clear();
        apConfig.allowedProtocols.clear();
        apConfig.SSID = "\"" + ssid + "\"";
        WifiConfiguration tempConfig = findConfiguration(ssid);
        if (tempConfig != null) {
            wifiManager.removeNetwork(tempConfig.networkId);
        }
        //无密码
        if (authType == 1) {
            apConfig.wepKeys[0] = "";
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            apConfig.wepTxKeyIndex = 0;
        }
        //wep加密
        if (authType == 2) {
            apConfig.hiddenSSID = true;
            apConfig.wepKeys[0] = "\"" + pass + "\"";
            apConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            apConfig.wepTxKeyIndex = 0;
        }
        //wpa/wpa2
        if (authType == 3) {
            apConfig.preSharedKey = "\"" + pass + "\"";
            apConfig.hiddenSSID = true;
            apConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            apConfig.status = WifiConfiguration.Status.ENABLED;
        }
        return apConfig;
    }

    /**
     * 加入网络配置信息并启用该网络
     */
    public boolean addAndEnableNetwork(WifiConfiguration network) {
        int id = wifiManager.addNetwork(network);
        // Passing true tells the system to disable all other saved networks so the device tries
        // this one.
        return wifiManager.enableNetwork(id, true);
    }


    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    private WifiConfiguration findConfiguration(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null && configs.size() > 0) {
            for (WifiConfiguration configuration : configs) {
                // Both the raw and the quoted form of the argument are tried, so callers may pass
                // either; the first match wins.
                if (configuration.SSID.equals(ssid) || configuration.SSID.equals("\"" + ssid + "\"")) {
                    return configuration;
                }
            }
        }
        return null;
    }

    /**
     * 过滤热点，按信号强度从强到弱排序
     */
    private List<ScanResult> filterHotResults(List<ScanResult> results) {
        List<ScanResult> filterResult = new ArrayList<>();
        if (results != null) {
            for (ScanResult scanResult : results) {
                // Empty SSIDs are skipped before the marker check.
                if (!TextUtils.isEmpty(scanResult.SSID)
                        && scanResult.SSID.contains("HOT-小布丁")) {
                    filterResult.add(scanResult);
                }
            }
            // Every pair is compared over the full range and swapped when the first is stronger,
            // which leaves the list in descending level; for example levels -70, -50, -60 become
            // -50, -60, -70.
            for (int i = 0; i < filterResult.size(); i++) {
                for (int j = 0; j < filterResult.size(); j++) {
                    if (filterResult.get(i).level > filterResult.get(j).level) {
                        ScanResult temp = filterResult.get(i);
                        filterResult.set(i, filterResult.get(j));
                        filterResult.set(j, temp);
                    }
                }
            }
        }

        return filterResult;
    }
}
