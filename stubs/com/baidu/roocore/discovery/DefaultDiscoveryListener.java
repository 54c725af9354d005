/*
 * Stand-in for the roocore TV-link SDK's listener base (missing from the tree, not served):
 * com.baidu.roocore.discovery.DefaultDiscoveryListener, a Connect SDK discovery listener whose
 * callbacks do nothing until a subclass overrides them.
 */
package com.baidu.roocore.discovery;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;

public class DefaultDiscoveryListener implements DiscoveryManagerListener {

    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
    }

    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, Exception error) {
    }
}
