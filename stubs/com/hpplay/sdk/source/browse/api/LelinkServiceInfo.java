/*
 * Stand-in for the Lelink (hpplay) casting SDK API (not served):
 * com.hpplay.sdk.source.browse.api.LelinkServiceInfo, one receiver found by a browse.
 */
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;
    private final String ip;
    private final int port;

    public LelinkServiceInfo(String name, String ip, int port) {
        this.name = name;
        this.ip = ip;
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    /** The receiver's DLNA (UPnP control) port. */
    public int getPort() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LelinkServiceInfo && ((LelinkServiceInfo) o).ip.equals(ip) && ((LelinkServiceInfo) o).port == port;
    }

    @Override
    public int hashCode() {
        return ip.hashCode() * 31 + port;
    }

    @Override
    public String toString() {
        return name + "@" + ip + ":" + port;
    }
}
