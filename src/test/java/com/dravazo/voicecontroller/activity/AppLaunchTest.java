/*
 * Checks the app's start under Robolectric with the backend server started before each test. The
 * tests cover the splash activity's ad and its hand-off to TabActivity, the skip button, the
 * bottom bar switching among five tab fragments, and both answers to the privacy consent dialog.
 * Each test starts with no consent stored unless it stores one itself. waitFor passes its
 * condition to HomeContentTest.waitFor with an 8000 limit, while tapTab and shownFragment act on
 * the tab activity and read back what it shows.
 */
package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.livePay.LivePackageFragment;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.view.TabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** App start: launcher SplashActivity (own start-page ad) to TabActivity, the five bottom tabs, the privacy consent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class AppLaunchTest {

    /**
     * Runs before each test, so every test starts from the empty consent value unless it
     * overwrites it.
     */
    @Before
    public void setUp() {
        Backend.start();
        // First run: no consent stored yet.
        PreferenceStore.getDefault().putString("showPrivacyPolicy", "");
    }

    /**
     * Returns whether done became true. Callers assert on the result, so a timeout fails with
     * their own message.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return HomeContentTest.waitFor(done, 8000);
    }

    /** The tab fragment the user sees in the tab content: added, not hidden, its view on screen. */
    private static Fragment shownFragment(TabActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Tab fragments stay in the manager after a switch, so only one that is added, not
            // hidden and on screen counts.
            if (f.getId() == R.id.tab_content_layout && f.isAdded() && !f.isHidden() && f.getView() != null && f.getView().isShown()) {
                // Fails when two fragments pass these checks, so overlapping tabs are caught
                // instead of the later one quietly winning.
                assertTrue("two tab fragments shown at once: " + shown + ", " + f, shown == null);
                shown = f;
            }
        }
        return shown;
    }

    private static void tapTab(TabView tabView, int position) {
        // The centre of the tab's fifth of the width. On a 720 px bar, position 1 gives x = 1.5 *
        // 144 = 216.
        float x = (position + 0.5f) * tabView.getWidth() / 5;
        // 4 px above the bar's bottom edge.
        float y = tabView.getHeight() - 4;
        long now = SystemClock.uptimeMillis();
        // Only a down event is dispatched, with no up event.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        tabView.dispatchTouchEvent(down);
        down.recycle();
        // Runs 100 ms of the main looper, so work posted by the tap is done before the caller
        // looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Dialog privacyDialog() {
        // The most recent dialog shown in this test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog not shown", dialog);
        assertNotNull(dialog.findViewById(R.id.privacy_policy_content));
        return dialog;
    }

    @Test
    public void launchShowsStartAdThenTabsWithHome() throws Exception {
        // The component is set to SplashActivity explicitly, the activity the launcher intent
        // stands for.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The own start-page ad: its image loads, the skip button and countdown show.
        View skip = splash.findViewById(R.id.start_skip);
        assertTrue("start-page ad never shown", waitFor(() -> skip.getVisibility() == View.VISIBLE));
        // A one-element array, so the lambda can hand back the intent it read.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in next[0] for the checks
        // below.
        assertTrue("splash never went on", waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(TabActivity.class.getName(), next[0].getComponent().getClassName());
        // The splash finishes itself when it moves on.
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, as the platform would start it.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, next[0]).setup().get();
        // Drains pending main-looper work before the shown fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = shownFragment(tabs);
        assertTrue("Home not shown: " + shown, shown instanceof HomeFragment);
        // Home shows its title bar once its content has loaded.
        assertTrue("Home content not shown", waitFor(() -> tabs.findViewById(R.id.home_search).isShown()));
        assertTrue(tabs.findViewById(R.id.tab_bottom_view).isShown());
    }

    @Test
    public void skipLeavesTheStartAdAtOnce() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        View skip = splash.findViewById(R.id.start_finish);
        assertTrue("start-page ad never shown", waitFor(() -> skip.getVisibility() == View.VISIBLE));
        // The wall-clock time from the ad appearing to the next start is bounded by 2000 ms below.
        long shownAt = System.currentTimeMillis();
        splash.findViewById(R.id.start_finish_button).performClick();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        // Well before the ad's own 3 s.
        assertTrue(System.currentTimeMillis() - shownAt < 2000);
        assertEquals(TabActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        // Consent is stored, so no privacy dialog sits over the tabs.
        PreferenceStore.getDefault().putString("showPrivacyPolicy", "ok");
        // Built with no intent of its own.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waitFor(() -> tabs.findViewById(R.id.home_search).isShown()));
        TabView tabView = tabs.findViewById(R.id.tab_bottom_view);
        Class<?>[] expected = {HomeFragment.class, ChannelFragment.class, LivePackageFragment.class,
                RemoteControlFragment.class, PersonalFragment.class};
        // A view of each fragment's own layout.
        int[] views = {R.id.home_search, R.id.channelRecyclerview, R.id.live_package_buy, R.id.key_ok,
                R.id.personal_version1};
        // Each tab once, then back to tabs already opened (shown again, not added twice).
        for (int position : new int[]{1, 2, 3, 4, 0, 3}) {
            tapTab(tabView, position);
            Fragment shown = shownFragment(tabs);
            assertNotNull("tab " + position + " shows nothing", shown);
            // expected and views are both indexed by tab position, from left to right.
            assertEquals("tab " + position, expected[position], shown.getClass());
            assertTrue("tab " + position, shown.getView().findViewById(views[position]).isShown());
        }
        // Exactly one fragment per tab: revisits reuse a fragment instead of adding a new one.
        assertEquals(5, tabs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.tab_content_layout).count());
    }

    @Test
    public void privacyDeclineClosesTheApp() throws Exception {
        // setUp left consent empty, so the dialog shows when the activity is created.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        Dialog dialog = privacyDialog();
        assertTrue(dialog.isShowing());
        // Compares the decline button's label with the literal text.
        assertEquals("不同意", ((TextView) dialog.findViewById(R.id.privacy_policy_unsubmit)).getText().toString());
        dialog.findViewById(R.id.privacy_policy_unsubmit).performClick();
        // Runs the work the click posted before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(tabs.isFinishing());
        // Declining leaves consent empty, so the next start asks again.
        assertEquals("", PreferenceStore.getDefault().getString("showPrivacyPolicy"));
    }

    @Test
    public void privacyAcceptIsRememberedAndPermissionsAreAsked() throws Exception {
        TabActivity first = Robolectric.buildActivity(TabActivity.class).setup().get();
        Dialog dialog = privacyDialog();
        // No permission is requested while the dialog is waiting for an answer.
        assertNull("permissions asked before consent", shadowOf(first).getLastRequestedPermission());
        dialog.findViewById(R.id.privacy_policy_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(first.isFinishing());
        // RECORD_AUDIO is among the permissions requested right after accepting.
        assertTrue(Arrays.asList(shadowOf(first).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));

        // The next start: no dialog, straight to the permission request.
        TabActivity second = Robolectric.buildActivity(TabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog shown in this test, including the one from the first start, must be closed
        // by now.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("consent asked again", shown.isShowing());
        }
        // With consent stored by the first start, the second start requests permissions at once.
        assertNotNull(shadowOf(second).getLastRequestedPermission());
        // Home is the tab shown on the second start.
        assertTrue(shownFragment(second) instanceof HomeFragment);
    }
}
