/*
 * Stand-in for Connect SDK (LG) discovery listener (not served): com.connectsdk.discovery.DiscoveryManagerListener.
 */
package com.connectsdk.discovery;

import com.connectsdk.device.ConnectableDevice;

public interface DiscoveryManagerListener {
    void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device);

    void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device);

    void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device);

    /**
     * The error here is typed as Exception, whereas Connect SDK's listener takes a
     * ServiceCommandError.
     */
    void onDiscoveryFailed(DiscoveryManager manager, Exception error);
}
