/*
 * Drives the casting flows end to end under Robolectric against a DLNA receiver started for each
 * test. The video detail and live screens open the device picker for a result. The picker lists
 * one receiver and connects it on a tap, and the receiver's transport state and received actions
 * are then polled until they match. Each flow hands the picker's result back to the opening screen
 * by hand, which brings up the result dialog; its cancel row must stop playback. A last test
 * drives the DLNA control handler directly on its own thread and checks the order of the callback
 * events it reports.
 */
package com.dravazo.voicecontroller.activity;

import static com.dravazo.voicecontroller.activity.HomeContentTest.find;
import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.dmdetail.VipVideoDetailActivity;
import com.dravazo.voicecontroller.activity.live.VipLiveActivity;
import com.dravazo.voicecontroller.stub.tvbox.DlnaReceiver;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.utils.LelinkCastManager;
import com.hpplay.cybergarage.upnp.Device;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.player.dlna.DlnaActionController;
import com.hpplay.sdk.source.player.dlna.DlnaControlHandler;
import com.superplayer.library.SuperPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Casting from the video detail's cast button to the DLNA receiver stand-in: the picker lists the
 * receiver named by tvbox.hosts, connects the tapped one and returns; the current URL plays on it
 * with the result dialog; the cast control screen seeks it.
 */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    private Application app;
    /**
     * Whatever startReceiver returns before a test is handed back to stopReceiver afterwards, so
     * each test's receiver is undone even when the test fails.
     */
    private String[] oldReceiver;

    @Before
    public void setUp() throws Exception {
        // Backend.start runs before startReceiver, and both run before any screen is built, so the
        // screens' first requests already find the backend and the receiver.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        oldReceiver = Backend.startReceiver();
    }

    @After
    public void tearDown() {
        Backend.stopReceiver(oldReceiver);
    }

    /** The detail screen as an album card opens it (JumpUtils' DETAIL action, resolved through the manifest). */
    private VipVideoDetailActivity openDetail(String albumId) {
        // JumpUtils only starts an intent; the test takes it from the application's
        // started-activity queue instead of letting it launch anything.
        JumpUtils.startVideoDetail(app, albumId, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The captured intent is resolved against this app's package through the manifest, the way
        // the system would pick its activity, and the resolved class becomes its component; with
        // no matching manifest entry info is null and this fails.
        ResolveInfo info = app.getPackageManager().resolveActivity(new Intent(intent).setPackage(app.getPackageName()), 0);
        intent.setComponent(new ComponentName(app, info.activityInfo.name));
        return Robolectric.buildActivity(VipVideoDetailActivity.class, intent).setup().get();
    }

    /** Lays the list out and taps its first row. */
    static void tapFirstRow(RecyclerView list) {
        // RecyclerView creates its row views only during layout, so the list is measured and laid
        // out at a fixed 600 by 800 first; without this getChildAt(0) would be null and the click
        // would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        assertTrue(list.getChildAt(0).performClick());
    }

    @Test
    public void castButtonPicksReceiverAndPlaysCurrentUrlOnIt() throws Exception {
        VipVideoDetailActivity detail = openDetail("1001");
        ViewGroup video = detail.findViewById(R.id.detial_video);
        // Polls for up to 8 s until the player's VideoView exists and has been given a URI; only
        // then is mVideoSource read as the URL to cast.
        assertTrue("the stream", waitFor(() -> {
            VideoView v = find(video, VideoView.class);
            return v != null && shadowOf(v).getVideoURIString() != null;
        }, 8000));
        String url = detail.mVideoSource;
        SuperPlayer player = find(video, SuperPlayer.class);
        // The cast button is found by position, as the fourth child of the player's second child;
        // the label check on the next line catches any change in that layout order.
        View castButton = ((ViewGroup) player.getChildAt(1)).getChildAt(3);
        assertEquals("投屏", ((TextView) castButton).getText().toString());
        assertTrue(castButton.performClick());

        // The button starts the picker for a result and passes the playing URL as currentUrl; the
        // picker is not launched automatically, so the test builds it from this intent.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertNotNull("the picker opens", pick);
        assertEquals(CastActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(url, pick.intent.getStringExtra("currentUrl"));

        CastActivity cast = Robolectric.buildActivity(CastActivity.class, pick.intent).setup().get();
        RecyclerView list = cast.findViewById(R.id.recy_device_connect);
        assertTrue("the receiver is listed", waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // The tap must wait until the adapter holds exactly one row, the one receiver this test
        // started.
        tapFirstRow(list);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_tv_name);
        assertEquals("电视盒子 (127.0.0.1)", name.getText().toString());
        // Connecting is asynchronous, and the picker finishes only once connected, setting
        // RESULT_OK with isCase 2 in its result intent.
        assertTrue("connected, the picker returns", waitFor(cast::isFinishing));
        Intent result = shadowOf(cast).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cast).getResultCode());
        assertEquals(2, result.getIntExtra("isCase", -1));

        // Playback on the receiver is asynchronous too, so its transport state is polled; the
        // received log must then hold both the SetAVTransportURI with the detail's URL and a Play
        // at speed 1.
        assertTrue("the receiver plays the current URL", waitFor(() -> "PLAYING".equals(DlnaReceiver.transportState())));
        assertTrue(DlnaReceiver.received().contains("SetAVTransportURI CurrentURI=" + url));
        assertTrue(DlnaReceiver.received().contains("Play Speed=1"));

        // Robolectric does not deliver results between activities, so the picker's result is fed
        // into the detail screen by hand; handling it is what shows the dialog read through
        // getLatestDialog.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("已推送到您连接的投屏设备", ((TextView) dialog.findViewById(R.id.dialog_exit_tv2)).getText().toString());
        assertEquals("退出投屏", ((TextView) dialog.findViewById(R.id.dialog_exit_tvCancel)).getText().toString());
        assertEquals("更改投屏设备", ((TextView) dialog.findViewById(R.id.dialog_exit_tvOk)).getText().toString());

        // the cast control screen moves what is cast to where its seek bar is let go
        Activity control = Robolectric.buildActivity(CastControllActivity.class).setup().get();
        SeekBar seekBar = find((ViewGroup) control.getWindow().getDecorView(), SeekBar.class);
        // Progress 40 must reach the receiver as a relative seek to 00:00:40. The seek goes out
        // only on onStopTrackingTouch, which the test calls itself because setProgress alone fires
        // no touch events.
        seekBar.setProgress(40);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertTrue("seek reaches the receiver", waitFor(() -> DlnaReceiver.received().contains("Seek Unit=REL_TIME Target=00:00:40")));
        control.finish();

        // exit cast
        assertTrue(dialog.findViewById(R.id.dialog_exit_layoutCancel).performClick());
        // Tapping the dialog's cancel row must stop playback on the receiver, and the test polls
        // for the stop.
        assertTrue("the receiver stops", waitFor(() -> "STOPPED".equals(DlnaReceiver.transportState())));
    }

    /** Leaving the detail screen with a receiver connected disconnects it. */
    @Test
    public void leavingTheDetailWhileConnectedDisconnects() throws Exception {
        // Here the captured intent is given its class directly with setClass instead of being
        // resolved through the manifest.
        JumpUtils.startVideoDetail(app, "1001", "");
        ActivityController<VipVideoDetailActivity> detail = Robolectric.buildActivity(VipVideoDetailActivity.class,
                shadowOf(app).getNextStartedActivity().setClass(app, VipVideoDetailActivity.class)).setup();
        // The picker is built with a fixed URL rather than opened from the detail screen; only the
        // connection matters in this test.
        CastActivity cast = Robolectric.buildActivity(CastActivity.class, new Intent(app, CastActivity.class)
                .putExtra("currentUrl", "http://127.0.0.1:8999/movie.m3u8")).setup().get();
        RecyclerView list = cast.findViewById(R.id.recy_device_connect);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        tapFirstRow(list);
        // Connection state lives in the cast manager singleton, which both the picker and the
        // detail screen see.
        assertTrue("connected", waitFor(() -> LelinkCastManager.getInstance().isConnected()));

        // Pausing, stopping and destroying the detail screen must disconnect the receiver by
        // itself; nothing else in the test calls disconnect.
        detail.pause().stop().destroy();
        assertTrue("disconnected", waitFor(() -> !LelinkCastManager.getInstance().isConnected()));
    }

    /**
     * Depth-first search for the first shown TextView whose text equals text, or null if there is
     * none. isShown needs the view and all its ancestors to be visible, so hidden copies of a
     * label are skipped; contentEquals compares the CharSequence, so styled text still matches.
     */
    static TextView textView(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The live player's cast button on a free channel: the picker gets the cast stream and the result dialog follows. */
    @Test
    public void liveCastButtonCastsTheChannelStream() throws Exception {
        JumpUtils.startVipLive(app, "101", 1);
        VipLiveActivity live = Robolectric.buildActivity(VipLiveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = live.getWindow().getDecorView();
        // The cast button is not there right after setup, so the test polls for up to 8 s until it
        // appears.
        assertTrue("the cast button shows", waitFor(() -> textView(root, "投屏") != null, 8000));
        assertTrue(textView(root, "投屏").performClick());
        // A one-slot array holds the picker intent because the lambda below can only capture
        // effectively final locals.
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        assertTrue("the picker opens", waitFor(() -> {
            // getNextStartedActivityForResult removes each entry it returns, so polling walks past
            // any other intents started for a result and keeps only the one aimed at the picker.
            ShadowActivity.IntentForResult next = shadowOf(live).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && CastActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                pick[0] = next;
            }
            return pick[0] != null;
        }));
        assertEquals(CastActivity.class.getName(), pick[0].intent.getComponent().getClassName());
        String url = pick[0].intent.getStringExtra("currentUrl");
        // The picker must receive this channel's cast stream address as currentUrl; the same value
        // is then checked at the receiver.
        assertEquals("http://stream-outside.vendor.example/live/zh_screen.m3u8", url);

        CastActivity cast = Robolectric.buildActivity(CastActivity.class, pick[0].intent).setup().get();
        RecyclerView list = cast.findViewById(R.id.recy_device_connect);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        tapFirstRow(list);
        assertTrue(waitFor(cast::isFinishing));
        assertTrue(waitFor(() -> "PLAYING".equals(DlnaReceiver.transportState())));
        assertTrue(DlnaReceiver.received().contains("SetAVTransportURI CurrentURI=" + url));

        // The result is again delivered by hand, and the dialog may appear later, so the test
        // polls until it shows and holds the message view.
        shadowOf(live).receiveResult(pick[0].intent, Activity.RESULT_OK, shadowOf(cast).getResultIntent());
        assertTrue("the result dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_tv2) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已推送到您连接的投屏设备", ((TextView) dialog.findViewById(R.id.dialog_exit_tv2)).getText().toString());
        // The live screen's confirm label differs from the detail screen's, so each flow checks
        // its own dialog text.
        assertEquals("更换设备", ((TextView) dialog.findViewById(R.id.dialog_exit_tvOk)).getText().toString());
        assertTrue(dialog.findViewById(R.id.dialog_exit_layoutCancel).performClick());
        assertTrue("exit cast stops the receiver", waitFor(() -> "STOPPED".equals(DlnaReceiver.transportState())));
    }

    /** What the players' casting rests on: the first commit's DlnaControlHandler drives a renderer and reports back. */
    @Test
    public void dlnaHandlerControlsTheReceiverAndReportsItsAnswers() throws Exception {
        // The handler runs on its own HandlerThread, so its messages are processed in send order
        // on that thread while the test thread polls the shared lists; quitSafely in finally ends
        // the thread even when an assertion fails.
        HandlerThread thread = new HandlerThread("dlna-test");
        thread.start();
        try {
            DlnaControlHandler handler = new DlnaControlHandler(null, thread.getLooper());
            handler.setDevice(new Device("127.0.0.1", DlnaReceiver.getPort()));
            // Copy-on-write lists let the handler thread append while the test thread reads, with
            // no locking.
            List<String> events = new CopyOnWriteArrayList<>();
            List<Object> positions = new CopyOnWriteArrayList<>();
            // Every callback is recorded as code=value; code 6 values are maps, so they are also
            // kept in positions and checked by key.
            handler.setCallback((code, value) -> {
                events.add(code + "=" + value);
                if (code == 6) {
                    positions.add(value);
                }
            });
            LelinkPlayerInfo info = new LelinkPlayerInfo();
            info.setUrl("http://127.0.0.1:8999/movie.m3u8");
            info.setType(102);
            // The messages queue in this order and run one by one, so the renderer sees play,
            // pause, a state query, resume, a seek with arg1 100000, position and duration
            // queries, volume 60 as obj, stop, and a second pause.
            Message.obtain(handler, DlnaControlHandler.MSG_PLAY, info).sendToTarget();
            handler.sendEmptyMessage(DlnaControlHandler.MSG_PAUSE);
            handler.sendEmptyMessage(DlnaControlHandler.MSG_GET_TRANSPORT_STATE);
            handler.sendEmptyMessage(DlnaControlHandler.MSG_RESUME);
            Message.obtain(handler, DlnaControlHandler.MSG_SEEK, 100000, 0).sendToTarget();
            handler.sendEmptyMessage(DlnaControlHandler.MSG_GET_POSITION);
            handler.sendEmptyMessage(DlnaControlHandler.MSG_GET_DURATION);
            Message.obtain(handler, DlnaControlHandler.MSG_SET_VOLUME, 60).sendToTarget();
            handler.sendEmptyMessage(DlnaControlHandler.MSG_STOP);
            handler.sendEmptyMessage(DlnaControlHandler.MSG_PAUSE); // nothing plays: the renderer refuses
            long end = System.currentTimeMillis() + 5000;
            // Polls every 20 ms for up to 5 s until ten events have arrived; if fewer have come by
            // the deadline, the subList calls below fail.
            while (events.size() < 10 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // Index 5, the answer to the position query, is left out of both lists and checked
            // through positions instead; the last entry answers the pause sent after stop.
            assertEquals(java.util.Arrays.asList("1=true", "2=true", "11=PAUSED_PLAYBACK", "3=true", "5=true"),
                    events.subList(0, 5));
            assertEquals(java.util.Arrays.asList("7=" + DlnaReceiver.DURATION_SECONDS, "12=60", "4=true", "2=false"),
                    events.subList(6, 10));
            Map<?, ?> position = (Map<?, ?>) positions.get(0);
            // The seek's 100000 comes back as the position, and the duration in the same map is
            // the receiver's seconds times 1000, so both are in milliseconds.
            assertEquals(100000L, position.get(DlnaActionController.POSITION_KEY));
            assertEquals(DlnaReceiver.DURATION_SECONDS * 1000L, position.get(DlnaActionController.DURATION_KEY));
            assertEquals("http://127.0.0.1:8999/movie.m3u8", DlnaReceiver.currentUri());
            assertEquals(60, DlnaReceiver.volume());
            assertEquals("STOPPED", DlnaReceiver.transportState());
        } finally {
            thread.quitSafely();
        }
    }
}
