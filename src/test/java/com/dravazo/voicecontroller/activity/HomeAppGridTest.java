package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home app grid and the home entries: web app, app download and install hand-off, search box, scan icon. */
@RunWith(RobolectricTestRunner.class)
public class HomeAppGridTest {

    private Application app;

    @Before
    public void setUp() {
        new HomeContentTest().setUp();
        app = RuntimeEnvironment.getApplication();
    }

    private static View item(GridView grid, int position) {
        View item = grid.getAdapter().getView(position, null, grid);
        return item;
    }

    private static void click(GridView grid, int position) {
        grid.performItemClick(item(grid, position), position, grid.getAdapter().getItemId(position));
    }

    @Test
    public void missingAppDownloadsWithProgressThenHandsOffToInstaller() throws Exception {
        TabActivity activity = HomeContentTest.startHome();
        GridView grid = HomeContentTest.appGrid(activity);
        View cell = grid.getChildCount() > 0 ? grid.getChildAt(0) : item(grid, 0);
        grid.performItemClick(cell, 0, 0);
        Intent[] install = new Intent[1];
        assertTrue("installer opened", HomeContentTest.waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
            }
            return install[0] != null;
        }));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString().endsWith("vipvideo.apk"));
        assertEquals("示例影视", ((TextView) cell.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void webAppOpensBrowser() throws Exception {
        TabActivity activity = HomeContentTest.startHome();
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
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("2", scan.getStringExtra("source"));
    }

    @Test
    public void floatingIconJumpsToRemoteTab() throws Exception {
        TabActivity activity = HomeContentTest.startHome();
        View icon = activity.findViewById(R.id.iv_floatDragView);
        assertEquals(View.VISIBLE, icon.getVisibility());
        long now = android.os.SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        HomeContentTest.waitFor(() -> activity.findFragment(RemoteControlFragment.class) != null);
        RemoteControlFragment remote = activity.findFragment(RemoteControlFragment.class);
        assertNotNull(remote);
        assertTrue(remote.isVisible());
    }
}
