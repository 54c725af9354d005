/*
 * Stand-in for Connect SDK (LG) discovery (not served): com.connectsdk.discovery.DiscoveryManager.
 * No SSDP: the TV boxes are the addresses in the system property "tvbox.hosts" (comma separated,
 * e.g. 127.0.0.1). While started, every "tvbox.scan.interval.ms" (default 3000) it tries a TCP
 * connection to each one's box port ("tvbox.port", default 2222, the app's box link) and reports a
 * box whose port answers as added, and one that stops answering as removed. Listeners are called
 * on the main thread.
 */
package com.connectsdk.discovery;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.device.ConnectableDevice;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    public static final String HOSTS_PROPERTY = "tvbox.hosts";
    public static final String PORT_PROPERTY = "tvbox.port";
    public static final String INTERVAL_PROPERTY = "tvbox.scan.interval.ms";

    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ConnectableDevice> found = new LinkedHashMap<>();
    private volatile Thread scanner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public synchronized Map<String, ConnectableDevice> getAllDevices() {
        return new LinkedHashMap<>(found);
    }

    public static List<String> configuredHosts() {
        List<String> hosts = new ArrayList<>();
        for (String host : System.getProperty(HOSTS_PROPERTY, "").split("[,\\s]+")) {
            if (!host.isEmpty()) {
                hosts.add(host);
            }
        }
        return hosts;
    }

    public static String boxName(String host) {
        return "电视盒子 (" + host + ")";
    }

    public synchronized void start() {
        if (scanner != null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long interval = Long.getLong(INTERVAL_PROPERTY, 3000L);
                while (scanner == Thread.currentThread()) {
                    scanOnce();
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "tvbox-discovery");
        thread.setDaemon(true);
        scanner = thread;
        thread.start();
    }

    public synchronized void stop() {
        Thread thread = scanner;
        scanner = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** One probe of every configured address. */
    public void scanOnce() {
        int port = Integer.getInteger(PORT_PROPERTY, 2222);
        for (String host : configuredHosts()) {
            boolean answers;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), 1000);
                answers = true;
            } catch (Exception e) {
                // Every failure to connect only removes the box; this stub never calls
                // onDeviceUpdated or onDiscoveryFailed, both of which Connect SDK's
                // DiscoveryManager does call on its listeners.
                answers = false;
            }
            ConnectableDevice found1 = null;
            ConnectableDevice lost = null;
            synchronized (this) {
                if (answers && !found.containsKey(host)) {
                    found1 = new ConnectableDevice(host, boxName(host));
                    found.put(host, found1);
                } else if (!answers && found.containsKey(host)) {
                    lost = found.remove(host);
                }
            }
            final ConnectableDevice added = found1;
            final ConnectableDevice removed = lost;
            if (added == null && removed == null) {
                continue;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DiscoveryManagerListener l : listeners) {
                        if (added != null) {
                            l.onDeviceAdded(DiscoveryManager.this, added);
                        } else {
                            l.onDeviceRemoved(DiscoveryManager.this, removed);
                        }
                    }
                }
            });
        }
    }
}
