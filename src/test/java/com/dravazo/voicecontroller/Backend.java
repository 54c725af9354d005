package com.dravazo.voicecontroller;

import com.dravazo.voicecontroller.stub.backend.BackendServer;

import java.io.IOException;

/** Test support: the backend stand-in, started once per test JVM, with the app's HTTP pointed at it (api.host). */
public final class Backend {

    private Backend() {
    }

    /** Starts the backend stand-in if it isn't running and sets api.host to it; returns its port. */
    public static synchronized int start() {
        try {
            int port = BackendServer.getPort();
            if (port < 0) {
                port = BackendServer.start(0);
            }
            System.setProperty("api.host", "127.0.0.1:" + port);
            return port;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }
}
