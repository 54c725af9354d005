/*
 * Checks the splash screen's ad path with the backend's ad switch turned on. The ad image must
 * show with a click handler while the skip countdown is running. Tapping the ad must open
 * BrowserActivity at the backend's activation/getVipPage URL and finish the splash.
 */
package com.dravazo.voicecontroller.activity;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash's YunGao ad: with the switch on, the SSP request goes out with the id the OAID stand-in gives (none) and its ad shows. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Before
    public void setUp() {
        Backend.start();
        // The switch is static on BackendServer, so it is turned on here and turned off again in
        // tearDown to keep other test classes unaffected.
        BackendServer.setYunGaoForTests(true);
    }

    @After
    public void tearDown() {
        BackendServer.setYunGaoForTests(false);
    }

    @Test
    public void yunGaoAdShowsWithoutAnOaidAndItsTapOpensTheAdPage() throws Exception {
        // Permissions are granted before the activity is built, so setup runs as if the user had
        // already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ImageView ad = splash.findViewById(R.id.iv_ad);
        // Both a drawable and a click listener are required, so an image shown without a tap
        // target still fails; the limit here is 10000 ms.
        assertTrue("YunGao ad never shown", waitFor(() -> ad.getDrawable() != null && ad.hasOnClickListeners(), 10000));
        // The 15 s countdown with its skip button runs over the ad.
        assertTrue(splash.findViewById(R.id.start_finish_button).isShown());
        // The label must read 10 to 15 followed by s or S, so the countdown is checked before it
        // drops below ten seconds.
        assertTrue(((TextView) splash.findViewById(R.id.start_skip_count_down)).getText().toString().matches("1[0-5][sS]"));
        ad.performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(BackendServer.getBaseUrl() + "/activation/getVipPage", page.getStringExtra("url"));
        // The tap also finishes the splash.
        assertTrue(splash.isFinishing());
    }
}
