/*
 * Robolectric tests of the home tab's app grid and the controls around it. Each test first runs
 * HomeContentTest's setup, then starts TabActivity through HomeContentTest.startHome and drives
 * views by clicks or raw touch events. Results are read back from Robolectric shadows: activities
 * started by the application or the activity, the main looper, and fragment visibility. The
 * download tests keep pumping the main looper through HomeContentTest.waitFor until an ACTION_VIEW
 * intent appears, because the installer hand-off is the sign that a download finished.
 */
package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.view.CircleProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Home app grid and the home entries: web app, app download and install hand-off, search box, scan icon. */
@RunWith(RobolectricTestRunner.class)
public class HomeAppGridTest {

    /**
     * The application under test, whose shadow records each activity it starts; set in setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        // Reuses HomeContentTest's setup, so the backend runs and the privacy key is stored before
        // any activity starts.
        new HomeContentTest().setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Asks the adapter for a view with no convertView, so this works even before the grid has laid
     * out children; the result is a new view, not necessarily the one on screen.
     */
    private static View item(GridView grid, int position) {
        View item = grid.getAdapter().getView(position, null, grid);
        return item;
    }

    private static void click(GridView grid, int position) {
        // Passes the adapter's own item id, as a real tap on that grid cell would.
        grid.performItemClick(item(grid, position), position, grid.getAdapter().getItemId(position));
    }

    @Test
    public void missingAppDownloadsWithProgressThenHandsOffToInstaller() throws Exception {
        TabActivity activity = HomeContentTest.startHome();
        GridView grid = HomeContentTest.appGrid(activity);
        // Prefers the displayed child so the later title check reads the view the adapter updates;
        // a fresh adapter view is only a fallback when the grid has no children yet.
        View cell = grid.getChildCount() > 0 ? grid.getChildAt(0) : item(grid, 0);
        grid.performItemClick(cell, 0, 0);
        // A one-element array lets the lambda hand the found intent out, since locals captured by
        // a lambda must be effectively final.
        Intent[] install = new Intent[1];
        assertTrue("installer opened", HomeContentTest.waitFor(() -> {
            // Drains every queued started activity and keeps the last ACTION_VIEW one; other
            // starts are dropped.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
            }
            return install[0] != null;
        }));
        // The APK MIME type is what marks this view intent as a hand-off to the package installer.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString().endsWith("vipvideo.apk"));
        // Once the download has been handed off, the cell's title shows the app name again.
        assertEquals("示例影视", ((TextView) cell.findViewById(R.id.textView)).getText().toString());
    }

    /** Tapping a downloading app pauses it (cell shows paused); tapping again resumes it to the installer. */
    @Test
    public void gridDownloadPausesAndResumes() throws Exception {
        TabActivity activity = HomeContentTest.startHome();
        GridView grid = HomeContentTest.appGrid(activity);
        View cell = grid.getChildCount() > 0 ? grid.getChildAt(0) : item(grid, 0);
        CircleProgressBar progress = cell.findViewById(R.id.circle_progressbar);
        TextView title = cell.findViewById(R.id.textView);
        grid.performItemClick(cell, 0, 0);
        // main-thread callbacks one at a time, so the cell is caught while the download runs
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 5000;
        // Runs one main-thread task per pass and stops as soon as the ring reports status 1, the
        // downloading state here, so the test catches the download before it can complete; the
        // loop gives up after five seconds.
        while (progress.getStatus() != 1 && System.currentTimeMillis() < end) {
            if (!main.isIdle()) {
                main.runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(activity.getString(R.string.tab_home_item_download_status_downloading), title.getText().toString());
        // Gives the download thread a moment to progress before the pause tap.
        Thread.sleep(100);

        grid.performItemClick(cell, 0, 0);
        // The condition is never true, so this only runs the main looper for about half a second
        // and its result is ignored.
        HomeContentTest.waitFor(() -> false, 500);
        // Status 0 together with the pause text below is the paused state.
        assertEquals(0, progress.getStatus());
        assertEquals(activity.getString(R.string.tab_home_item_download_status_pause), title.getText().toString());
        // Anything started while paused is allowed, as long as it is not the installer.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue("no installer while paused", !Intent.ACTION_VIEW.equals(i.getAction()));
        }

        grid.performItemClick(cell, 0, 0);
        Intent[] install = new Intent[1];
        assertTrue("installer opened after resume", HomeContentTest.waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
            }
            return install[0] != null;
        }));
        // After the hand-off the progress ring is hidden again.
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void webAppOpensBrowser() throws Exception {
        TabActivity activity = HomeContentTest.startHome();
        // Position 2 is the last of the three cells the home grid shows; tapping it starts
        // BrowserActivity instead of a download.
        click(HomeContentTest.appGrid(activity), 2);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void searchBoxAndScanIconOpenTheirScreens() throws Exception {
        TabActivity activity = HomeContentTest.startHome();
        activity.findViewById(R.id.home_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_scan_qr).performClick();
        // The scan screen is started for a result, so it is read from the activity's shadow rather
        // than the application's.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The home screen passes "2" as the scan source.
        assertEquals("2", scan.getStringExtra("source"));
    }

    @Test
    public void floatingIconJumpsToRemoteTab() throws Exception {
        TabActivity activity = HomeContentTest.startHome();
        View icon = activity.findViewById(R.id.iv_floatDragView);
        assertEquals(View.VISIBLE, icon.getVisibility());
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart with no move between them, so the icon treats
        // it as a tap rather than a drag.
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        // The tab switch happens through main-thread work, so the looper is pumped until the
        // fragment exists.
        HomeContentTest.waitFor(() -> activity.findFragment(RemoteControlFragment.class) != null);
        RemoteControlFragment remote = activity.findFragment(RemoteControlFragment.class);
        assertNotNull(remote);
        assertTrue(remote.isVisible());
    }
}
