/*
 * Writes a protected asset into app storage the way the app keeps it, asks LicenseHelper for its
 * stream URL and checks what the server there sends back. protectedStream writes a licence file
 * and a media file. open sends the request and retries while the server started by
 * VideoServiceManager.start is not yet accepting connections. tearDown stops the service after
 * every test.
 */
package com.video.drm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.videoservice.VideoServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * The local DRM stream server on 127.0.0.1:5080, at the address LicenseHelper.buildStreamUrl gives
 * for a protected file: with a valid licence a Range request gets that part of the media after the
 * 10240-byte header; with an expired licence it gets no media.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoServerTest {

    public static final String ASSET = "kitchen-episode-01";
    public static final String MEDIA = "0123456789abcdef";

    @After
    public void tearDown() {
        VideoServiceManager.stop();
    }

    @Test
    public void rangeRequestGetsThatPartOfTheMedia() throws Exception {
        VideoServiceManager.start(); // as the detail screen's player does
        // The expiry is one hour ahead (3600000 ms), so the licence is still valid when the
        // request arrives.
        String url = protectedStream(System.currentTimeMillis() + 3600000L);
        HttpURLConnection c = open(url, "bytes=2-5");
        assertEquals(206, c.getResponseCode());
        // MEDIA is 16 bytes long, so the total is 16. The inclusive range 2-5 picks indexes 2 to 5
        // of MEDIA, which is "2345".
        assertEquals("bytes 2-5/16", c.getHeaderField("Content-Range"));
        assertEquals("2345", Backend.read(c));
    }

    @Test
    public void expiredLicenceGetsNoMedia() throws Exception {
        VideoServiceManager.start();
        String url = protectedStream(System.currentTimeMillis() - 1000L);
        assertEquals("", Backend.read(open(url, null)));
    }

    /** Licence and media file as the app keeps them, and the app's stream URL for them. */
    public static String protectedStream(long expiry) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] id = ASSET.getBytes("UTF-8");
        // The licence is big-endian: a 4-byte int, the 8-byte expiry in ms, the 4-byte id length,
        // then the id. For ASSET that is 16 + 18 = 34 bytes, stored as 68 hex characters.
        ByteBuffer licence = ByteBuffer.allocate(16 + id.length);
        licence.putInt(0).putLong(expiry).putInt(id.length).put(id);
        FileOutputStream out = app.openFileOutput(ASSET, Context.MODE_PRIVATE);
        out.write(hex(licence.array()).getBytes("UTF-8"));
        out.close();

        File media = new File(app.getFilesDir(), ASSET + ".mp4");
        // The id length and the id sit at the start of a 10240-byte zero-filled header. The media
        // therefore starts at offset 10240, and the file is 10256 bytes long.
        ByteBuffer header = ByteBuffer.allocate(10240);
        header.putInt(id.length).put(id);
        out = new FileOutputStream(media);
        out.write(header.array());
        out.write(MEDIA.getBytes("UTF-8"));
        out.close();

        return LicenseHelper.buildStreamUrl(app, ASSET, media.getAbsolutePath());
    }

    public static HttpURLConnection open(String url, String range) throws Exception {
        // There are at most 31 attempts (i from 0 to 30), 100 ms apart. Only a refused connection
        // is retried; any response, whatever its status, ends the loop.
        for (int i = 0; ; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(3000);
            if (range != null) {
                c.setRequestProperty("Range", range);
            }
            try {
                // This call sends the request, so a server that is not listening yet shows up here
                // as a ConnectException.
                c.getResponseCode();
                return c;
            } catch (ConnectException e) {
                if (i >= 30) {
                    throw e;
                }
                Thread.sleep(100); // server thread still binding
            }
        }
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two lowercase hex digits; for example, 0x0a gives "0a".
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
