/*
 * Plays an album from its detail screen against the Backend test server with no user logged in.
 * The intent from JumpUtils.startVideoDetail is captured, resolved against the manifest to a
 * concrete activity class, and launched with Robolectric. The test polls up to 8 s for either the
 * play choice or the error title, taps the choice if it appears, then waits for the error text.
 * Finally it checks that the VideoView has no URI and that no licence file was written to the
 * files dir.
 */
package com.dravazo.voicecontroller.videodispatch;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.HomeContentTest;
import com.dravazo.voicecontroller.activity.dmdetail.VipVideoDetailActivity;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.videoservice.VideoServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A DRM play from the app's start: the detail screen of an album whose sources belong to the DRM
 * partner (stand-in album 3001) resolves an .mp4 and asks the licence server, which refuses. The
 * screen then tells the user and plays nothing; no licence is kept on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class DrmPlayTest {

    /**
     * Stops any local servers the play started, so none outlive the test.
     */
    @After
    public void tearDown() {
        VideoServiceManager.stop();
    }

    @Test
    public void refusedLicenceShowsAuthorisationFailureAndPlaysNothing() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Logging out first means no stored user from another test affects the play.
        UserResultStore.getInstance(app).logout();
        JumpUtils.startVideoDetail(app, "3001", "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setPackage limits resolution to this app's manifest; the resolved class name then
        // becomes the explicit component for buildActivity.
        ResolveInfo info = app.getPackageManager().resolveActivity(new Intent(intent).setPackage(app.getPackageName()), 0);
        intent.setComponent(new ComponentName(app, info.activityInfo.name));
        // setup() runs the activity through create, start and resume, which starts loading the
        // album.
        VipVideoDetailActivity a = Robolectric.buildActivity(VipVideoDetailActivity.class, intent).setup().get();

        // The result is not asserted: either view appearing is enough to go on, and the next wait
        // gives the real verdict.
        HomeContentTest.waitFor(() -> shown(a, R.id.include_buy) != null || shown(a, R.id.include_title_error) != null, 8000);
        if (shown(a, R.id.include_buy) != null) { // the push-or-phone choice: play on the phone
            ((ViewGroup) a.findViewById(R.id.detial_video)).findViewById(R.id.include_buy).performClick();
        }
        assertTrue("the refusal reaches the screen",
                HomeContentTest.waitFor(() -> "影片授权失败".equals(shown(a, R.id.include_title_error)), 8000));
        // find walks the player's view tree; it yields null when no VideoView was created.
        VideoView video = HomeContentTest.find(a.findViewById(R.id.detial_video), VideoView.class);
        // A missing VideoView and one without a URI both count as nothing playing.
        assertNull("nothing plays", video == null ? null : shadowOf(video).getVideoURIString());
        assertTrue("no licence kept", !new File(app.getFilesDir(), "1_1500").exists());
    }

    /**
     * Returns the view's text only when it exists inside the player and is visible, otherwise
     * null; the cast assumes the id belongs to a TextView.
     */
    private static String shown(Activity a, int id) {
        View v = ((ViewGroup) a.findViewById(R.id.detial_video)).findViewById(id);
        return v != null && v.isShown() ? ((TextView) v).getText().toString() : null;
    }
}
