/*
 * Gathers device identifiers once and caches them in static fields, which the getters then return.
 * init does all the work on its first call. It reads the supply id and version from the app's
 * manifest meta-data and derives a UUID from hash codes of the telephony device id, SIM serial and
 * Android ID. It then picks a Wi-Fi MAC address according to the API level and takes a device id,
 * falling back to the Android ID. Until init has run, the getters return null or zero.
 */
package com.baidu.roocore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {

    private static String uuid = null;
    private static int supplyId = 0;
    private static String appVersion = null;

    static private String macAddress;

    static private String deviceId;

    static void init(Context context) {
        Logger.logInfo("Utility", "init");
        // uuid doubles as the initialized flag, so every later call skips the whole block.
        if (uuid == null) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                Logger.logInfo("Utility", "applicaionid : " + context.getPackageName());
                supplyId = ai.metaData.getInt("ROO_SDK_SUPPLYID");
                Logger.logInfo("Utility", "supply : " + supplyId);
                appVersion = ai.metaData.getString("ROO_SDK_VERSION");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            final String tmDevice, tmSerial, androidId;
            // Concatenating with an empty string turns a null result into the text null, so the
            // hashCode calls below cannot throw.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // androidId's hash fills the high 64 bits. The low 64 bits carry the device id hash
            // shifted up 32 bits, OR-ed with the SIM serial hash, so the same three inputs give
            // the same UUID string.
            final UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                    | tmSerial.hashCode());
            uuid = deviceUuid.toString();

            // This fallback is kept whenever no wlan0 address can be read.
            macAddress = "02:00:00:00:00:00";
            // From API 23 the address comes from the wlan0 network interface, and older levels ask
            // WifiManager instead.
            if (Build.VERSION.SDK_INT >= 23) {
                List<NetworkInterface> all = null;
                try {
                    all = Collections.list(NetworkInterface.getNetworkInterfaces());
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                for (NetworkInterface nif : all) {

                    if (!nif.getName().equalsIgnoreCase("wlan0"))
                        continue;

                    byte[] macBytes = new byte[0];
                    try {
                        macBytes = nif.getHardwareAddress();
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }

                    // A null hardware address stops the scan and leaves the fallback in place.
                    if (macBytes == null) {
                        break;
                    }

                    StringBuilder res1 = new StringBuilder();
                    // Each byte becomes two uppercase hex digits and a colon, and negative bytes
                    // print as unsigned. For example, {0x0A, (byte) 0xF0} builds 0A:F0: and the
                    // trailing colon is removed below.
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    macAddress = res1.toString();
                }

            } else {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The fallback stays if WifiInfo reports no address.
                if (wifiInfo.getMacAddress() != null) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }

            // Unlike uuid, this is the raw telephony id, replaced by the Android ID when telephony
            // returns null.
            deviceId = tm.getDeviceId();
            if (deviceId == null) {
                deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

        }
    }

    static String getDeviceId() {
        return deviceId;
    }

    static public String getUuid() {
        return uuid;
    }

    static String getMacAddress() {
        return macAddress;
    }

    static int getSupplyId() {
        return supplyId;
    }

    static public String getAppVersion() {
        return appVersion;
    }

    /**
     * Returns the same meta-data value as getAppVersion.
     */
    static String getSdkVersion() {
        return appVersion;
    }

    static int getSoftId() {
        return 170;
    }
}
