/*
 * Describes one connected device by name and IP address, both plain strings with no format check,
 * so any value, null included, is stored as given.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 已连接的盒子
 */
public class DomyDevice implements Serializable {

    private String deviceName;
    private String deviceIp;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    @Override
    public String toString() {
        // Both fields print quoted, and a null prints as 'null'.
        return "DomyDevice{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                '}';
    }
}
