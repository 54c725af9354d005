/*
 * Stand-in for the Lelink (hpplay) SDK's repackaged UPnP event listener (not served):
 * com.hpplay.cybergarage.upnp.event.EventListener. The stand-in ControlPoint runs no GENA event
 * server, so nothing calls it yet.
 */
package com.hpplay.cybergarage.upnp.event;

public interface EventListener {
    void eventNotifyReceived(String uuid, long seq, String varName, String value);
}
