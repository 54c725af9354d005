/*
 * Stand-in for the roocore TV-link SDK's discovery result (missing from the tree, not served):
 * com.baidu.roocore.discovery.Device, a TV box's name and IP address.
 */
package com.baidu.roocore.discovery;

public class Device {
    private final String name;
    private final String ip;

    public Device(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return name + "@" + ip;
    }
}
