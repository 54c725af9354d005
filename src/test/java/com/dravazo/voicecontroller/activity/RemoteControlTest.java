package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.netty.NettyUtil;
import com.dravazo.voicecontroller.stub.tvbox.TvBoxServer;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.dravazo.voicecontroller.voice.DeviceConnector;
import com.baidu.roocore.discovery.Device;
import com.connectsdk.discovery.DiscoveryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The remote tab against the TV box stand-in on 127.0.0.1: discovery and connect from the device
 * list, remote keys, press-and-hold voice, and the link's heartbeat and drop rules.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

    private static final String BOX_IP = "127.0.0.1";

    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        int port = TvBoxServer.start(0, 0);
        System.setProperty("tvbox.hosts", BOX_IP);
        System.setProperty("tvbox.port", String.valueOf(port));
        System.setProperty("tvbox.roo.port", String.valueOf(TvBoxServer.getRooPort()));
        System.setProperty("tvbox.scan.interval.ms", "200");
        PreferenceStore.getDefault().putString("deviceIp", "");
        PreferenceStore.getDefault().putString("deviceName", "");
        NettyUtil.connectTag = "";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        NettyUtil.getInstance().disconnect();
        DeviceConnector.disconnect();
        TvBoxServer.stop();
        ShadowAudioRecord.clearSource();
        System.clearProperty("tvbox.hosts");
        System.clearProperty("tvbox.port");
        System.clearProperty("tvbox.roo.port");
        System.clearProperty("tvbox.scan.interval.ms");
    }

    /** Job 2: the device list shows the box that discovery found; tapping it connects and saves it. */
    @Test
    public void connectListFindsTheBoxAndConnectsOnTap() {
        ConnectListActivity activity = openConnectListWithTheBox();
        final ListView list = activity.findViewById(R.id.connect_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(DiscoveryManager.boxName(BOX_IP) + "\n" + BOX_IP,
                ((TextView) row.findViewById(R.id.device_name)).getText().toString());

        list.performItemClick(row, 0, 0);
        waitFor(() -> activity.isFinishing() && TvBoxServer.received().contains("connect"));

        assertEquals(999, shadowOf(activity).getResultCode());
        assertEquals(BOX_IP, PreferenceStore.getDefault().getString("deviceIp"));
        assertEquals(DiscoveryManager.boxName(BOX_IP), PreferenceStore.getDefault().getString("deviceName"));
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
    }

    /** The device list opened from the remote, once discovery has listed the box. */
    private ConnectListActivity openConnectListWithTheBox() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectListActivity.class);
        intent.putExtra("from", "control");
        ActivityController<ConnectListActivity> c = Robolectric.buildActivity(ConnectListActivity.class, intent);
        controller = c;
        ConnectListActivity activity = c.setup().get();
        ListView list = activity.findViewById(R.id.connect_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        return activity;
    }

    /** Discovery reports another box while the tap is handled: the tapped box is still the one connected. */
    @Test
    public void tapConnectsTheTappedBoxWhenTheListChanges() {
        ConnectListActivity activity = openConnectListWithTheBox();
        final ListView list = activity.findViewById(R.id.connect_listview);
        Map<String, Device> found = new LinkedHashMap<>();
        found.put("127.0.0.2", new Device("other box", "127.0.0.2"));
        found.put(BOX_IP, (Device) list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.onDiscovery(found);
        waitFor(() -> activity.isFinishing() && TvBoxServer.received().contains("connect"));
        assertEquals(BOX_IP, PreferenceStore.getDefault().getString("deviceIp"));
    }

    /**
     * Job 3, as a user reaches it: on a 360x640 dp phone the launcher's TabActivity, tab "语音" tapped, each
     * key of the pad lies inside the window above the tab bar, and a tap at its centre reaches the box as a
     * press (a held Back key as a release); the settings and connection icons open their screens.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void remoteKeysReachTheBox() {
        PreferenceStore.getDefault().putString2("showPrivacyPolicy", "ok");
        PreferenceStore.getDefault().putString("deviceIp", BOX_IP);
        PreferenceStore.getDefault().putString("deviceName", DiscoveryManager.boxName(BOX_IP));
        ActivityController<TabActivity> c = Robolectric.buildActivity(TabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TabActivity.class)).setup();
        controller = c;
        TabActivity tabs = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        c.windowFocusChanged(true); // sets the content's bottom margin from the laid-out tab bar
        shadowOf(Looper.getMainLooper()).idle();
        View tabBar = tabs.findViewById(R.id.tab_bottom_view);
        int[] bar = new int[2];
        tabBar.getLocationInWindow(bar);
        tapAt(tabs, bar[0] + tabBar.getWidth() * 3.5f / 5, bar[1] + tabBar.getHeight() * 0.75f, 0); // "语音"
        RemoteControlFragment fragment = tabs.findFragment(RemoteControlFragment.class);
        assertNotNull(fragment);
        waitConnected(fragment);

        int before = boxLines().size();
        View[] keys = {fragment.keyUp, fragment.keyDown, fragment.keyLeft, fragment.keyRight, fragment.keyOk,
                fragment.keyHome, fragment.keyBack, fragment.keyMenu, fragment.voiceMinus, fragment.voiceMute,
                fragment.voiceAdd};
        int[] codes = {19, 20, 21, 22, 23, 3, 4, 82, 25, 164, 24};
        for (View key : keys) {
            tapCentre(tabs, key, bar[1], 0);
        }
        tapCentre(tabs, fragment.keyBack, bar[1], 600);
        List<String> got = waitForBox(before, keys.length + 1);
        assertEquals("key type=1 keyCode=19 keyEvent=KEYCODE_DPAD_UP, Directional Pad Up key", got.get(0));
        for (int i = 0; i < codes.length; i++) {
            assertTrue(got.get(i), got.get(i).startsWith("key type=1 keyCode=" + codes[i] + " "));
        }
        assertEquals("key type=3 keyCode=4 keyEvent=KEYCODE_BACK, Long Back key", got.get(keys.length));

        tapCentre(tabs, fragment.voiceSetting, bar[1], 0);
        assertEquals(VoiceSettingActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        tapCentre(tabs, fragment.voiceRight, bar[1], 0);
        assertEquals(ConnectListActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 3 rule: with no box chosen a key opens the device list and nothing is sent. */
    @Test
    public void keyWithoutBoxOpensDeviceList() {
        RemoteControlFragment fragment = openRemote(null);
        fragment.keyUp.performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ConnectListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("control", next.getStringExtra("from"));
        assertTrue(TvBoxServer.received().isEmpty());
    }

    /** Job 4: press-and-hold records PCM; the box gets the start notice, the length notice and the file. */
    @Test
    public void holdToTalkUploadsTheVoiceFile() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int n = Math.min(sizeInBytes, 3200); // the microphone hands over 100 ms at a time
                try {
                    Thread.sleep(n / 32); // 16 kHz, 16-bit mono: 32 bytes per ms
                } catch (InterruptedException e) {
                    return 0;
                }
                return n;
            }
        });
        RemoteControlFragment fragment = openConnectedRemote();
        View voice = fragment.diffuseView;
        assertEquals(View.GONE, fragment.voiceDownBg.getVisibility());
        voice.draw(new Canvas(Bitmap.createBitmap(Math.max(1, voice.getWidth()), Math.max(1, voice.getHeight()),
                Bitmap.Config.ARGB_8888)));
        int before = boxLines().size();
        float x = voice.getWidth() / 2f;
        float y = voice.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.voiceDownBg.getVisibility());
        // hold until the recorder has written some audio
        final java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                "Record/com.dravazo.voicecontroller");
        waitFor(() -> {
            java.io.File[] files = dir.listFiles();
            return files != null && files.length > 0 && files[0].length() > 0;
        });
        voice.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fragment.voiceDownBg.getVisibility());

        List<String> got = waitForBox(before, 3);
        assertEquals("voice-start", got.get(0));
        String notice = got.get(1);
        assertTrue(notice, notice.startsWith("voice-notice length="));
        long length = Long.parseLong(notice.substring("voice-notice length=".length()));
        assertTrue(length > 0);
        assertEquals("voice bytes=" + length, got.get(2));
    }

    /**
     * Job 4, roocore path: connecting the remote also opens the roocore link (handshake types 1
     * and 5, heartbeats), and holding the voice button streams the microphone there as type-6 data.
     */
    @Test
    public void voiceStreamsOverTheRooLink() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
        RemoteControlFragment fragment = openConnectedRemote();
        waitFor(() -> TvBoxServer.received().contains("roo type=5")
                && TvBoxServer.received().contains("roo heartbeat"));
        String hello = TvBoxServer.received().stream().filter(l -> l.startsWith("roo type=1 ")).findFirst().get();
        assertTrue(hello, hello.contains("\"sv\":\"") && hello.contains("\"v\":\"4.1.6\""));

        View voice = fragment.diffuseView;
        voice.draw(new Canvas(Bitmap.createBitmap(Math.max(1, voice.getWidth()), Math.max(1, voice.getHeight()),
                Bitmap.Config.ARGB_8888)));
        float x = voice.getWidth() / 2f;
        float y = voice.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        waitFor(() -> TvBoxServer.received().stream().anyMatch(l -> l.startsWith("roo data ")));
        voice.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        String data = TvBoxServer.received().stream().filter(l -> l.startsWith("roo data ")).findFirst().get();
        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(
                data.substring("roo data ".length())).getAsJsonObject();
        assertEquals(11, json.get("type").getAsInt());
        byte[] pcm = android.util.Base64.decode(json.getAsJsonObject("content").get("voiceBytes").getAsString(),
                android.util.Base64.DEFAULT);
        assertEquals(1024, pcm.length);
        // the release also uploads the file over the box link: let it land before the next test
        waitFor(() -> TvBoxServer.received().stream().anyMatch(l -> l.startsWith("voice bytes=")));
    }

    /** Link rule: after the box dropped the link, the next key reconnects to the saved box. */
    @Test
    public void keyAfterDropReconnects() {
        final RemoteControlFragment fragment = openConnectedRemote();
        TvBoxServer.dropClients();
        waitFor(() -> !NettyUtil.getInstance().isConnected()
                && shadowOf(fragment.voiceRight.getBackground()).getCreatedFromResId() == R.mipmap.connectbg);
        int before = boxLines().size();
        fragment.keyUp.performClick();
        waitFor(() -> NettyUtil.getInstance().isConnected()
                && boxLines().subList(before, boxLines().size()).contains("connect"));
    }

    /**
     * Job 5: the standalone remote opened with box_ip (QR / BLE setup) connects to the box at that
     * address even when the saved name differs, and saves the box's own name.
     */
    @Test
    public void remoteWithBoxIpConnectsToThatBox() {
        PreferenceStore.getDefault().putString("deviceIp", BOX_IP);
        PreferenceStore.getDefault().putString("deviceName", "old name");
        final RemoteControlFragment fragment = openRemote(BOX_IP);
        assertEquals(View.VISIBLE, fragment.connectBackName.getVisibility());
        waitFor(() -> NettyUtil.getInstance().isConnected() && TvBoxServer.received().contains("connect")
                && DiscoveryManager.boxName(BOX_IP).equals(PreferenceStore.getDefault().getString("deviceName")));
        assertEquals(R.mipmap.connected, shadowOf(fragment.voiceRight.getBackground()).getCreatedFromResId());
    }

    /** Job 5, first setup: with no box saved yet, the remote opened with box_ip connects to it and saves it. */
    @Test
    public void remoteWithBoxIpConnectsWithoutSavedBox() {
        final RemoteControlFragment fragment = openRemote(BOX_IP);
        waitFor(() -> NettyUtil.getInstance().isConnected() && TvBoxServer.received().contains("connect")
                && BOX_IP.equals(PreferenceStore.getDefault().getString("deviceIp")));
        assertEquals(R.mipmap.connected, shadowOf(fragment.voiceRight.getBackground()).getCreatedFromResId());
    }

    /** Job 5: the remote's settings icon opens voice settings, whose shake row flips the stored switch. */
    @Test
    public void voiceSettingsTogglesShake() {
        RemoteControlFragment fragment = openRemote(null);
        fragment.voiceSetting.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceSettingActivity.class.getName(), next.getComponent().getClassName());
        try {
            VoiceSettingActivity settings = Robolectric.buildActivity(VoiceSettingActivity.class, next).setup().get();
            assertEquals(R.mipmap.shakeon_2x, shadowOf(settings.setting_imageview.getBackground()).getCreatedFromResId());
            settings.findViewById(R.id.setting_shake_layout).performClick();
            assertEquals(R.mipmap.shakeoff_2x, shadowOf(settings.setting_imageview.getBackground()).getCreatedFromResId());
            assertEquals(false, PreferenceStore.getDefault().getBoolean("shakeState", true));
            VoiceSettingActivity again = Robolectric.buildActivity(VoiceSettingActivity.class, next).setup().get();
            assertEquals(R.mipmap.shakeoff_2x, shadowOf(again.setting_imageview.getBackground()).getCreatedFromResId());
        } finally {
            PreferenceStore.getDefault().putBoolean2("shakeState", true);
        }
    }

    /** Link rule: the phone answers the box's heartbeat with its own. */
    @Test
    public void phoneAnswersTheBoxHeartbeat() {
        openConnectedRemote();
        int before = boxLines().size();
        TvBoxServer.sendServerHeartbeat();
        // an earlier test's voice upload may still land first: look among all that came after
        waitFor(() -> boxLines().subList(before, boxLines().size()).contains("heartbeat"));
    }

    /** Link rule: when the box drops the link the remote shows it disconnected. */
    @Test
    public void droppedLinkShowsDisconnected() {
        final RemoteControlFragment fragment = openConnectedRemote();
        assertEquals(R.mipmap.connected, shadowOf(fragment.voiceRight.getBackground()).getCreatedFromResId());
        TvBoxServer.dropClients();
        waitFor(() -> !NettyUtil.getInstance().isConnected()
                && shadowOf(fragment.voiceRight.getBackground()).getCreatedFromResId() == R.mipmap.connectbg);
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** The standalone remote with the box saved from an earlier connect: it rediscovers and connects. */
    private RemoteControlFragment openConnectedRemote() {
        PreferenceStore.getDefault().putString("deviceIp", BOX_IP);
        PreferenceStore.getDefault().putString("deviceName", DiscoveryManager.boxName(BOX_IP));
        return waitConnected(openRemote(null));
    }

    private static RemoteControlFragment waitConnected(final RemoteControlFragment fragment) {
        waitFor(() -> NettyUtil.getInstance().isConnected() && fragment.voiceRight.getBackground() != null
                && shadowOf(fragment.voiceRight.getBackground()).getCreatedFromResId() == R.mipmap.connected
                && TvBoxServer.received().contains("connect"));
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        return fragment;
    }

    private RemoteControlFragment openRemote(String boxIp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteControlFragmentActivity.class);
        if (boxIp != null) {
            intent.putExtra("box_ip", boxIp);
        }
        ActivityController<RemoteControlFragmentActivity> c =
                Robolectric.buildActivity(RemoteControlFragmentActivity.class, intent);
        controller = c;
        RemoteControlFragmentActivity activity = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RemoteControlFragment fragment = (RemoteControlFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.remote_control_frameLayout);
        assertNotNull(fragment);
        return fragment;
    }

    /** Taps the key at its centre through the window, after checking it lies inside it and above barTop. */
    private static void tapCentre(Activity activity, View key, int barTop, long holdMs) {
        int[] at = new int[2];
        key.getLocationInWindow(at);
        View decor = activity.getWindow().getDecorView();
        String where = activity.getResources().getResourceEntryName(key.getId()) + " at " + at[0] + "," + at[1]
                + " " + key.getWidth() + "x" + key.getHeight();
        assertTrue(where, key.isShown() && key.getWidth() >= 80 && key.getHeight() >= 80 && at[0] >= 0 && at[1] >= 0
                && at[0] + key.getWidth() <= decor.getWidth() && at[1] + key.getHeight() <= barTop);
        tapAt(activity, at[0] + key.getWidth() / 2f, at[1] + key.getHeight() / 2f, holdMs);
    }

    /** An ACTION_DOWN/ACTION_UP pair at (x, y) in the window, holdMs apart, dispatched to the decor view. */
    private static void tapAt(Activity activity, float x, float y, long holdMs) {
        View decor = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(holdMs, 50)));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the box has received count items after the first before ones; returns those. */
    private static List<String> waitForBox(final int before, final int count) {
        waitFor(() -> boxLines().size() >= before + count);
        List<String> got = boxLines();
        return got.subList(before, before + count);
    }

    /** What the box link received (the roocore link's lines left out). */
    private static List<String> boxLines() {
        List<String> lines = TvBoxServer.received();
        lines.removeIf(l -> l.startsWith("roo "));
        return lines;
    }

    private static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 8000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; box received " + TvBoxServer.received());
                }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
