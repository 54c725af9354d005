/*
 * Builds two DispatchControllers with a no-op callback around publishing a protected stream. It
 * then fetches that stream over HTTP, showing the server running before the second controller
 * still serves afterwards. After VideoServiceManager.stop, no live VideoServer thread may remain;
 * this is polled for up to 2 seconds. tearDown stops the servers again so a failed assertion does
 * not leave one running for later tests.
 */
package com.dravazo.voicecontroller.videodispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.activity.HomeContentTest;
import com.dravazo.voicecontroller.videoservice.VideoServiceManager;
import com.video.drm.VideoServer;
import com.video.drm.VideoServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * Every play makes a new DispatchController; the second one must find the local stream server on
 * port 5080 still serving instead of starting another, and stopping the player (what
 * AdVideoLayoutView.stop does) leaves no stream server running.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchControllerTest {

    @After
    public void tearDown() {
        VideoServiceManager.stop();
    }

    @Test
    public void secondPlayReusesTheStreamServerAndStopEndsIt() throws Exception {
        // None of the callbacks act: only the controllers' effect on the stream server is under
        // test.
        DispatchController.DispatchCallback none = new DispatchController.DispatchCallback() {
            public void onUrlReady(String source) {
            }

            public void onReady() {
            }

            public void onFileReady(File playlist) {
            }
        };
        new DispatchController(RuntimeEnvironment.getApplication(), none);
        // The stream is made to expire an hour from now, so it stays valid throughout the test.
        String url = VideoServerTest.protectedStream(System.currentTimeMillis() + 3600000L);
        new DispatchController(RuntimeEnvironment.getApplication(), none);

        HttpURLConnection c = VideoServerTest.open(url, null);
        // A 200 with the expected media body shows the stream published before the second
        // controller is still served.
        assertEquals(200, c.getResponseCode());
        assertEquals(VideoServerTest.MEDIA, Backend.read(c));

        VideoServiceManager.stop();
        assertTrue("no stream server left running", HomeContentTest.waitFor(() -> !streamServerRunning(), 2000));
    }

    /**
     * Detects a running stream server by scanning every live thread in the JVM for a VideoServer
     * instance.
     */
    private static boolean streamServerRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof VideoServer && t.isAlive()) {
                return true;
            }
        }
        return false;
    }
}
