/*
 * Holds int codes for idle (0), scanning (1) and connected (2), but stores and checks no current
 * state.
 */
package com.dravazo.voicecontroller.activity.ble.protocol;

/**
 * 蓝牙通信状态
 */
public class BleState {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_CONNECTED = 2;

}
