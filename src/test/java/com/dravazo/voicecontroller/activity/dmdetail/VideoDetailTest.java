/*
 * Runs the video detail screen under Robolectric: each test resets sign-in, the local history and
 * favourite rows of the albums used and the bound-box preferences, then opens the screen through
 * the intent JumpUtils builds and polls the main looper until the asynchronous album load shows in
 * the views. Helpers read the player's VideoView source, the prompt panel inside the player
 * container, and activities started for a result, so a test can assert which playback gate an
 * album hits. Tests that need a user or a bound box set that state before opening the screen,
 * since the screen reads it as it loads.
 */
package com.dravazo.voicecontroller.activity.dmdetail;

import static com.dravazo.voicecontroller.activity.HomeContentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.LoginActivity;
import com.dravazo.voicecontroller.activity.ScanActivity;
import com.dravazo.voicecontroller.activity.livePay.LivePackageFragmentActivity;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.entity.HistoryPlayerEntity;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;
import com.superplayer.library.SuperPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The video detail screen, opened the way home/group/search cards open it (JumpUtils.startVideoDetail: the
 * DETAIL action with the album extras), against the backend stand-in: album, episodes, recommendations,
 * definitions, the playback gate (login, VIP, trial, purchase; nobody is VIP or has paid), favourites,
 * history with resume, push to the TV box and the iQIYI hand-off.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    private Application app;

    @Before
    public void setUp() {
        // Started before any app state is touched, so the requests the screen makes once opened
        // have something to answer them.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Logging out here and blanking user_id, device_mac and device_sn below makes each test
        // begin signed out with no bound box; tests that need either set it themselves.
        UserResultStore.getInstance(app).logout();
        // These are the album ids the tests open; clearing their history and favourite rows keeps
        // one test's state from leaking into another, e.g. the 90000 ms resume row or a favourite
        // left set.
        for (String id : new String[]{"1001", "1002", "1003", "2002", "4001"}) {
            DaoProvider.getHistoryPlayerManager().removeByKey(id);
            DaoProvider.getCollectHistoryManager().removeByKey(id);
        }
        PreferenceStore.getDefault().putString("user_id", "");
        PreferenceStore.getDefault().putString("device_mac", "");
        PreferenceStore.getDefault().putString("device_sn", "");
    }

    /** Signs user 13800000001 in as the login screen leaves it: its row in the local user table. */
    private void signIn() {
        UserResultBean user = new UserResultBean();
        user.setId(1L);
        user.setUserId(10001);
        user.setUserPhone("13800000001");
        // Only the local store is written; user id 10001 is the same value the push test stores as
        // user_id.
        UserResultStore.getInstance(app).saveUser(user);
    }

    /** The intent JumpUtils builds for an album card, resolved through the manifest, then the screen started. */
    private ActivityController<VipVideoDetailActivity> open(String albumId) {
        // Called on the application, the start is only recorded by Robolectric, so the next line
        // can take the exact intent the card would send.
        JumpUtils.startVideoDetail(app, albumId, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A copy is restricted to this package for resolving, so the real intent keeps its action
        // and extras and only gets the component set next; a null result means no manifest filter
        // takes the DETAIL action.
        ResolveInfo info = app.getPackageManager().resolveActivity(new Intent(intent).setPackage(app.getPackageName()), 0);
        assertNotNull("the DETAIL action resolves to an activity", info);
        intent.setComponent(new ComponentName(app, info.activityInfo.name));
        // Checking the resolved class catches a filter routing the action to another screen; setup
        // then runs create, start and resume on the screen built from this intent.
        assertEquals(VipVideoDetailActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(VipVideoDetailActivity.class, intent).setup();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline of 8 s; each round advances the paused main looper by 50 ms of
        // virtual time, running posted and delayed tasks, then sleeps 20 ms of real time so work
        // on other threads can post its results.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A last idle runs whatever the final round posted, so assertions after waitFor see the UI
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VideoView videoView(Activity a) {
        return find((ViewGroup) a.findViewById(R.id.detial_video), VideoView.class);
    }

    private static String uri(Activity a) {
        VideoView v = videoView(a);
        // The shadow reports the URI the player last set as its source, so non-null means playback
        // was started and null, also returned when there is no VideoView yet, means nothing plays.
        return v == null ? null : shadowOf(v).getVideoURIString();
    }

    /** A text of the prompt panel that stands in the player's place, when it shows. */
    private static String panel(Activity a, int id) {
        // The lookup is scoped to the player container, and a view that exists but is not shown
        // counts as absent, so a null result covers both a missing and a hidden button.
        View v = ((ViewGroup) a.findViewById(R.id.detial_video)).findViewById(id);
        return v != null && v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    /** The next activity this screen started for a result, of the given class. */
    private static Intent startedForResult(Activity a, Class<?> type) throws InterruptedException {
        // Drains the queue of started-for-result intents: entries of another class are dropped and
        // polling goes on, so an earlier start cannot hide the one sought; only an empty queue
        // advances the looper.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            } else if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        throw new AssertionError("timed out waiting for " + type.getSimpleName());
    }

    private static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so this fails on a button that
        // has no handler.
        assertTrue(((ViewGroup) a.findViewById(R.id.detial_video)).findViewById(id).performClick());
    }

    @Test
    public void detailShowsAlbumEpisodesAndRecommendations() throws Exception {
        VipVideoDetailActivity a = open("2002").get();
        RecyclerView episodes = a.findViewById(R.id.detila_episode_recyclerview);
        RecyclerView recommend = a.findViewById(R.id.detila_recommend_recyclerview);
        // Episodes and recommendations fill separately, so both counts are awaited before any text
        // is read.
        waitFor("episodes and recommendations", () -> episodes.getAdapter().getItemCount() > 0
                && recommend.getAdapter().getItemCount() > 0);
        assertEquals("长街灯火", ((TextView) a.findViewById(R.id.detail_name)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.detail_tag)).getText().toString().contains("郑岚"));
        assertEquals("老街坊们的悲欢离合。", ((TextView) a.findViewById(R.id.detila_abstract_tv)).getText().toString());
        assertEquals(8, episodes.getAdapter().getItemCount());
        RecommendAdapter rec = (RecommendAdapter) recommend.getAdapter();
        for (int i = 0; i < rec.getItemCount(); i++) {
            assertFalse("the album itself is not recommended", rec.getItem(i).getId() == 2002);
        }
        // With 2002 excluded by the loop above, the first recommendation must be album 2001.
        assertEquals("same channel first", 2001, rec.getItem(0).getId());
    }

    @Test
    public void freeFilmPlaysOnThePhone() throws Exception {
        VipVideoDetailActivity a = open("1001").get();
        waitFor("the stream", () -> uri(a) != null);
        // The URI itself is the assertion message, so a failure shows what the player was given
        // instead of port 8999.
        assertTrue(uri(a), uri(a).contains(":8999/"));
        SuperPlayer player = find((ViewGroup) a.findViewById(R.id.detial_video), SuperPlayer.class);
        assertTrue(player.isShown());
        assertNull("no prompt panel", panel(a, R.id.include_title));
    }

    @Test
    public void definitionChoiceSwitchesTheStream() throws Exception {
        VipVideoDetailActivity a = open("1001").get();
        waitFor("the stream", () -> uri(a) != null);
        VideoView video = videoView(a);
        // The shadow VideoView never prepares media itself, so the prepared callback is fired by
        // hand as if the stream were ready, then 30000 ms is set as the position to carry over.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        video.seekTo(30000);
        SuperPlayer player = find((ViewGroup) a.findViewById(R.id.detial_video), SuperPlayer.class);
        // Found by position: third child of the player's second child; a change to the SuperPlayer
        // layout breaks this lookup.
        TextView definLabel = (TextView) ((ViewGroup) player.getChildAt(1)).getChildAt(2);
        assertEquals("高清", definLabel.getText().toString());
        definLabel.performClick();
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("the definition list opens", popup);
        RecyclerView list = popup.getContentView().findViewById(R.id.video_defin_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Nothing attaches the popup to a window here, so the list is measured and laid out by
        // hand; without it the RecyclerView has no child views to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        View standard = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.defin_view_title);
            if (t != null && "标清".contentEquals(t.getText())) {
                standard = t;
            }
        }
        assertNotNull("标清 listed", standard);
        standard.performClick();
        assertEquals("标清视频切换中...", ShadowToast.getTextOfLatestToast());
        assertEquals("标清", definLabel.getText().toString());
        assertFalse(popup.isShowing());
        // Resetting to 0 mimics the new stream starting over; the screen is expected to seek back
        // to the 30000 ms recorded before the switch, which waitFor polls for.
        video.seekTo(0); // the new stream starts at its beginning
        waitFor("the seek back to where the old stream was", () -> video.getCurrentPosition() == 30000);
    }

    @Test
    public void loggedOutVipFilmShowsLoginPrompt() throws Exception {
        VipVideoDetailActivity a = open("1002").get();
        waitFor("the prompt", () -> "开通会员，观看完整影片".equals(panel(a, R.id.include_title)));
        assertEquals("开通会员", panel(a, R.id.include_vip));
        assertEquals("请登录", panel(a, R.id.include_vip1));
        assertNull("no phone-playback button", panel(a, R.id.include_buy));
        assertNull("nothing plays", uri(a));
        click(a, R.id.include_vip1);
        // The login button must start LoginActivity for a result, not with a plain start.
        assertNotNull(startedForResult(a, LoginActivity.class));
    }

    @Test
    public void notVipUserGetsBuyPromptAndBuyOpensPackages() throws Exception {
        signIn();
        VipVideoDetailActivity a = open("1002").get();
        waitFor("the prompt", () -> "开通会员".equals(panel(a, R.id.include_vip)));
        assertNull("signed in: no login button", panel(a, R.id.include_vip1));
        assertNull(uri(a));
        click(a, R.id.include_vip);
        Intent buy = startedForResult(a, LivePackageFragmentActivity.class);
        // The package screen is expected to receive source "1" as a string extra.
        assertEquals("1", buy.getStringExtra("source"));
    }

    @Test
    public void trialEpisodesPlayAndLaterOnesPrompt() throws Exception {
        signIn();
        VipVideoDetailActivity a = open("2002").get();
        // 8 episodes out, 3 held back: episodes 1-5 are the trial
        waitFor("the push-or-phone choice", () -> panel(a, R.id.include_buy) != null);
        // The button shows the app's phone-playback string; clicking it plays the first, trial
        // episode.
        assertEquals(a.getString(R.string.vip_device_phone), panel(a, R.id.include_buy));
        click(a, R.id.include_buy);
        waitFor("the trial episode", () -> uri(a) != null);
        RecyclerView episodes = a.findViewById(R.id.detila_episode_recyclerview);
        // Position 5 is episode 6, the first past the trial; laying the list out at a fixed size
        // creates the view holder clicked next, which would otherwise be null.
        episodes.scrollToPosition(5);
        episodes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        episodes.layout(0, 0, 1000, 200);
        episodes.findViewHolderForAdapterPosition(5).itemView.performClick();
        waitFor("the prompt", () -> "开通会员".equals(panel(a, R.id.include_vip)));
        assertEquals("开通会员，观看完整影片", panel(a, R.id.include_title));
    }

    @Test
    public void unpaidChargedFilmShowsPurchaseNotice() throws Exception {
        signIn();
        VipVideoDetailActivity a = open("1003").get();
        // For a charged album only the title shows: no VIP or buy button and no stream.
        waitFor("the purchase notice", () -> "本片为付费视频，请购买后观看".equals(panel(a, R.id.include_title)));
        assertNull(panel(a, R.id.include_vip));
        assertNull(panel(a, R.id.include_buy));
        assertNull(uri(a));
    }

    @Test
    public void favouriteToggles() throws Exception {
        VipVideoDetailActivity a = open("1001").get();
        View heart = a.findViewById(R.id.detail_collecct);
        // The heart appears once the album has loaded; each click flips both the favourite row and
        // the background, checked by the resource id the drawable was created from.
        waitFor("the album", () -> heart.getVisibility() == View.VISIBLE);
        heart.performClick();
        assertTrue(DaoProvider.getCollectHistoryManager().contains("1001"));
        assertEquals(R.mipmap.ic_collect, shadowOf(heart.getBackground()).getCreatedFromResId());
        heart.performClick();
        assertFalse(DaoProvider.getCollectHistoryManager().contains("1001"));
        assertEquals(R.mipmap.ic_no_collect, shadowOf(heart.getBackground()).getCreatedFromResId());
    }

    @Test
    public void historyResumesWherePlaybackStopped() throws Exception {
        ActivityController<VipVideoDetailActivity> first = open("1001");
        waitFor("the stream", () -> uri(first.get()) != null);
        VideoView v = videoView(first.get());
        shadowOf(v).getOnPreparedListener().onPrepared(null);
        v.seekTo(90000);
        // By the time the screen is destroyed the position must be in the history row, stored as
        // the string "90000" together with the album name.
        first.pause().stop().destroy();
        HistoryPlayerEntity row = DaoProvider.getHistoryPlayerManager().findByKey("1001");
        assertNotNull("history saved", row);
        assertEquals("90000", row.getPlayerTime());
        assertEquals("山城往事", row.getName());

        VipVideoDetailActivity again = open("1001").get();
        waitFor("the stream", () -> uri(again) != null);
        VideoView v2 = videoView(again);
        // Once prepared, the reopened screen must have sought to the saved 90000 ms.
        shadowOf(v2).getOnPreparedListener().onPrepared(null);
        assertEquals(90000, v2.getCurrentPosition());
    }

    @Test
    public void historyPastTheListedEpisodesStillOpens() throws Exception {
        // watched at episode 10 while all 11 were out; 8 are out now
        DaoProvider.getHistoryPlayerManager().insert(new HistoryPlayerEntity("2002", "长街灯火", "", "0", "10", "",
                "2024-01-01 20:00:00", 9));
        ActivityController<VipVideoDetailActivity> c = open("2002");
        RecyclerView episodes = c.get().findViewById(R.id.detila_episode_recyclerview);
        // The saved row names episode 10 while only 8 are listed; the test asserts only that the
        // list loads, a prompt still shows and the screen pauses and is destroyed without
        // throwing.
        waitFor("the episodes", () -> episodes.getAdapter().getItemCount() == 8);
        waitFor("the prompt", () -> panel(c.get(), R.id.include_title) != null);
        c.pause().stop().destroy();
    }

    @Test
    public void pushSendsTheAlbumToTheBoundBox() throws Exception {
        signIn();
        // A bound box is only these three preferences; with mac and sn set, the push button sends
        // the album instead of opening the scan screen.
        PreferenceStore.getDefault().putString("user_id", "10001");
        PreferenceStore.getDefault().putString("device_mac", "00:11:22:33:44:55");
        PreferenceStore.getDefault().putString("device_sn", "SN0001");
        VipVideoDetailActivity a = open("2002").get();
        waitFor("the push-or-phone choice", () -> panel(a, R.id.include_connect) != null);
        click(a, R.id.include_connect);
        // The dialog is matched by its text view as well, so a different dialog that shows first
        // does not end the wait.
        waitFor("the push result", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_tv2) != null);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_tv2);
        assertEquals("已推送到您连接的投屏设备", text.getText().toString());
    }

    @Test
    public void pushWithoutBoundBoxOpensScan() throws Exception {
        signIn();
        // setUp blanked mac and sn, so the push button has no box and must start ScanActivity for
        // a result.
        VipVideoDetailActivity a = open("2002").get();
        waitFor("the push-or-phone choice", () -> panel(a, R.id.include_connect) != null);
        click(a, R.id.include_connect);
        assertNotNull(startedForResult(a, ScanActivity.class));
    }

    @Test
    public void iqiyiAlbumOpensTheIqiyiAppOrMarket() throws Exception {
        VipVideoDetailActivity a = open("4001").get();
        waitFor("the iQIYI panel", () -> panel(a, R.id.include_buy) != null);
        assertEquals("版权限制，暂不支持手机端播放", panel(a, R.id.include_title));
        // No iQIYI package is installed under Robolectric, so the click falls back to a plain
        // start of a market intent whose data names com.qiyi.video.
        click(a, R.id.include_buy);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertNotNull("the market opens (iQIYI not installed)", market);
        assertTrue(String.valueOf(market.getData()), String.valueOf(market.getData()).contains("com.qiyi.video"));
        assertNull(uri(a));
    }
}
