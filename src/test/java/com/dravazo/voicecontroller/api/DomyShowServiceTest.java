/*
 * Starts an HTTP server on a loopback port the system picks for each test. The server records the
 * method, URI, Content-Type and body of the latest request, and answers with whatever JSON the
 * test put in reply. Each test calls one DomyShowService wrapper with a listener that stores what
 * reaches onNext or onError. awaitReply then polls and drains the Robolectric main looper until a
 * result or a failure arrives. The assertions compare what the server captured with what that
 * endpoint should receive, and check the type of the object delivered.
 */
package com.dravazo.voicecontroller.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravazo.voicecontroller.comman.ResultEntitys;
import com.dravazo.voicecontroller.entity.AlbumEntity;
import com.dravazo.voicecontroller.entity.CapthaEntity;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.OfferInfoEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The screens' request wrappers reach a local server the way each endpoint expects (query GET
 * with no map, JSON body, form fields) and hand the reply to the listener as the entity it is
 * typed for, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class DomyShowServiceTest {

    private HttpServer server;
    private String base;
    /**
     * These capture fields are written on the server's handler thread and read on the test thread,
     * so they are volatile.
     */
    private volatile String method;
    private volatile String path;
    private volatile String contentType;
    private volatile String body;
    /**
     * The handler calls getBytes on this for every request, so each test sets it before calling a
     * wrapper.
     */
    private volatile String reply;

    /**
     * Written only inside the listener callbacks, which run when awaitReply idles the main looper;
     * received stays null until onNext runs and failed until onError runs.
     */
    private Object received;
    private ApiException failed;
    private boolean onMain;

    @Before
    public void startServer() throws Exception {
        // Requests here go to this test's own server by their URLs, not to an api.host another test set.
        System.clearProperty("api.host");
        // Port 0 lets the system choose a free port, which is read back into base once the server
        // starts; a backlog of 0 means the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at the root handles every path, and it always answers 200 with the current
        // reply marked as JSON.
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().toString();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Reads the whole request body in 4096-byte chunks until read returns 0 or -1, so a
            // GET leaves body as an empty string.
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The declared length is the UTF-8 byte count rather than the character count, so
            // multi-byte text in reply is not cut short.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Wrappers take full URLs built from this base, so each test's requests reach this test's
        // own server.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private SubscriberListener<Object> listener() {
        return new SubscriberListener<Object>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(ApiException e) {
                failed = e;
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                // Records whether delivery happened on the main looper's thread; awaitReply
                // asserts it.
                onMain = Looper.myLooper() == Looper.getMainLooper();
                received = o;
            }
        };
    }

    private void awaitReply() throws InterruptedException {
        // Runs at most 1000 rounds of 10 ms, about ten seconds. Each round idles the main looper
        // so a result posted there gets delivered, and the loop stops early once either callback
        // has run.
        for (int i = 0; i < 1000 && received == null && failed == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // When onError ran, this fails with the exception's text as its message, before the checks
        // on received and the thread.
        assertNull(failed == null ? null : failed.toString(), failed);
        assertNotNull(received);
        assertTrue(onMain);
    }

    @Test
    public void albumDetailWithoutParamsIsAPlainGetReadAsAlbum() throws Exception {
        reply = "{\"data\":{\"programsetId\":\"7\",\"albumName\":\"Album\"}}";
        // A null parameter map is the case where the wrapper must send a plain GET to the URL as
        // given, with nothing added to the path.
        new DomyShowService().getAlbumDetail(listener(), RuntimeEnvironment.getApplication(),
                base + "/api/open/special/video/videoSetDetail-1-pkg-7.json", null);
        awaitReply();

        assertEquals("GET", method);
        assertEquals("/api/open/special/video/videoSetDetail-1-pkg-7.json", path);
        // This cast is unchecked because the listener is typed to Object; it proves the wrapper
        // parsed the reply into a ResultEntitys holding an AlbumEntity.
        AlbumEntity album = ((ResultEntitys<AlbumEntity>) received).getData();
        assertEquals("7", album.getProgramsetId());
        assertEquals("Album", album.getAlbumName());
    }

    @Test
    public void changeOfferPostsTheMapAsJsonAndReadsTheCarrierEnvelope() throws Exception {
        reply = "{\"code\":0,\"message\":\"\",\"offer_info\":{\"offer_id\":\"9\"}}";
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone_number", "13800000000");
        map.put("offer_id", "9");
        // This is an Integer value, so the check on the sent JSON reads it back with getInt rather
        // than as a string.
        map.put("type", 0);
        new DomyShowService().changeOffer(listener(), RuntimeEnvironment.getApplication(),
                base + "/wechathall/app/changeOffer", map);
        awaitReply();

        assertEquals("POST", method);
        // startsWith allows a charset parameter after the media type; the header itself is the
        // assertion message if it fails.
        assertTrue(contentType, contentType.startsWith("application/json"));
        JSONObject sent = new JSONObject(body);
        assertEquals("13800000000", sent.getString("phone_number"));
        assertEquals(0, sent.getInt("type"));
        GwwxResultEntity<OfferInfoEntity> result = (GwwxResultEntity<OfferInfoEntity>) received;
        assertEquals(0, result.getCode());
        assertEquals("9", result.getOffer_info().getOffer_id());
    }

    @Test
    public void captchaRequestSendsFormFieldsAndReadsPassportCode() throws Exception {
        // The reply carries a non-zero code string, yet awaitReply requires it to arrive through
        // onNext rather than onError, readable from the CapthaEntity.
        reply = "{\"code\":\"E000108\",\"message\":\"not bound\"}";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The value is a JSON string sent as one form field; the check below only needs each field
        // to appear, not a particular order.
        params.put("params", "{\"userPhone\":\"13800000000\"}");
        params.put("partnerid", "appvendor");
        new DomyShowService().requestCaptcha(listener(), RuntimeEnvironment.getApplication(),
                base + "/api/user/getAppCaptcha.json", params);
        awaitReply();

        assertEquals("POST", method);
        assertTrue(contentType, contentType.startsWith("application/x-www-form-urlencoded"));
        // Decoding first lets the JSON value's quotes and braces be compared literally, however
        // the form encoded them.
        String form = URLDecoder.decode(body, "UTF-8");
        assertTrue(form, form.contains("params={\"userPhone\":\"13800000000\"}"));
        assertTrue(form, form.contains("partnerid=appvendor"));
        assertEquals("E000108", ((CapthaEntity) received).getCode());
    }
}
