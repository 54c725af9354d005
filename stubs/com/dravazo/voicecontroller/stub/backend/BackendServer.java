/*
 * Stand-in for the app's backend services, which can't be had: the content/VOD catalogue ("bc"), PBS goods,
 * live recommend, util, launcher, search, message push to the TV box, the app backend (home, VIP goods and
 * orders), passport sign-in, live TV ("applive"), the carrier self-service hall ("wechathall"), local life, the
 * splash ad and YunGao SSP ad services, and the video DRM licence server. One local HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) answers all of them, routing on the path alone; the app reaches it through the
 * system property api.host=127.0.0.1:PORT. Replies are computed from the catalogue file it ships
 * (catalogue.json beside this file) and from state it keeps while running (sign-in codes, users, orders,
 * pushes, carrier plan changes). Sign-in prints each code it issues to its log and accepts that code only;
 * every order stays unpaid and no user is VIP; the licence route always refuses.
 *
 * Start: java -cp ... com.dravazo.voicecontroller.stub.backend.BackendServer [port]   (default 8090)
 * In-process: BackendServer.start(0) (any free port), BackendServer.getPort(), BackendServer.stop().
 */
package com.dravazo.voicecontroller.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8090;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static BackendServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<Route>();
    final Catalogue catalogue;
    final BackendState state;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        catalogue = Catalogue.load(base);
        state = new BackendState(catalogue);
        ContentRoutes.register(this);
        AppRoutes.register(this);
        LiveRoutes.register(this);
        AccountRoutes.register(this);
        CarrierRoutes.register(this);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (running != null) {
            running.shutdown();
        }
        running = new BackendServer(port);
        running.server.start();
        log("listening on " + getBaseUrl());
        return getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.shutdown();
            running = null;
        }
    }

    public static synchronized int getPort() {
        return running == null ? -1 : running.server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, or null when the server is not running. */
    public static synchronized String getBaseUrl() {
        return running == null ? null : running.catalogue.base;
    }

    /**
     * For tests alone: marks the order with this trade number (from /api/vip/goods/buy.json or
     * createRechargeOrder) paid, so the VIP, purchase and payment replies reflect it. Nothing in the
     * server itself ever pays an order. Returns false when no such order exists.
     */
    public static synchronized boolean setPaidForTests(String tradeNo) {
        return running != null && running.state.markPaid(tradeNo);
    }

    /** For tests alone: moves the server clock (the live-TV time route) this far ahead of this machine's. */
    public static synchronized void shiftClockForTests(long ms) {
        if (running != null) {
            running.state.clockOffsetMs = ms;
        }
    }

    /** For tests alone: turns the YunGao splash-ad switch (/api/yungao/getAd.json code "1" / "0") on or off. */
    public static synchronized void setYunGaoForTests(boolean on) {
        if (running != null) {
            running.catalogue.object("yungao").addProperty("enabled", on ? "1" : "0");
        }
    }

    /** The sign-in code last issued to this phone number (what the server printed to its log), or null. */
    public static synchronized String issuedCaptcha(String phone) {
        return running == null ? null : running.state.captchaOf(phone);
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        if (args.length > 0) {
            port = Integer.parseInt(args[0].trim());
        }
        start(port);
        log("point the app here with -Dapi.host=127.0.0.1:" + getPort());
    }

    private void shutdown() {
        server.stop(0);
        executor.shutdownNow();
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    // ---- routing -------------------------------------------------------------------------------

    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static final class Route {
        final Pattern pattern;
        final Handler handler;

        Route(Pattern pattern, Handler handler) {
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** Adds a route: regex over the whole path (groups are handed to the handler as req.group(i)). */
    void route(String pathRegex, Handler handler) {
        routes.add(new Route(Pattern.compile(pathRegex), handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = Req.read(exchange);
            reply = null;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(req.path);
                if (m.matches()) {
                    req.matcher = m;
                    reply = route.handler.handle(req);
                    break;
                }
            }
            if (reply == null) {
                JsonObject body = new JsonObject();
                body.addProperty("code", 404);
                body.addProperty("message", "没有这个接口：" + req.path);
                reply = Reply.json(body).status(404);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject body = new JsonObject();
            body.addProperty("code", 500);
            body.addProperty("message", String.valueOf(e));
            reply = Reply.json(body).status(500);
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        byte[] bytes = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }

    // ---- request / reply -----------------------------------------------------------------------

    /** One request: method, path, and its parameters from query string, form body and JSON body. */
    static final class Req {
        String method;
        String path;
        String remoteAddress;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        JsonObject json;
        Matcher matcher;

        static Req read(HttpExchange exchange) throws IOException {
            Req req = new Req();
            req.method = exchange.getRequestMethod().toUpperCase();
            req.path = exchange.getRequestURI().getRawPath();
            try {
                req.path = URLDecoder.decode(req.path.replace("+", "%2B"), "UTF-8");
            } catch (IllegalArgumentException ignored) {
                // keep the raw path
            }
            req.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            parseForm(exchange.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String trimmed = text.trim();
                if ((type != null && type.contains("json")) || trimmed.startsWith("{")) {
                    try {
                        JsonElement element = JsonParser.parseString(trimmed);
                        if (element.isJsonObject()) {
                            req.json = element.getAsJsonObject();
                            for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                                JsonElement v = e.getValue();
                                req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString()
                                        : v.isJsonNull() ? "" : v.toString());
                            }
                        }
                    } catch (RuntimeException notJson) {
                        parseForm(text, req.params);
                    }
                } else {
                    parseForm(text, req.params);
                }
            }
            return req;
        }

        String group(int i) {
            return matcher.group(i);
        }

        /** A parameter from query, form or JSON body; "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int pInt(String name, int fallback) {
            return toInt(p(name), fallback);
        }

        /** The passport form field "params", a JSON string. */
        JsonObject passportParams() {
            String text = p("params");
            if (text.isEmpty()) {
                return json != null ? json : new JsonObject();
            }
            try {
                JsonElement e = JsonParser.parseString(text);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    static final class Reply {
        int status = 200;
        String contentType;
        byte[] body;

        static Reply json(JsonElement element) {
            Reply r = new Reply();
            r.contentType = "application/json; charset=utf-8";
            r.body = GSON.toJson(element).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        /** A bare JSON value: a number, or a string literal (Gson needs one for String replies). */
        static Reply jsonValue(Object value) {
            return json(value instanceof Number ? new JsonPrimitive((Number) value)
                    : new JsonPrimitive(String.valueOf(value)));
        }

        static Reply bytes(String contentType, byte[] body) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        static Reply html(String title, String text) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                    + "</title></head><body><h3>" + escape(title) + "</h3><p>" + escape(text) + "</p></body></html>";
            return bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        Reply status(int status) {
            this.status = status;
            return this;
        }
    }

    // ---- small helpers -------------------------------------------------------------------------

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
