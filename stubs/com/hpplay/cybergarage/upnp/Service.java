/*
 * Stand-in for the Lelink (hpplay) SDK's repackaged UPnP service (not served):
 * com.hpplay.cybergarage.upnp.Service. Knows its type, control URL and action names.
 */
package com.hpplay.cybergarage.upnp;

import java.util.ArrayList;
import java.util.List;

public class Service {
    private final String serviceType;
    private final String controlUrl;
    private final List<String> actionNames;

    public Service(String serviceType, String controlUrl, List<String> actionNames) {
        this.serviceType = serviceType;
        this.controlUrl = controlUrl;
        this.actionNames = actionNames;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getControlURL() {
        return controlUrl;
    }

    public List<String> getActionList() {
        return new ArrayList<>(actionNames);
    }

    /** A fresh action each call, so arguments of an earlier request don't linger. */
    public Action getAction(String name) {
        return actionNames.contains(name) ? new Action(this, name) : null;
    }
}
