/*
 * Stand-in for the Lelink (hpplay) SDK's repackaged UPnP control point (not served):
 * com.hpplay.cybergarage.upnp.ControlPoint. Keeps the event listeners; it runs no GENA event
 * server, so subscribe answers false (not subscribed) and the callers poll instead.
 */
package com.hpplay.cybergarage.upnp;

import com.hpplay.cybergarage.upnp.event.EventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlPoint {
    private static volatile ControlPoint lastest;

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public ControlPoint() {
        lastest = this;
    }

    public static ControlPoint getLastestControlPoint() {
        return lastest;
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    public boolean subscribe(Service service) {
        return false;
    }

    public void unsubscribe() {
    }
}
