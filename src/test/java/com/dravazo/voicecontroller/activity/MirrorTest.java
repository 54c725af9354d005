/*
 * Checks screen mirroring in MirrorActivity against a local DLNA receiver started before each
 * test. A tap on the start button opens the device popup held by LelinkCastManager; once its
 * single receiver row is tapped through CastTest.tapFirstRow, the button's text switching between
 * "开启镜像投屏" and "关闭镜像投屏" shows that mirroring started or stopped. tearDown takes the activity
 * through pause, stop and destroy, then hands the value saved from startReceiver back to
 * stopReceiver. The second test checks that a start after a stop opens the popup again.
 */
package com.dravazo.voicecontroller.activity;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.stub.tvbox.DlnaReceiver;
import com.dravazo.voicecontroller.utils.LelinkCastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Screen mirroring against the receiver stand-in: start opens the device popup, the tapped receiver
 * connects and mirroring starts (its TV name shows), stop ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorTest {

    /**
     * Saved from startReceiver and handed back to stopReceiver in tearDown.
     */
    private String[] oldReceiver;
    /**
     * A field so tearDown can close the activity even when an assertion fails midway; it stays
     * null if the test fails before building one.
     */
    private ActivityController<MirrorActivity> controller;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        oldReceiver = Backend.startReceiver();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Closed before the receiver is stopped, while the connection still has its receiver.
            controller.pause().stop().destroy();
        }
        Backend.stopReceiver(oldReceiver);
    }

    @Test
    public void startMirrorPicksReceiverShowsTvNameAndStopEndsIt() throws Exception {
        controller = Robolectric.buildActivity(MirrorActivity.class).setup();
        MirrorActivity a = controller.get();
        TextView button = a.findViewById(R.id.tv_start_mirror);
        View device = a.findViewById(R.id.rl_conn_device);
        assertEquals("开启镜像投屏", button.getText().toString());

        assertTrue(button.performClick());
        // Read through LelinkCastManager's static getter, so it is the popup the manager currently
        // holds.
        PopupWindow popup = LelinkCastManager.getPopupWindow();
        assertNotNull(popup);
        assertTrue("the device popup shows", popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.recy_device_connect);
        // Exactly one row is expected: the receiver started in setUp.
        assertTrue("the receiver is listed", waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        CastTest.tapFirstRow(list);

        assertTrue("mirroring starts", waitFor(() -> "关闭镜像投屏".equals(button.getText().toString())));
        // DlnaReceiver.received lists the requests the receiver got; "GetVolume" among them shows
        // the app talked to it after connecting.
        assertTrue(DlnaReceiver.received().contains("GetVolume"));
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());
        // The device row shows only after the popup is cancelled and the connection is reported,
        // so it is polled.
        assertTrue("the connected TV shows", waitFor(() -> device.getVisibility() == View.VISIBLE));
        // Name followed by the address in parentheses; the address is loopback because the
        // receiver runs in the same process.
        assertEquals("电视盒子 (127.0.0.1)", ((TextView) a.findViewById(R.id.tv_tv_name)).getText().toString());

        assertTrue(button.performClick());
        assertTrue("mirroring stops", waitFor(() -> "开启镜像投屏".equals(button.getText().toString())));
        // INVISIBLE rather than GONE, so the row keeps its space in the layout.
        assertEquals(View.INVISIBLE, device.getVisibility());
    }

    @Test
    public void startAfterStopOpensThePopupAgain() throws Exception {
        controller = Robolectric.buildActivity(MirrorActivity.class).setup();
        TextView button = controller.get().findViewById(R.id.tv_start_mirror);
        assertTrue(button.performClick());
        RecyclerView list = LelinkCastManager.getPopupWindow().getContentView().findViewById(R.id.recy_device_connect);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        CastTest.tapFirstRow(list);
        assertTrue("mirroring starts", waitFor(() -> "关闭镜像投屏".equals(button.getText().toString())));
        // Dismissed before stopping, so the final isShowing can only be true if the third tap
        // showed the popup afresh.
        LelinkCastManager.getPopupWindow().dismiss();
        assertTrue(button.performClick());
        assertTrue("mirroring stops", waitFor(() -> "开启镜像投屏".equals(button.getText().toString())));

        assertTrue(button.performClick());
        // Not polled, since the popup is expected to show synchronously from the click.
        assertTrue("the device popup shows again", LelinkCastManager.getPopupWindow().isShowing());
    }
}
