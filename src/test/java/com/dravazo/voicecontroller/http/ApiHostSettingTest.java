/*
 * Runs a loopback HTTP server that logs each request as method plus URI and answers "local", or
 * two lines for /lines. Some tests set the api.host system property to that server, send requests
 * to other hosts, and expect them to arrive rewritten. Another clears the property and captures
 * the outgoing URL with a later interceptor that answers without touching the network. stopServer
 * always clears the property so later tests do not inherit the redirect.
 */
package com.dravazo.voicecontroller.http;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The api.host setting: with it, every request reaches the given host and port over http with
 * path and query kept; without it, requests go out as written. The shared client answers a
 * cached request from its store when the server is gone. Runs with the manifest's application,
 * which the shared client's cache directory comes from.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiHostSettingTest {

    private HttpServer server;
    /**
     * The server thread appends while the test thread reads and prints the list, hence a
     * copy-on-write list.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                // /lines gets a two-line body, so the cache test can tell that a stored multi-line
                // body comes back whole.
                byte[] body = (exchange.getRequestURI().getPath().equals("/lines") ? "local\nlines" : "local").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        System.clearProperty("api.host");
        server.stop(0);
    }

    /**
     * ApiHostInterceptor goes in first, so any interceptors passed in see the request after the
     * host rewrite.
     */
    private static OkHttpClient client(Interceptor... after) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new OKHttpFactory.ApiHostInterceptor());
        for (Interceptor interceptor : after) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    @Test
    public void requestsGoToTheConfiguredHostWithPathAndQueryKept() throws IOException {
        System.setProperty("api.host", "127.0.0.1:" + server.getAddress().getPort());
        OkHttpClient client = client();

        // A plain http URL on an unrelated host must still reach the local server once the
        // property is set.
        Response plain = client.newCall(new Request.Builder()
                .url("http://some.host/path?q=1").build()).execute();
        assertEquals("local", plain.body().string());

        Response secure = client.newCall(new Request.Builder()
                .url("https://api.vendor.example:8443/api/open/list-1.json?a=1&b=%E4%B8%AD").build()).execute();
        assertEquals(200, secure.code());
        secure.close();

        // The app's own start-up requests may arrive here too, so look for ours among them.
        assertTrue(received.toString(), received.contains("GET /path?q=1"));
        assertTrue(received.toString(), received.contains("GET /api/open/list-1.json?a=1&b=%E4%B8%AD"));
    }

    @Test
    public void theAppsSharedClientFollowsTheSetting() throws IOException {
        System.setProperty("api.host", "127.0.0.1:" + server.getAddress().getPort());
        // The property is set just before this call on the shared client, and the request must
        // still reach the local server with its path and query.
        Response response = OKHttpFactory.INSTANCE.getOkHttpClient().newCall(new Request.Builder()
                .url("http://api.app.vendor.example/apkVersion/checkVersion.json?versionCode=416").build()).execute();
        assertEquals("local", response.body().string());
        assertTrue(received.toString(), received.contains("GET /apkVersion/checkVersion.json?versionCode=416"));
    }

    @Test
    public void aCachedBodyComesBackAsStoredWhenTheServerIsGone() throws Exception {
        System.setProperty("api.host", "127.0.0.1:" + server.getAddress().getPort());
        final OkHttpClient client = OKHttpFactory.INSTANCE.getOkHttpClient();
        // The cache header set to true marks the request this test expects the shared client to
        // store and later answer from its store.
        final Request request = new Request.Builder().url("http://api.app.vendor.example/lines").header("cache", "true").build();
        assertEquals("local\nlines", client.newCall(request).execute().body().string());
        // With the server stopped, a request that reaches the network fails with an IOException,
        // which the loop below counts as not yet served.
        server.stop(0);
        final String[] cached = new String[1];
        // the store writes on its own thread; until then the failed request has no fallback
        assertTrue(waitFor(() -> {
            try {
                cached[0] = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                cached[0] = null;
            }
            return cached[0] != null;
        }));
        assertEquals("local\nlines", cached[0]);
    }

    @Test
    public void withoutTheSettingTheUrlIsUnchanged() throws IOException {
        // Cleared explicitly so a value left behind by another test cannot redirect this request.
        System.clearProperty("api.host");
        final List<String> sent = new CopyOnWriteArrayList<>();
        // This interceptor runs after ApiHostInterceptor and builds its own 200 response without
        // calling proceed, so it sees the final URL and nothing is sent over the network.
        OkHttpClient client = client(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                sent.add(chain.request().url().toString());
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("text/plain"), "")).build();
            }
        });

        client.newCall(new Request.Builder().url("https://some.host/path?q=1").build()).execute().close();

        assertEquals("https://some.host/path?q=1", sent.get(0));
        // With the property cleared, no request named the local server's port, so its log must
        // stay empty.
        assertEquals(0, received.size());
    }
}
