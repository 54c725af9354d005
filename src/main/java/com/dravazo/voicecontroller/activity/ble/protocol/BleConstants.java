/*
 * Holds string prefixes; LOG_PREFIX starts the log tag of each class here.
 */
package com.dravazo.voicecontroller.activity.ble.protocol;

/**
 * 常量工具类
 */

public interface BleConstants {

    String LOG_PREFIX = "BLE-";
    String NETWORK_PREFIX = "NT-";

}
