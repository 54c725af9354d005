/*
 * Static wrappers over the DiscoveryHelper and ControllerManager singletons for device discovery,
 * connection listeners, sending messages and disconnecting. Every method except getDevice catches
 * any exception and only prints its stack trace, so callers never learn that a call failed.
 */
package com.dravazo.voicecontroller.voice;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.roocore.discovery.Device;
import com.baidu.roocore.discovery.DiscoveryHelper;
import com.baidu.roocore.imp.ControllerManager;
import com.baidu.roocore.interfaces.controller.IConnectable;
import com.dravazo.voicecontroller.utils.LogUtils;

public class DeviceConnector {

    public static void init(Context context) {
        try {
            DiscoveryHelper.instance.init(context, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startDiscovery(DiscoveryHelper.ICallback listener) {
        try {
            DiscoveryHelper.instance.start(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopDiscovery() {
        try {
            if (DiscoveryHelper.instance != null) {
                DiscoveryHelper.instance.stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uninitializes discovery before closing the controller connection. Each step is skipped when
     * its singleton is null.
     */
    public static void disconnect() {
        try {
            if (DiscoveryHelper.instance != null) {
                LogUtils.log("断开连接了、、、");
                DiscoveryHelper.instance.uninit();
            }
            if (ControllerManager.instance != null) {
                ControllerManager.instance.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sending, like adding or removing a listener, runs only when the discovery singleton exists,
     * but the work itself goes through ControllerManager.instance. Any exception from it is caught
     * and printed.
     */
    public static void sendMessage(@NonNull String text) {
        try {
            if (DiscoveryHelper.instance != null) {
                ControllerManager.instance.send(text.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, this one has no null check and no try block, so any exception
     * reaches the caller.
     */
    public static Device getDevice() {

        return ControllerManager.instance.getDevice();
    }

    public static void addConnectListener(@NonNull IConnectable.ICallBack listener) {
        try {
            if (DiscoveryHelper.instance != null) {
                ControllerManager.instance.addConnectListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeConnectListener(@NonNull IConnectable.ICallBack listener) {
        try {
            if (DiscoveryHelper.instance != null) {
                ControllerManager.instance.removeConnectListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
