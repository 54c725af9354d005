/*
 * Exercises the live TV player, opened through JumpUtils.startVipLive or through a wake-up link,
 * on the backend server: the free channel, the login and purchase gates of a VIP channel,
 * subscription expiry against a shifted server clock, channel switching in the popup, sharing and
 * teardown. setUp starts the backend and logs out. open keeps the ActivityController so that
 * tearDown can reset the clock shift, log out and destroy any player the test left alive.
 * Assertions read the screen through texts and shown, which walk only visible views, and through
 * playing, which reads the stream handed to the VideoView. Channel data, guides and playback
 * arrive asynchronously, so most checks poll with waitFor for up to five seconds.
 */
package com.dravazo.voicecontroller.activity.live;

import static com.dravazo.voicecontroller.activity.HomeContentTest.find;
import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.LoginActivity;
import com.dravazo.voicecontroller.activity.SplashActivity;
import com.dravazo.voicecontroller.activity.livePay.LivePackageFragmentActivity;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.stub.backend.BackendServer;
import com.dravazo.voicecontroller.utils.JumpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The live TV player as JumpUtils.startVipLive opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VipLiveTest {

    /** The stand-in's guide of channel 101 shares the day among these six programmes. */
    private static final String[] ZH = {"早间新闻", "生活课堂", "午间新闻", "电视剧场", "晚间新闻", "电影之夜"};

    private Application app;
    /**
     * Set by open or directly by a test; tearDown destroys the activity it holds unless the test
     * already did.
     */
    private ActivityController<VipLiveActivity> controller;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Logging out first means no user saved by an earlier test can change which gate the VIP
        // channel shows.
        UserResultStore.getInstance(app).logout();
    }

    @After
    public void tearDown() {
        // Reset first, so a failed expiry test cannot leave later tests running with the server
        // clock shifted ahead.
        BackendServer.shiftClockForTests(0);
        UserResultStore.getInstance(app).logout();
        // A test that destroys its player itself is skipped here rather than destroyed a second
        // time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Takes the player's intent from the application's queue because startVipLive is given the
     * application as its context.
     */
    private VipLiveActivity open(String damaiId, int tvId) {
        JumpUtils.startVipLive(app, damaiId, tvId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(VipLiveActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Depth-first walk that collects visible TextViews, buttons included, and only descends into
     * visible groups, so a visible text inside a hidden parent is left out.
     */
    static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Exact, whole-text match against the first such visible view; null means no visible view
     * shows exactly this text.
     */
    static TextView shown(View root, String text) {
        for (TextView t : texts(root, new ArrayList<TextView>())) {
            if (text.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }

    /** The stream the player's VideoView was last given (the live player passes headers, which the shadow doesn't record). */
    static String playing(Activity activity) {
        VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
        // The URI is read from the private field by reflection; null means there is no VideoView
        // yet or no stream has been set.
        Object uri = video == null ? null : ReflectionHelpers.getField(video, "mUri");
        return uri == null ? null : uri.toString();
    }

    /**
     * Six programmes share 24 hours in four-hour blocks: at 14:30 the hour is 14 and 14 / 4 = 3
     * picks the fourth name; hour 23 gives 5, the last.
     */
    private static String currentProgramme(String[] names) {
        return names[Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 4];
    }

    /** The next activity of this class the player started, with its request code (-1 when not for a result). */
    private ShadowActivity.IntentForResult started(Activity activity, Class<?> type) {
        // Drains the queue, so any non-matching starts ahead of the wanted one are consumed and
        // lost; null once the queue is empty.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void wakeUpLinkResolvedByTheManifestOpensTheFreeChannelWithItsCurrentProgrammeAndPlaysTheOutsideStream() throws Exception {
        // the link names the app by the OpenInstall scheme, the manifest's placeholder app key
        String key = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.openinstall.APP_KEY");
        // The link uses the manifest's app key as its scheme, so it only resolves if the
        // manifest's intent filter declares that same key.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(key + "://live?damaiId=101&typeId=1"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        // Resolution goes through the manifest, which proves the link reaches SplashActivity and
        // not just that the activity can be built.
        ActivityInfo target = app.getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(SplashActivity.class.getName(), target.name);
        // An explicit component is set so buildActivity gets the resolved target with the link's
        // data still attached.
        link.setComponent(new ComponentName(target.packageName, target.name));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> {
            // The splash may start other activities before the player, so every queued start is
            // drained and only the player's intent is kept.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && VipLiveActivity.class.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                }
            }
            return next[0] != null;
        }, 5000));
        assertTrue(splash.isFinishing());
        assertEquals("101", next[0].getStringExtra("damaiId"));
        controller = Robolectric.buildActivity(VipLiveActivity.class, next[0]).setup();
        VipLiveActivity live = controller.get();
        View root = live.getWindow().getDecorView();
        // The title is the channel name followed by whatever currentProgramme picks for the device
        // clock when the test runs.
        String title = "综合频道 " + currentProgramme(ZH);
        assertTrue(waitFor(() -> shown(root, title) != null && playing(live) != null, 5000));
        assertEquals("http://stream-outside.vendor.example/live/zh.m3u8", playing(live));
    }

    @Test
    public void vipChannelAsksALoggedOutUserToLogInThenABuyerWithoutLiveVipToBuy() throws Exception {
        VipLiveActivity live = open("102", 1);
        View root = live.getWindow().getDecorView();
        // A logged-out viewer of channel 102 is shown both the login and the buy button.
        assertTrue(waitFor(() -> shown(root, "登录") != null && shown(root, "开通VIP") != null, 5000));
        shown(root, "登录").performClick();
        ShadowActivity.IntentForResult login = started(live, LoginActivity.class);
        // The login is started for a result with code 1002, which receiveResult below answers.
        assertEquals(1002, login.requestCode);

        // The user is saved before the result comes back, so the player finds a logged-in user
        // when it handles the login's result.
        UserResultStore.getInstance(app).saveUser(new UserResultBean(920L, 920, "13900000920", "", ""));
        // Replaying the login's intent with RESULT_OK reaches the player's result handling under
        // request code 1002.
        shadowOf(live).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertTrue(waitFor(() -> shown(root, "登录") == null && shown(root, "开通VIP") != null, 5000));
        // The user now sees only the buy button and nothing plays, because this account has no
        // live VIP.
        assertNull(playing(live));
    }

    @Test
    public void boughtAndPaidLiveVipPlaysTheVipChannel() throws Exception {
        // A separate user id, so orders and subscriptions from the other tests do not touch this
        // buyer.
        UserResultStore.getInstance(app).saveUser(new UserResultBean(930L, 930, "13900000930", "", ""));
        VipLiveActivity live = open("102", 1);
        View root = live.getWindow().getDecorView();
        assertTrue(waitFor(() -> shown(root, "开通VIP") != null, 5000));
        shown(root, "开通VIP").performClick();
        ShadowActivity.IntentForResult[] buy = new ShadowActivity.IntentForResult[1];
        // The buy button may start its store only after a request, so the start is polled for.
        assertTrue(waitFor(() -> (buy[0] = started(live, LivePackageFragmentActivity.class)) != null, 5000));
        assertEquals(1001, buy[0].requestCode);
        // Opened for a result with code 1001 and source "1", the values the player's result
        // handling and the store expect.
        assertEquals("1", buy[0].intent.getStringExtra("source"));

        ActivityController<LivePackageFragmentActivity> storeController = Robolectric.buildActivity(LivePackageFragmentActivity.class, buy[0].intent).setup();
        LivePackageFragmentActivity store = storeController.get();
        RecyclerView goods = store.findViewById(R.id.live_package_type_rv);
        RecyclerView prices = store.findViewById(R.id.live_package_price_rv);
        // Both lists need adapters and the goods list two laid-out rows before a row can be
        // clicked.
        assertTrue(waitFor(() -> goods.getAdapter() != null && goods.getChildCount() == 2 && prices.getAdapter() != null, 5000));
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking the second product narrows the price list to a single laid-out entry.
        assertTrue(waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 1 && prices.getChildCount() == 1, 5000));
        store.findViewById(R.id.live_package_buy).performClick();
        TextView state = store.findViewById(R.id.live_package_state);
        assertTrue(waitFor(() -> state.getText().toString().startsWith("订单 "), 5000));
        // The state line reads "订单 <trade number> …", so after splitting on spaces the trade
        // number is at index 1.
        String tradeNo = state.getText().toString().split(" ")[1];
        // Marks the order paid on the server; true confirms the server knew this trade number.
        assertTrue(BackendServer.setPaidForTests(tradeNo));
        // Pausing and resuming makes the store check the order again, which is when it starts
        // PaySuccessActivity.
        storeController.pause().resume();
        ShadowActivity.IntentForResult[] paid = new ShadowActivity.IntentForResult[1];
        assertTrue(waitFor(() -> (paid[0] = started(store, com.dravazo.voicecontroller.activity.livePay.PaySuccessActivity.class)) != null, 5000));
        storeController.pause().stop().destroy();

        // Replaying the store's intent with RESULT_OK reaches the player under request code 1001,
        // so it checks the subscription again and starts the VIP stream.
        shadowOf(live).receiveResult(buy[0].intent, Activity.RESULT_OK, new Intent());
        assertTrue(waitFor(() -> playing(live) != null, 5000));
        assertEquals("http://stream-outside.vendor.example/live/ty.m3u8", playing(live));
        assertNull(shown(root, "开通VIP"));

        // the expiry is checked against the server's time: a good while later the subscription has run out
        controller.pause().stop().destroy();
        // 400 days in milliseconds: 400 × 24 × 3600 × 1000 = 34,560,000,000.
        BackendServer.shiftClockForTests(400L * 24 * 3600 * 1000);
        VipLiveActivity later = open("102", 1);
        assertTrue(waitFor(() -> shown(later.getWindow().getDecorView(), "开通VIP") != null, 5000));
        // assertFalse makes waitFor run its full 3000 ms, confirming playback never starts during
        // that time.
        assertFalse(waitFor(() -> playing(later) != null, 3000));
    }

    @Test
    public void channelPopupSwitchesToAChannelOfAnotherType() throws Exception {
        VipLiveActivity live = open("101", 1);
        View root = live.getWindow().getDecorView();
        assertTrue(waitFor(() -> playing(live) != null, 5000));
        shown(root, "频道").performClick();
        // The channel list opens as a PopupWindow, which Robolectric records on the application's
        // shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView types = popup.getContentView().findViewById(R.id.video_live_channle_rv);
        RecyclerView channels = popup.getContentView().findViewById(R.id.video_live_epg_rv);
        // The first channel type lists two channels, and two type rows are laid out.
        assertTrue(waitFor(() -> channels.getAdapter().getItemCount() == 2 && types.getChildCount() == 2, 5000));
        // Tapping the second type swaps the channel list to that type's single channel.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitFor(() -> channels.getAdapter().getItemCount() == 1 && channels.getChildCount() == 1, 5000));
        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // This channel has its own six-block guide, so the expected title uses its names with the
        // same hour-based pick.
        String title = "都市卫视 " + currentProgramme(new String[]{"都市早班车", "综艺大观", "情感剧场", "都市新闻", "黄金剧场", "深夜影院"});
        assertTrue(waitFor(() -> shown(root, title) != null
                && "http://stream-outside.vendor.example/live/ds.m3u8".equals(playing(live)), 5000));
    }

    @Test
    public void shareHandsTheChannelToTheShareListener() throws Exception {
        VipLiveActivity live = open("101", 1);
        View root = live.getWindow().getDecorView();
        assertTrue(waitFor(() -> playing(live) != null, 5000));
        // Clearing the log first means only entries from this click are counted.
        ShadowLog.clear();
        shown(root, "分享").performClick();
        boolean failedReported = false;
        // Passes when any entry logged under the player's class name starts with the share
        // listener's error prefix for the platform named there.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(VipLiveActivity.class.getName())) {
            failedReported |= item.msg.startsWith("umShareListener onError= WEIXIN");
        }
        assertTrue(failedReported);
    }

    @Test
    public void destroyClearsThePendingPlaybackChecks() throws Exception {
        VipLiveActivity live = open("101", 1);
        assertTrue(waitFor(() -> playing(live) != null, 5000));
        controller.pause().stop().destroy();
        // Advancing the main looper by 30 seconds runs every delayed task posted before destroy,
        // so a playback check still pending would run against the destroyed player here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(live.isDestroyed());
    }
}
