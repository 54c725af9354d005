/*
 * Tests the carrier hall home: the link to it from the app's home banner, and its top card with an
 * auto-bound or unbound number. It also covers the paged feed of grouped rows that loads more at
 * the bottom, and the dialogs behind "my services". The helpers are shared with the other hall and
 * carrier tests. hallState starts the Backend and afterwards clears the binding and the user;
 * unbind removes the two binding preferences; startHall builds the hall from its manifest action;
 * shows and find search a view tree for text. startBoundHall signs in the first sample number so
 * the hall binds it itself.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import static com.dravazo.voicecontroller.activity.HomeContentTest.bannerPages;
import static com.dravazo.voicecontroller.activity.HomeContentTest.collect;
import static com.dravazo.voicecontroller.activity.HomeContentTest.texts;
import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.TabActivity;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Carrier hall home (ChangChengMoveActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HallHomeTest {

    /**
     * The action the hall is started with. startHall checks that it resolves, and the banner test
     * looks for it among the intents the home starts.
     */
    static final String HALL_ACTION = "com.dravazo.voicecontroller.ChangChengMoveActivity";

    @Rule
    public final TestRule state = hallState();

    @After
    public void tearDown() {
        // Removes the privacy-policy value set in the banner test, so it does not carry into other
        // tests.
        PreferenceStore.getDefault().remove("showPrivacyPolicy");
    }

    /** What the hall tests run in: the backend stand-in started; afterwards no number bound and nobody signed in. */
    static TestRule hallState() {
        // ExternalResource runs after() even when the test fails, so the cleanup happens either
        // way.
        return new ExternalResource() {
            @Override
            protected void before() {
                Backend.start();
            }

            @Override
            protected void after() {
                // Clears both the binding and the saved user, because a saved user makes the hall
                // bind the login number by itself.
                unbind();
                UserResultStore.getInstance(RuntimeEnvironment.getApplication()).logout();
            }
        };
    }

    /**
     * Removes the stored number and the bound flag. The carrier tests call it in tearDown so they
     * start unbound.
     */
    static void unbind() {
        PreferenceStore.getDefault().remove("move_mobile_number");
        PreferenceStore.getDefault().remove("move_is_chang_cheng_mombile");
    }

    /** The hall home as the home banner's app link starts it (its action resolves through the manifest). */
    static ChangChengMoveActivity startHall() {
        Intent intent = new Intent(HALL_ACTION);
        // Fails if no activity in the manifest resolves the action, which is the action the home
        // banner's link uses.
        assertNotNull("hall action resolves",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(ChangChengMoveActivity.class, intent).setup().get();
    }

    /**
     * Collects every text under root through HomeContentTest.texts and matches by substring, so a
     * value also matches inside a longer label.
     */
    static boolean shows(View root, String text) {
        List<String> all = new ArrayList<>();
        texts(root, all);
        for (String t : all) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void hallHomeAutoBindsTheLoginNumberShowsTheFeedAndLoadsMore() throws Exception {
        // The first sample number is signed in before the hall starts, and the hall then binds
        // that number automatically.
        UserResultStore.getInstance(RuntimeEnvironment.getApplication()).saveUser(new UserResultBean(1L, 10001, "13800000001", "", ""));
        // the app's home banner carries the hall's app link
        PreferenceStore.getDefault().putString("showPrivacyPolicy", "ok");
        TabActivity home = Robolectric.buildActivity(TabActivity.class).setup().get();
        List<View> pages = bannerPages(home);
        View pager = pages.get(0);
        // Climbs from the first banner page up its parents to the ViewPager that holds it.
        while (!(pager instanceof ViewPager)) {
            pager = (View) pager.getParent();
        }
        ViewPager bannerOfHome = (ViewPager) pager;
        Intent link = null;
        // Each turn collects the page images present and clicks each one, keeping any hall link
        // found; the loop stops after eight turns or once the link is found.
        for (int turn = 0; turn < 8 && link == null; turn++) { // turn the pages, tapping each one shown
            pages.clear();
            collect(bannerOfHome, R.id.home_banner_image, pages);
            for (View page : pages) {
                page.performClick();
                // Drains every queued intent, so intents from earlier pages cannot hide the hall
                // link. The last intent carrying HALL_ACTION is kept.
                for (Intent started = shadowOf(home).getNextStartedActivity(); started != null; started = shadowOf(home).getNextStartedActivity()) {
                    link = HALL_ACTION.equals(started.getAction()) ? started : link;
                }
            }
            // Moves one page without animation, then pauses so the pager can lay out the new page.
            bannerOfHome.setCurrentItem(bannerOfHome.getCurrentItem() + 1, false);
            waitFor(() -> false, 100);
        }
        assertNotNull("a banner page opens the hall", link);
        // Builds the hall from the very intent the banner started.
        ChangChengMoveActivity hall = Robolectric.buildActivity(ChangChengMoveActivity.class, link).setup().get();
        RecyclerView feed = hall.findViewById(R.id.changcheng_container);
        assertTrue("top card shows the auto-bound number and balance",
                waitFor(() -> shows(feed, "138 0000 0001") && shows(feed, "52.30")));
        // The auto bind sets the bound flag in preferences.
        assertTrue(PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false));
        assertTrue("marquee and banner rows shown", waitFor(() -> shows(feed, "本月推荐") && shows(feed, "长街灯火") && shows(feed, "办理业务")));
        // the banner's current page opens its own link
        List<View> banner = new ArrayList<>();
        collect(feed, R.id.group_move_group2_viewPager, banner);
        // The banner view's first child is the ViewPager whose pages are searched for the wheel
        // items.
        ViewPager bannerPager = (ViewPager) ((ViewGroup) banner.get(0)).getChildAt(0);
        List<View> pageViews = new ArrayList<>();
        collect(bannerPager, R.id.group_move_wheel_item, pageViews);
        assertTrue("banner pages made", pageViews.size() >= 2);
        View current = null;
        for (View page : pageViews) {
            // The page on screen is the one whose parent's left edge equals the pager's scroll
            // offset, and only that page is clicked.
            current = ((View) page.getParent()).getLeft() == bannerPager.getScrollX() ? page : current;
        }
        current.performClick();
        assertEquals("com.dravazo.voicecontroller.BillCheckActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // the first page holds 10 groups behind the top card, one row per group type 1-7
        assertEquals(11, feed.getAdapter().getItemCount());
        List<String> seen = new ArrayList<>();
        // Scrolls through all 11 positions with a pause at each and gathers the texts shown, so
        // rows that get recycled still count.
        for (int p = 0; p < 11; p++) {
            feed.scrollToPosition(p);
            waitFor(() -> false, 100);
            texts(feed, seen);
        }
        // Each group title must have appeared on some row.
        for (String shown : new String[]{"本月推荐", "热门活动", "办理业务", "周末全家看", "流量加油", "精选套餐", "资讯", "我的服务", "个人中心"}) {
            assertTrue(shown + " in " + seen, seen.contains(shown));
        }
        // at the bottom the next page adds the 11th group
        feed.scrollToPosition(10);
        // After a pause at the last row, a 10-pixel scroll makes the feed request the next page,
        // which adds one group and brings the count to 12.
        waitFor(() -> false, 300);
        feed.smoothScrollBy(0, 10);
        assertTrue("more groups loaded", waitFor(() -> feed.getAdapter().getItemCount() == 12));
        waitFor(() -> false, 300);
        // Scrolling back to the top checks that the first rows were bound again after the adapter
        // grew.
        feed.scrollToPosition(0);
        assertTrue("rebound rows still shown", waitFor(() -> shows(feed, "本月推荐")));
    }

    /** The first view under root showing exactly this text. */
    static TextView find(View root, String text) {
        // Searches depth first, checking the view itself before its children in order, so the
        // first match found is returned. Unlike shows, it needs the whole text to match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the "my services" entry with this name (scrolled into view). */
    static void tapService(ChangChengMoveActivity hall, String name) throws InterruptedException {
        RecyclerView feed = hall.findViewById(R.id.changcheng_container);
        // Scrolling to position 4 lays out the my-services row. The click then goes to the parent
        // of the found text.
        feed.scrollToPosition(4);
        assertTrue(name + " shown", waitFor(() -> find(feed, name) != null));
        ((View) find(feed, name).getParent()).performClick();
    }

    static ChangChengMoveActivity startBoundHall() throws InterruptedException {
        UserResultStore.getInstance(RuntimeEnvironment.getApplication()).saveUser(new UserResultBean(1L, 10001, "13800000001", "", ""));
        ChangChengMoveActivity hall = startHall();
        RecyclerView feed = hall.findViewById(R.id.changcheng_container);
        // Waits until the auto-bound number and its balance show, so the hall holds the binding
        // before any service is tapped.
        assertTrue(waitFor(() -> shows(feed, "138 0000 0001") && shows(feed, "52.30")));
        return hall;
    }

    @Test
    public void accountAndAllowanceDialogsFromMyServices() throws Exception {
        ChangChengMoveActivity hall = startBoundHall();
        tapService(hall, "套餐余量");
        // The allowance dialog opens after a server reply, and its text must hold the number and
        // both amounts.
        assertTrue("allowance dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String allowance = ((TextView) dialog.findViewById(R.id.meal_account_content)).getText().toString();
        assertTrue(allowance, allowance.contains("13800000001") && allowance.contains("321") && allowance.contains("88"));
        dialog.dismiss();

        tapService(hall, "账户信息");
        // The wait requires the holder's name in the dialog's content, not just a showing dialog,
        // before the balances are read.
        assertTrue("account dialog", waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.meal_account_content)).getText().toString().contains("张三")));
        dialog = ShadowDialog.getLatestDialog();
        String account = ((TextView) dialog.findViewById(R.id.meal_account_content)).getText().toString();
        assertTrue(account, account.contains("38.00") && account.contains("52.30"));
        // its button opens the payment records
        dialog.findViewById(R.id.meal_account_bottom).performClick();
        // The dialog's button starts PayRecordActivity from the hall.
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(PayRecordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void dialogsOfAnUnboundHallAskToBindFirst() throws Exception {
        ChangChengMoveActivity hall = startHall();
        RecyclerView feed = hall.findViewById(R.id.changcheng_container);
        assertTrue(waitFor(() -> shows(feed, "绑定长城移动号码")));
        // Calls the account-dialog entry directly on the unbound hall. Instead of a dialog, it
        // starts ErrorTipActivity asking the user to bind first.
        hall.jumpAccInfoDialog();
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(ErrorTipActivity.class.getName(), next.getComponent().getClassName());
        ErrorTipActivity tip = Robolectric.buildActivity(ErrorTipActivity.class, next).setup().get();
        assertTrue(shows(tip.getWindow().getDecorView(), "请先绑定长城移动手机号码"));
    }
}
