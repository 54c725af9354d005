/*
 * Stand-in for Connect SDK (LG) device (not served): com.connectsdk.device.ConnectableDevice,
 * a TV found on the LAN (address and name).
 */
package com.connectsdk.device;

public class ConnectableDevice {
    private final String ipAddress;
    private final String friendlyName;

    public ConnectableDevice(String ipAddress, String friendlyName) {
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
