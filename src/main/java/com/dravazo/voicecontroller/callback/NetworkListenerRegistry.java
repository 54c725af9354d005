package com.dravazo.voicecontroller.callback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the screens that want network and box-connection changes. The receivers and the connect
 * handler call the dispatch methods; every registered listener is told, in the order it was
 * added. A listener may remove itself while it is being told.
 */
public class NetworkListenerRegistry {

    private static final CopyOnWriteArrayList<NetworkListener> listeners = new CopyOnWriteArrayList<>();

    private NetworkListenerRegistry() {
    }

    /**
     * Adding the same listener twice keeps one entry, so it is told once per change.
     */
    public static void addListener(NetworkListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public static void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    public static void dispatchNetWifi() {
        for (NetworkListener listener : listeners) {
            listener.onNetWifi();
        }
    }

    public static void dispatchNoNetWifi() {
        for (NetworkListener listener : listeners) {
            listener.onNoNetWifi();
        }
    }

    public static void dispatchNetConnect() {
        for (NetworkListener listener : listeners) {
            listener.onNetConnect();
        }
    }

    public static void dispatchNetConnectLost() {
        for (NetworkListener listener : listeners) {
            listener.onNetConnectLost();
        }
    }
}
