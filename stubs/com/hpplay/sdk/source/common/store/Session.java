/*
 * Stand-in for the Lelink (hpplay) casting SDK's session store (not served):
 * com.hpplay.sdk.source.common.store.Session. One random uid per process; the push uri names it.
 */
package com.hpplay.sdk.source.common.store;

import java.util.UUID;

public class Session {
    private static final Session INSTANCE = new Session();

    private final String uid = UUID.randomUUID().toString();

    public static Session getInstance() {
        return INSTANCE;
    }

    public String getUID() {
        return uid;
    }

    public String getPushUri() {
        return "lelink://" + uid;
    }
}
