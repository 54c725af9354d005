/*
 * Stand-in for the Lelink (hpplay) SDK's repackaged UPnP device (not served):
 * com.hpplay.cybergarage.upnp.Device. A media renderer at http://host:port whose AVTransport:1
 * and RenderingControl:1 services take SOAP control requests at /AVTransport/control and
 * /RenderingControl/control (no SSDP or description fetch: the address comes from the browse).
 */
package com.hpplay.cybergarage.upnp;

import java.util.Arrays;

public class Device {
    public static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    public static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

    private final String host;
    private final int port;
    private final Service avTransport;
    private final Service renderingControl;

    public Device(String host, int port) {
        this.host = host;
        this.port = port;
        String base = "http://" + host + ":" + port;
        avTransport = new Service(AV_TRANSPORT, base + "/AVTransport/control", Arrays.asList(
                "SetAVTransportURI", "Play", "Pause", "Stop", "Seek",
                "GetTransportInfo", "GetPositionInfo", "GetMediaInfo"));
        renderingControl = new Service(RENDERING_CONTROL, base + "/RenderingControl/control", Arrays.asList(
                "GetVolumeDBRange", "GetVolume", "SetVolume", "GetMute", "SetMute"));
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public Service getService(String serviceType) {
        if (AV_TRANSPORT.equals(serviceType)) {
            return avTransport;
        }
        if (RENDERING_CONTROL.equals(serviceType)) {
            return renderingControl;
        }
        return null;
    }
}
