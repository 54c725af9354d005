/*
 * Starts the local servers through VideoServiceManager and requests files over loopback port 8999
 * with a plain HttpURLConnection. setUp initialises AppContext and creates the premiere folder in
 * the app cache dir, where playlists are written. tearDown stops the servers after each test, so
 * the next test's start finds the port free. The tests cover a repeated start, a missing playlist,
 * a file in an unrelated folder, and a sibling file reached with "../".
 */
package com.dravazo.voicecontroller.videoservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.utils.AppContext;
import com.video.drm.VideoServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The local file server serves a downloaded playlist at http://127.0.0.1:8999/<absolute path>
 * (the form the players build, with its double slash), and starting the servers again on the next
 * play keeps them serving instead of failing on the taken ports. A playlist that is gone gets an
 * error status, not an empty success, and so does a file outside the playlist folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoServiceManagerTest {

    /**
     * A JUnit folder apart from the premiere folder, deleted after each test, used for the
     * out-of-scope file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File premiere;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        premiere = new File(RuntimeEnvironment.getApplication().getCacheDir(), "premiere");
        // mkdirs must run before any playlist is written; it has no effect when the folder already
        // exists.
        premiere.mkdirs();
    }

    @After
    public void tearDown() {
        VideoServiceManager.stop();
    }

    @Test
    public void servesLocalPlaylistAcrossRepeatedStarts() throws Exception {
        File playlist = new File(premiere, "video.m3u8");
        String body = "#EXTM3U\n#EXTINF:10,\nhttp://cdn.example/a/0.ts\n";
        write(playlist, body);

        VideoServiceManager.start();
        // The second start stands for the next play; the fetch below must still succeed.
        VideoServiceManager.start();

        String url = String.format("http://127.0.0.1:%d/%s", 8999, playlist.getAbsolutePath());
        assertEquals(body, fetch(url));
    }

    @Test
    public void missingPlaylistGetsAnErrorStatus() throws Exception {
        VideoServiceManager.start();
        File gone = new File(premiere, "gone.m3u8");
        String url = String.format("http://127.0.0.1:%d/%s", 8999, gone.getAbsolutePath());
        // The file was never written, so the server must answer 500, not 200 with an empty body.
        assertEquals(500, VideoServerTest.open(url, null).getResponseCode());
    }

    @Test
    public void fileOutsideThePlaylistFoldersIsRefused() throws Exception {
        File secret = folder.newFile("prefs.xml");
        write(secret, "<map/>");
        VideoServiceManager.start();
        String url = String.format("http://127.0.0.1:%d/%s", 8999, secret.getAbsolutePath());
        assertEquals(500, VideoServerTest.open(url, null).getResponseCode());
        // This file sits beside premiere, so only the "../" in the next URL can reach it; a 500
        // shows the path is not followed out of the folder.
        File besidePremiere = new File(premiere.getParentFile(), "prefs.xml");
        write(besidePremiere, "<map/>");
        url = String.format("http://127.0.0.1:%d/%s/../prefs.xml", 8999, premiere.getAbsolutePath());
        assertEquals(500, VideoServerTest.open(url, null).getResponseCode());
    }

    private static void write(File file, String body) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Written as UTF-8 so the bytes match the string compared after fetching.
        out.write(body.getBytes("UTF-8"));
        out.close();
    }

    private static String fetch(String url) throws Exception {
        Exception last = null;
        // Retries up to 50 times, 100 ms apart (about 5 s), and only on ConnectException while the
        // server thread binds; any other error ends the test at once.
        for (int i = 0; i < 50; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(1000);
                c.setReadTimeout(3000);
                return Backend.read(c);
            } catch (java.net.ConnectException e) {
                last = e; // server thread still binding
                Thread.sleep(100);
            }
        }
        // last is never null here, because each pass either returns or records a ConnectException.
        throw last;
    }
}
