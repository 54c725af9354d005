package com.dravazo.voicecontroller.activity.ble.socket;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

/**
 * Holds the socket link to a box reached over its own hotspot. Only its teardown is used: the
 * hotspot page calls destroy() when it goes away, which closes the socket if one is open and
 * drops the shared instance.
 */
public class WifiSocketManager {

    private static final String TAG = "WifiSocketManager";
    private static WifiSocketManager instance;

    private Socket socket;

    private WifiSocketManager() {
    }

    public static synchronized WifiSocketManager getInstance() {
        if (instance == null) {
            instance = new WifiSocketManager();
        }
        return instance;
    }

    public void destroy() {
        synchronized (WifiSocketManager.class) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Log.e(TAG, "destroy: " + e.getMessage());
                }
                socket = null;
            }
            instance = null;
        }
    }
}
