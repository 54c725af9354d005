/*
 * Stand-in for the cast receiver on the TV box (a device): a DLNA/UPnP media renderer's control
 * side, as a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver). It takes the SOAP 1.1
 * control requests the Lelink stand-in sends (stubs/com/hpplay/cybergarage/upnp/Action) at
 * /AVTransport/control (AVTransport:1: SetAVTransportURI, Play, Pause, Stop, Seek, GetPositionInfo,
 * GetTransportInfo, GetMediaInfo) and /RenderingControl/control (RenderingControl:1: SetVolume,
 * GetVolume, GetVolumeDBRange, SetMute, GetMute), answers them as a renderer does and prints and
 * records each one ("[dlna] ..."). No SSDP, description or eventing, and no media is fetched: the
 * "playing" position runs with the clock over a fixed duration (DURATION_SECONDS) and stops at its
 * end. Invalid transitions get a UPnP fault (HTTP 500, 701 "Transition not available").
 *
 * Start: java -cp ... com.dravazo.voicecontroller.stub.tvbox.DlnaReceiver [port] (default 49152,
 * the app's "tvbox.dlna.port"). In-process: DlnaReceiver.start(0) (any free port) returns the port;
 * received(), transportState(), currentUri(), volume(), positionSeconds(), stop().
 */
package com.dravazo.voicecontroller.stub.tvbox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DlnaReceiver {

    public static final int DEFAULT_PORT = 49152;
    /** Length of whatever is cast: the receiver plays no real media. */
    public static final int DURATION_SECONDS = 45 * 60;

    static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

    private static final Pattern BODY = Pattern.compile("<s:Body>\\s*<u:(\\w+)[^>]*>(.*)</u:\\1>", Pattern.DOTALL);
    private static final Pattern ARG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    private static DlnaReceiver running;

    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<String>();

    // renderer state, guarded by this
    private String uri = "";
    private String state = "NO_MEDIA_PRESENT";
    private long positionMs;
    private long playingSince;
    private int volume = 30;
    private boolean mute;

    private DlnaReceiver(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        server.createContext("/AVTransport/control", new Control(AV_TRANSPORT));
        server.createContext("/RenderingControl/control", new Control(RENDERING_CONTROL));
        server.start();
    }

    /** Starts the receiver on 127.0.0.1 (0 = any free port) and returns its port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        running = new DlnaReceiver(port);
        log("renderer on 127.0.0.1:" + getPort());
        return getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static synchronized int getPort() {
        return running == null ? -1 : running.server.getAddress().getPort();
    }

    /**
     * The control requests received so far, in order, as printed: the action name and its
     * arguments other than InstanceID/Channel/CurrentURIMetaData, e.g. "SetAVTransportURI
     * CurrentURI=http://...", "Play Speed=1", "Seek Unit=REL_TIME Target=00:01:40",
     * "SetVolume DesiredVolume=60", "GetPositionInfo".
     */
    public static synchronized List<String> received() {
        return running == null ? new ArrayList<String>() : new ArrayList<String>(running.received);
    }

    /** NO_MEDIA_PRESENT, STOPPED, PLAYING or PAUSED_PLAYBACK. */
    public static synchronized String transportState() {
        if (running == null) {
            return null;
        }
        synchronized (running) {
            running.advance();
            return running.state;
        }
    }

    public static synchronized String currentUri() {
        return running == null ? null : running.uri;
    }

    public static synchronized int volume() {
        return running == null ? -1 : running.volume;
    }

    public static synchronized long positionSeconds() {
        if (running == null) {
            return -1;
        }
        synchronized (running) {
            running.advance();
            return running.positionMs / 1000;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("tvbox.dlna.port", DEFAULT_PORT);
        if (args.length > 0) {
            port = Integer.parseInt(args[0].trim());
        }
        start(port);
        log("point the app here with -Dtvbox.hosts=127.0.0.1 -Dtvbox.dlna.port=" + getPort());
        try {
            new java.util.concurrent.CountDownLatch(1).await(); // serve until the process is stopped
        } catch (InterruptedException e) {
            stop();
        }
    }

    private final class Control implements HttpHandler {
        private final String serviceType;

        Control(String serviceType) {
            this.serviceType = serviceType;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    reply(exchange, 405, "");
                    return;
                }
                Matcher body = BODY.matcher(readBody(exchange.getRequestBody()));
                if (!body.find()) {
                    reply(exchange, 500, fault(402, "Invalid Args"));
                    return;
                }
                String action = body.group(1);
                Map<String, String> in = new LinkedHashMap<String, String>();
                Matcher arg = ARG.matcher(body.group(2));
                while (arg.find()) {
                    in.put(arg.group(1), unescape(arg.group(2)));
                }
                record(action, in);
                Map<String, String> out = new LinkedHashMap<String, String>();
                int error;
                synchronized (DlnaReceiver.this) {
                    advance();
                    error = AV_TRANSPORT.equals(serviceType) ? transport(action, in, out) : rendering(action, in, out);
                }
                if (error != 0) {
                    reply(exchange, 500, fault(error, error == 401 ? "Invalid Action"
                            : error == 402 ? "Invalid Args" : "Transition not available"));
                    return;
                }
                StringBuilder xml = new StringBuilder();
                xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                        .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                        .append(" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                        .append("<u:").append(action).append("Response xmlns:u=\"").append(serviceType).append("\">");
                for (Map.Entry<String, String> e : out.entrySet()) {
                    xml.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
                            .append("</").append(e.getKey()).append('>');
                }
                xml.append("</u:").append(action).append("Response></s:Body></s:Envelope>");
                reply(exchange, 200, xml.toString());
            } finally {
                exchange.close();
            }
        }
    }

    /** AVTransport:1. Returns 0 or a UPnP error code. */
    private int transport(String action, Map<String, String> in, Map<String, String> out) {
        switch (action) {
            case "SetAVTransportURI":
                String next = in.get("CurrentURI");
                if (next == null || next.isEmpty()) {
                    return 402;
                }
                uri = next;
                positionMs = 0;
                state = "STOPPED";
                return 0;
            case "Play":
                if (uri.isEmpty()) {
                    return 701;
                }
                if (!"PLAYING".equals(state)) {
                    state = "PLAYING";
                    playingSince = System.currentTimeMillis();
                }
                return 0;
            case "Pause":
                if (!"PLAYING".equals(state)) {
                    return 701;
                }
                state = "PAUSED_PLAYBACK";
                return 0;
            case "Stop":
                if (uri.isEmpty()) {
                    return 701;
                }
                state = "STOPPED";
                positionMs = 0;
                return 0;
            case "Seek":
                // The Unit argument is never read, so every Target is taken as a clock time.
                // AVTransport also defines other seek units, such as TRACK_NR with a plain number,
                // and here such a target gives -1 from toSeconds and so fault 701.
                long target = toSeconds(in.get("Target"));
                if (uri.isEmpty() || target < 0 || target > DURATION_SECONDS) {
                    return 701;
                }
                positionMs = target * 1000L;
                playingSince = System.currentTimeMillis();
                return 0;
            case "GetPositionInfo":
                out.put("Track", uri.isEmpty() ? "0" : "1");
                out.put("TrackDuration", uri.isEmpty() ? "00:00:00" : toTime(DURATION_SECONDS));
                // The metadata sent with SetAVTransportURI is not kept. TrackMetaData, and
                // CurrentURIMetaData in GetMediaInfo, always come back empty, where a renderer
                // would echo the DIDL-Lite it received.
                out.put("TrackMetaData", "");
                out.put("TrackURI", uri);
                out.put("RelTime", toTime(positionMs / 1000));
                out.put("AbsTime", toTime(positionMs / 1000));
                out.put("RelCount", "2147483647");
                out.put("AbsCount", "2147483647");
                return 0;
            case "GetTransportInfo":
                out.put("CurrentTransportState", state);
                out.put("CurrentTransportStatus", "OK");
                out.put("CurrentSpeed", "1");
                return 0;
            case "GetMediaInfo":
                out.put("NrTracks", uri.isEmpty() ? "0" : "1");
                out.put("MediaDuration", uri.isEmpty() ? "00:00:00" : toTime(DURATION_SECONDS));
                out.put("CurrentURI", uri);
                out.put("CurrentURIMetaData", "");
                return 0;
            default:
                return 401;
        }
    }

    /** RenderingControl:1. Returns 0 or a UPnP error code. */
    private int rendering(String action, Map<String, String> in, Map<String, String> out) {
        switch (action) {
            // The Channel argument is ignored, so one volume and one mute flag stand for every
            // channel, unlike RenderingControl, which keeps them per channel such as Master, LF
            // and RF.
            case "GetVolume":
                out.put("CurrentVolume", Integer.toString(volume));
                return 0;
            case "SetVolume":
                try {
                    int v = Integer.parseInt(String.valueOf(in.get("DesiredVolume")).trim());
                    if (v < 0 || v > 100) {
                        return 402;
                    }
                    volume = v;
                    return 0;
                } catch (NumberFormatException e) {
                    return 402;
                }
            case "GetVolumeDBRange":
                // The range returned is the 0–100 volume scale. RenderingControl defines MinValue
                // and MaxValue of GetVolumeDBRange as signed values in 1/256 dB, and this stub has
                // no VolumeDB at all.
                out.put("MinValue", "0");
                out.put("MaxValue", "100");
                return 0;
            case "GetMute":
                out.put("CurrentMute", mute ? "1" : "0");
                return 0;
            case "SetMute":
                String m = in.get("DesiredMute");
                // Any value other than "1" or "true" in any letter case unmutes, including a
                // missing or malformed DesiredMute. SetMute never answers with fault 402.
                mute = "1".equals(m) || "true".equalsIgnoreCase(m);
                return 0;
            default:
                return 401;
        }
    }

    /** Moves the playing position on by the time passed; at the end the media stops. */
    private void advance() {
        if ("PLAYING".equals(state)) {
            long now = System.currentTimeMillis();
            positionMs += now - playingSince;
            playingSince = now;
            if (positionMs >= DURATION_SECONDS * 1000L) {
                positionMs = 0;
                state = "STOPPED";
            }
        }
    }

    private void record(String action, Map<String, String> in) {
        StringBuilder line = new StringBuilder(action);
        for (Map.Entry<String, String> e : in.entrySet()) {
            String key = e.getKey();
            if (!"InstanceID".equals(key) && !"Channel".equals(key) && !"CurrentURIMetaData".equals(key)) {
                line.append(' ').append(key).append('=').append(e.getValue());
            }
        }
        received.add(line.toString());
        log(line.toString());
    }

    private static String fault(int code, String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code
                + "</errorCode><errorDescription>" + text + "</errorDescription></UPnPError>"
                + "</detail></s:Fault></s:Body></s:Envelope>";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.getResponseHeaders().set("EXT", "");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toString("UTF-8");
    }

    /** "H:MM:SS" (fractions ignored) to seconds; -1 if it isn't a time. */
    static long toSeconds(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        long seconds = 0;
        try {
            for (String part : parts) {
                int dot = part.indexOf('.');
                seconds = seconds * 60 + Long.parseLong(dot < 0 ? part : part.substring(0, dot));
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return parts.length >= 2 && parts.length <= 3 ? seconds : -1;
    }

    static String toTime(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    private static void log(String line) {
        System.out.println("[dlna] " + line);
    }
}
