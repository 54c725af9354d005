package com.dravazo.voicecontroller;

import com.dravazo.voicecontroller.stub.backend.BackendServer;
import com.dravazo.voicecontroller.stub.tvbox.DlnaReceiver;
import com.dravazo.voicecontroller.utils.LelinkCastManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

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

    /**
     * Starts the DLNA receiver stand-in and names it as the TV box to cast to (tvbox.hosts, tvbox.dlna.port);
     * returns what the two properties held before, for {@link #stopReceiver}.
     */
    public static String[] startReceiver() throws IOException {
        int port = DlnaReceiver.start(0);
        String[] old = {System.getProperty("tvbox.hosts"), System.getProperty("tvbox.dlna.port")};
        System.setProperty("tvbox.hosts", "127.0.0.1");
        System.setProperty("tvbox.dlna.port", Integer.toString(port));
        return old;
    }

    /** Forgets the chosen cast device, stops the receiver stand-in and puts back the properties startReceiver found. */
    public static void stopReceiver(String[] old) {
        LelinkCastManager.getInstance().clearSelectedService();
        DlnaReceiver.stop();
        restore("tvbox.hosts", old[0]);
        restore("tvbox.dlna.port", old[1]);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** The response body of the connection, as UTF-8 text. */
    public static String read(HttpURLConnection c) throws Exception {
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
