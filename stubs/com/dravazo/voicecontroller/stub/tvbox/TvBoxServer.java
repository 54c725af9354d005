/*
 * Stand-in for the TV box (a device): a small TCP server on 127.0.0.1 that speaks the two links the
 * phone app opens to it, and prints what it receives.
 *
 * 1. The box link (activity/netty: NettyUtil/ImConnection/HeartBeatClientHandler/KeyCodeSender/
 *    FileUploadUtil), port "tvbox.port" (default 2222). The phone writes unframed UTF-8: JSON key
 *    commands {"type":1|2|3,"content":{"keyCode":..,"keyEvent":..,"streamlength":..}} (1 press,
 *    2 stream, 3 release), the heartbeat text "心跳包", and after a stream command with keyCode 8
 *    and streamlength N > 0 (the voice file notice) the N raw PCM bytes of the voice file. On
 *    connect the box greets with HeartBeatClientHandler.HELLO_MSG; every "tvbox.heartbeat.ms"
 *    (default 20000) it sends the server heartbeat "Heart beat of server", which the phone answers.
 *    A connection that closes at once (the discovery probe) is only logged.
 * 2. The roocore link (com.baidu.roocore.imp.NettyController), port "tvbox.roo.port" (default
 *    10605; the phone tries 10605..10609). Packets: 20-byte header of five little-endian int32
 *    (magic 0x21556688, body length, type, session id, checksum) + body + "#end#". Phone type 1
 *    (handshake) is answered with type 1 {"key":..,"cuid":"tv",..}; type 5 with type 5
 *    {"info":{}}; each heartbeat (type 0) is echoed; type 6 data is logged.
 *
 * Start: java -cp ... com.dravazo.voicecontroller.stub.tvbox.TvBoxServer [port [rooPort]]
 * In-process: TvBoxServer.start(0, 0) (any free ports), getPort(), getRooPort(), received(), stop().
 */
package com.dravazo.voicecontroller.stub.tvbox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TvBoxServer {

    public static final int DEFAULT_PORT = 2222;
    public static final int DEFAULT_ROO_PORT = 10605;

    public static final String HEARTBEAT = "\u5fc3\u8df3\u5305";
    public static final String HELLO = "Hello HeartBeat :" + HEARTBEAT;
    public static final String SERVER_HEARTBEAT = "Heart beat of server";

    static final int ROO_MAGIC = 0x21556688;
    static final byte[] ROO_END = "#end#".getBytes(StandardCharsets.US_ASCII);
    static final int ROO_KEY = 1234;

    private static TvBoxServer running;

    private final ServerSocket boxSocket;
    private final ServerSocket rooSocket;
    private final long heartbeatMs;
    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
    private final List<String> received = new CopyOnWriteArrayList<String>();
    private volatile boolean open = true;

    private TvBoxServer(int port, int rooPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        boxSocket = new ServerSocket(port, 50, loopback);
        try {
            rooSocket = new ServerSocket(rooPort, 50, loopback);
        } catch (IOException e) {
            boxSocket.close();
            throw e;
        }
        heartbeatMs = Long.getLong("tvbox.heartbeat.ms", 20000L);
    }

    /** Starts both links on 127.0.0.1 (0 = any free port) and returns the box link's port. */
    public static synchronized int start(int port, int rooPort) throws IOException {
        if (running != null) {
            running.shutdown();
        }
        running = new TvBoxServer(port, rooPort);
        running.accept(running.boxSocket, false);
        running.accept(running.rooSocket, true);
        log("box link on 127.0.0.1:" + getPort() + ", roocore link on 127.0.0.1:" + getRooPort());
        return getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.shutdown();
            running = null;
        }
    }

    public static synchronized int getPort() {
        return running == null ? -1 : running.boxSocket.getLocalPort();
    }

    public static synchronized int getRooPort() {
        return running == null ? -1 : running.rooSocket.getLocalPort();
    }

    /**
     * What the box has received so far, one line per item as printed: "connect", "heartbeat",
     * "key type=1 keyCode=19 keyEvent=...", "voice-notice length=N", "voice bytes=N",
     * "roo type=1 {...}", "roo heartbeat", "roo data {...}".
     */
    public static synchronized List<String> received() {
        return running == null ? new ArrayList<String>() : new ArrayList<String>(running.received);
    }

    /** Sends the server heartbeat to every connected phone now (as the timer does). */
    public static synchronized void sendServerHeartbeat() {
        if (running != null) {
            running.broadcast(SERVER_HEARTBEAT);
        }
    }

    /** Closes every phone connection (the box going away); the ports stay open. */
    public static synchronized void dropClients() {
        if (running != null) {
            for (Socket socket : running.clients) {
                closeQuietly(socket);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("tvbox.port", DEFAULT_PORT);
        int rooPort = Integer.getInteger("tvbox.roo.port", DEFAULT_ROO_PORT);
        if (args.length > 0) {
            port = Integer.parseInt(args[0].trim());
        }
        if (args.length > 1) {
            rooPort = Integer.parseInt(args[1].trim());
        }
        start(port, rooPort);
        log("point the app here with -Dtvbox.hosts=127.0.0.1 -Dtvbox.port=" + getPort());
        try {
            new java.util.concurrent.CountDownLatch(1).await(); // serve until the process is stopped
        } catch (InterruptedException e) {
            stop();
        }
    }

    private void shutdown() {
        open = false;
        closeQuietly(boxSocket);
        closeQuietly(rooSocket);
        for (Socket socket : clients) {
            closeQuietly(socket);
        }
    }

    private void accept(final ServerSocket server, final boolean roo) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (open) {
                    final Socket socket;
                    try {
                        socket = server.accept();
                    } catch (IOException e) {
                        return;
                    }
                    clients.add(socket);
                    Thread reader = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (roo) {
                                    serveRoo(socket);
                                } else {
                                    serveBox(socket);
                                }
                            } catch (IOException e) {
                                // the phone went away
                            } finally {
                                clients.remove(socket);
                                closeQuietly(socket);
                            }
                        }
                    }, roo ? "tvbox-roo" : "tvbox-link");
                    reader.setDaemon(true);
                    reader.start();
                }
            }
        }, roo ? "tvbox-roo-accept" : "tvbox-accept");
        thread.setDaemon(true);
        thread.start();
    }

    private void record(String line) {
        received.add(line);
        log(line);
    }

    // ---- box link --------------------------------------------------------------------------

    private void serveBox(final Socket socket) throws IOException {
        final OutputStream out = socket.getOutputStream();
        InputStream in = socket.getInputStream();
        write(out, HELLO);
        // A discovery probe closes at once; a phone link stays open (and may stay silent).
        int first;
        socket.setSoTimeout(300);
        try {
            first = in.read();
        } catch (java.net.SocketTimeoutException e) {
            first = -2;
        }
        socket.setSoTimeout(0);
        if (first == -1) {
            log("probe from " + socket.getRemoteSocketAddress());
            return;
        }
        record("connect");
        Thread beat = new Thread(new Runnable() {
            @Override
            public void run() {
                while (open && !socket.isClosed()) {
                    try {
                        Thread.sleep(heartbeatMs);
                        write(out, SERVER_HEARTBEAT);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }, "tvbox-heartbeat");
        beat.setDaemon(true);
        beat.start();
        BoxLinkParser parser = new BoxLinkParser();
        byte[] buffer = new byte[8192];
        int n = 0;
        if (first >= 0) {
            buffer[0] = (byte) first;
            n = 1;
        }
        do {
            for (String line : parser.feed(buffer, n)) {
                record(line);
            }
            n = in.read(buffer);
        } while (n >= 0);
        beat.interrupt();
    }

    private static synchronized void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void broadcast(String text) {
        for (Socket socket : clients) {
            if (socket.getLocalPort() == boxSocket.getLocalPort()) {
                try {
                    write(socket.getOutputStream(), text);
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Splits the phone's unframed byte stream into heartbeats, JSON key commands and voice file
     * bytes (counted down from the length in the voice notice).
     */
    static final class BoxLinkParser {
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        private long voiceRemaining;
        private long voiceReceived;

        List<String> feed(byte[] data, int length) {
            List<String> lines = new ArrayList<String>();
            pending.write(data, 0, length);
            byte[] bytes = pending.toByteArray();
            int pos = 0;
            while (pos < bytes.length) {
                if (voiceRemaining > 0) {
                    int take = (int) Math.min(voiceRemaining, bytes.length - pos);
                    voiceRemaining -= take;
                    voiceReceived += take;
                    pos += take;
                    if (voiceRemaining == 0) {
                        lines.add("voice bytes=" + voiceReceived);
                    }
                    continue;
                }
                byte[] beat = HEARTBEAT.getBytes(StandardCharsets.UTF_8);
                if (startsWith(bytes, pos, beat)) {
                    lines.add("heartbeat");
                    pos += beat.length;
                } else if (bytes[pos] == '{') {
                    int end = jsonEnd(bytes, pos);
                    if (end < 0) {
                        break;
                    }
                    lines.add(keyLine(new String(bytes, pos, end - pos, StandardCharsets.UTF_8)));
                    pos = end;
                } else if (beat.length > bytes.length - pos && startsWith(beat, 0,
                        copy(bytes, pos, bytes.length - pos))) {
                    break;
                } else {
                    lines.add("unknown byte " + (bytes[pos] & 0xff));
                    pos++;
                }
            }
            pending.reset();
            pending.write(bytes, pos, bytes.length - pos);
            return lines;
        }

        private String keyLine(String json) {
            try {
                JsonObject object = JsonParser.parseString(json).getAsJsonObject();
                int type = object.get("type").getAsInt();
                JsonObject content = object.getAsJsonObject("content");
                int keyCode = content.get("keyCode").getAsInt();
                JsonElement event = content.get("keyEvent");
                long streamLength = content.has("streamlength") ? content.get("streamlength").getAsLong() : 0;
                if (type == 2 && keyCode == 8) {
                    if (streamLength > 0) {
                        voiceRemaining = streamLength;
                        voiceReceived = 0;
                        return "voice-notice length=" + streamLength;
                    }
                    return "voice-start";
                }
                return "key type=" + type + " keyCode=" + keyCode + " keyEvent="
                        + (event == null || event.isJsonNull() ? "" : event.getAsString());
            } catch (RuntimeException e) {
                return "text " + json;
            }
        }

        /** Index after the JSON object starting at start, or -1 when it is not complete yet. */
        private static int jsonEnd(byte[] bytes, int start) {
            int depth = 0;
            boolean inString = false;
            for (int i = start; i < bytes.length; i++) {
                byte b = bytes[i];
                if (inString) {
                    if (b == '\\') {
                        i++;
                    } else if (b == '"') {
                        inString = false;
                    }
                } else if (b == '"') {
                    inString = true;
                } else if (b == '{') {
                    depth++;
                } else if (b == '}' && --depth == 0) {
                    return i + 1;
                }
            }
            return -1;
        }
    }

    // ---- roocore link ----------------------------------------------------------------------

    private void serveRoo(Socket socket) throws IOException {
        OutputStream out = socket.getOutputStream();
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            pending.write(buffer, 0, n);
            byte[] bytes = pending.toByteArray();
            int pos = 0;
            int end;
            while ((end = indexOf(bytes, ROO_END, pos)) >= 0) {
                handleRooPacket(out, copy(bytes, pos, end - pos));
                pos = end + ROO_END.length;
            }
            pending.reset();
            pending.write(bytes, pos, bytes.length - pos);
        }
    }

    private void handleRooPacket(OutputStream out, byte[] frame) throws IOException {
        if (frame.length < 20) {
            record("roo short frame " + frame.length);
            return;
        }
        ByteBuffer header = ByteBuffer.wrap(frame, 0, 20).order(ByteOrder.LITTLE_ENDIAN);
        int magic = header.getInt();
        int length = header.getInt();
        int type = header.getInt();
        if (magic != ROO_MAGIC || length < 0 || length > frame.length - 20) {
            record("roo bad frame");
            return;
        }
        String body = new String(frame, 20, length, StandardCharsets.UTF_8);
        switch (type) {
            case 0:
                record("roo heartbeat");
                writeRoo(out, 0, new byte[0]);
                break;
            case 1:
                record("roo type=1 " + body);
                writeRoo(out, 1, ("{\"key\":" + ROO_KEY + ",\"cuid\":\"tv\",\"sv\":\"9\",\"m\":\"Stub TV\",\"v\":\"1\"}")
                        .getBytes(StandardCharsets.UTF_8));
                break;
            case 5:
                record("roo type=5");
                writeRoo(out, 5, "{\"info\":{}}".getBytes(StandardCharsets.UTF_8));
                break;
            case 6:
                record("roo data " + body);
                break;
            default:
                record("roo type=" + type + " " + body);
        }
    }

    private static synchronized void writeRoo(OutputStream out, int type, byte[] body) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(ROO_MAGIC).putInt(body.length).putInt(type).putInt(0).putInt(ROO_KEY + body.length);
        out.write(header.array());
        out.write(body);
        out.write(ROO_END);
        out.flush();
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static boolean startsWith(byte[] bytes, int pos, byte[] prefix) {
        if (bytes.length - pos < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (bytes[pos + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] bytes, byte[] target, int from) {
        for (int i = from; i <= bytes.length - target.length; i++) {
            if (startsWith(bytes, i, target)) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] copy(byte[] bytes, int pos, int length) {
        byte[] out = new byte[length];
        System.arraycopy(bytes, pos, out, 0, length);
        return out;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    static void log(String message) {
        System.out.println("[tvbox] " + message);
    }
}
