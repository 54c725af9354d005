/*
 * Stand-in for the roocore TV-link SDK's discovery wrapper (missing from the tree, not served):
 * com.baidu.roocore.discovery.DiscoveryHelper. Wraps the Connect SDK stand-in's DiscoveryManager,
 * which finds the TV boxes at the addresses in the system property "tvbox.hosts" whose box port
 * answers. init registers ControllerManager's listener (drops the link when its box disappears);
 * start reports the map ip -> Device to the callback at once when it holds boxes and after every change,
 * on the main thread. The init filter argument has no effect (only one kind of box exists). The first
 * init with a context also initialises the SDK's Reporter (which ControllerManager's connect results use).
 */
package com.baidu.roocore.discovery;

import android.content.Context;

import com.baidu.roocore.imp.ControllerManager;
import com.baidu.roocore.utils.Reporter;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;

import java.util.LinkedHashMap;
import java.util.Map;

public enum DiscoveryHelper {
    instance;

    public interface ICallback {
        void onDiscovery(Map<String, Device> map);
    }

    private final Map<String, Device> map = new LinkedHashMap<>();
    private DiscoveryManager manager;
    private volatile ICallback callback;
    private boolean reporterReady;

    private final DefaultDiscoveryListener listener = new DefaultDiscoveryListener() {
        @Override
        public void onDeviceAdded(DiscoveryManager m, ConnectableDevice device) {
            synchronized (map) {
                map.put(device.getIpAddress(), new Device(device.getFriendlyName(), device.getIpAddress()));
            }
            report();
        }

        @Override
        public void onDeviceRemoved(DiscoveryManager m, ConnectableDevice device) {
            synchronized (map) {
                map.remove(device.getIpAddress());
            }
            report();
        }
    };

    public synchronized void init(Context context, int filter) {
        if (!reporterReady && context != null) {
            // the SDK's entry point hands its reporter (and through it DeviceInfo) the app context
            Reporter.getInstance().init(context.getApplicationContext(), false);
            reporterReady = true;
        }
        if (manager == null) {
            manager = new DiscoveryManager();
            manager.addListener(listener);
            manager.addListener(ControllerManager.instance.getListener());
        }
    }

    public synchronized void start(ICallback callback) {
        if (manager == null) {
            init(null, 1);
        }
        this.callback = callback;
        if (!map.isEmpty()) {
            report();
        }
        manager.start();
    }

    public synchronized void stop() {
        callback = null;
        if (manager != null) {
            manager.stop();
        }
    }

    public synchronized void uninit() {
        stop();
        if (manager != null) {
            manager.removeListener(listener);
            manager.removeListener(ControllerManager.instance.getListener());
            manager = null;
        }
        synchronized (map) {
            map.clear();
        }
    }

    public Map<String, Device> getMap() {
        synchronized (map) {
            return new LinkedHashMap<>(map);
        }
    }

    private void report() {
        ICallback cb = callback;
        if (cb != null) {
            cb.onDiscovery(getMap());
        }
    }
}
