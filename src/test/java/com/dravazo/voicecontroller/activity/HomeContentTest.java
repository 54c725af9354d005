/*
 * Robolectric tests of the home tab, together with the helpers the other home tests share. setUp
 * starts the local Backend, stores the privacy-policy key and empties FileProvider's static cache;
 * startHome then builds TabActivity through its full lifecycle and waits until the channel strip
 * is filled. waitFor is the polling loop every test here uses: each pass advances the paused main
 * looper by 50 ms so that posted callbacks and replies delivered to the main thread run, then
 * checks its condition. collect, find and texts walk a view tree depth first to reach views by id,
 * by type or by visible text.
 */
package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Home tab (TabActivity tab 0): banner, paged app grid, channel strip and channel pages from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeContentTest {

    @Before
    public void setUp() {
        // The backend has to be up before any screen is built, because the home tab loads its data
        // from it on start.
        Backend.start();
        // Written before any activity starts, so the home tab finds this key already set to "ok".
        PreferenceStore.getDefault().putString("showPrivacyPolicy", "ok");
        clearFileProviderCache();
    }

    /** FileProvider keeps its roots in a static cache: drops the previous test's directories. */
    public static void clearFileProviderCache() {
        try {
            // Reads the private static field by name; if the field is missing or renamed, the
            // catch turns this into an AssertionError, so setup fails loudly instead of passing.
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Same poll with a six-second limit.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(done, 6000);
    }

    /**
     * Returns true as soon as the condition holds; at the deadline it checks once more, so a
     * condition met during the last sleep still counts. With ms of 500 and a condition that is
     * never true, it just runs the main looper for about half a second.
     */
    public static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper's clock by 50 ms and runs everything due in that window;
            // the 20 ms real sleep afterwards gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** TabActivity as the app starts it, with its home tab loaded from the stand-in. */
    static TabActivity startHome() throws InterruptedException {
        // setup() drives create, start, resume and making the window visible, so the tab's views
        // exist when it returns.
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        ViewGroup channels = activity.findViewById(R.id.linearlayout_container);
        // A filled channel strip shows that the home data arrived from the backend and was bound.
        assertTrue("channel strip filled", waitFor(() -> channels.getChildCount() > 0));
        return activity;
    }

    static GridView appGrid(TabActivity activity) {
        ViewPager pages = activity.findViewById(R.id.home_app_viewpager);
        // Casts the pager's first child, so anything other than a GridView there throws
        // ClassCastException.
        return (GridView) pages.getChildAt(0);
    }

    /** Adds each view under (and including) view with this id to out. */
    public static void collect(View view, int id, List<View> out) {
        // The root itself is checked first, then every descendant, so nested matches are all
        // collected in depth-first order.
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The first view of this type under (and including) view, depth first; null if there is none. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Pre-order: the root is tested before its children, and the first match on the leftmost
        // branch wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home banner's page images, once it shows more than one page. */
    public static List<View> bannerPages(TabActivity home) throws InterruptedException {
        List<View> pages = new ArrayList<>();
        // The list is rebuilt on every poll because banner pages are added only once the banner's
        // data arrives; the wait needs at least two pages.
        assertTrue("home banner shown", waitFor(() -> {
            pages.clear();
            collect(home.findViewById(R.id.top_banner_normal), R.id.home_banner_image, pages);
            return pages.size() > 1;
        }));
        return pages;
    }

    @Test
    public void homeShowsBannerAppsAndChannelPages() throws Exception {
        TabActivity activity = startHome();
        ViewGroup channels = activity.findViewById(R.id.linearlayout_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels.getChildCount(); i++) {
            names.add(((TextView) channels.getChildAt(i).findViewById(R.id.horizontal_tv_type)).getText().toString());
        }
        // The channel names in the order the strip shows them.
        assertEquals("[推荐, 影视, 少儿]", names.toString());

        GridView grid = appGrid(activity);
        // Three apps fit on one grid page, so the page dots stay hidden.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.home_app_dot).getVisibility());

        List<View> feeds = new ArrayList<>();
        // Each channel page holds a feed with id vg_container; the first one found belongs to the
        // first page in the pager.
        collect(activity.findViewById(R.id.home_viewpager), R.id.vg_container, feeds);
        assertTrue(!feeds.isEmpty());
        RecyclerView feed = (RecyclerView) feeds.get(0);
        assertTrue("group feed shows blocks", waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0));
        List<String> texts = new ArrayList<>();
        assertTrue("group titles and items shown", waitFor(() -> {
            texts.clear();
            texts(feed, texts);
            return texts.contains("今日推荐") && texts.contains("热门") && texts.contains("热门电影");
        }));
        // scrolled to the bottom, the page loads the tab's next groups
        int before = feed.getAdapter().getItemCount();
        // Jumps to the last item and lets the layout settle; the small smooth scroll afterwards
        // produces the scroll callback that makes the page ask for more groups.
        feed.scrollToPosition(before - 1);
        waitFor(() -> false, 300);
        feed.smoothScrollBy(0, 10);
        assertTrue("more groups loaded", waitFor(() -> feed.getAdapter().getItemCount() > before));

        // a banner page opens what it names through ContentLauncher: albums their detail, 会员活动 its web page
        View pager = bannerPages(activity).get(0);
        // Walks up from the first page image until it reaches the banner's ViewPager.
        while (!(pager instanceof ViewPager)) {
            pager = (View) pager.getParent();
        }
        ViewPager banner = (ViewPager) pager;
        List<String> opened = new ArrayList<>();
        for (int turn = 0; turn < 5; turn++) { // turn the pages, tapping each one shown
            List<View> pages = new ArrayList<>();
            collect(banner, R.id.home_banner_image, pages);
            for (View page : pages) {
                page.performClick();
                // Drains every activity each tap started; a web target carries its address in
                // "url", an album detail its id in "VideosetId".
                for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
                    opened.add(i.getStringExtra(i.hasExtra("url") ? "url" : "VideosetId"));
                }
            }
            // Moves to the next page without animation, then pumps the looper briefly so the new
            // page is bound before the next round of taps.
            banner.setCurrentItem(banner.getCurrentItem() + 1, false);
            waitFor(() -> false, 100);
        }
        assertTrue(opened.toString(), opened.contains("1002") && opened.contains("2002"));
        assertTrue(opened.toString(), opened.stream().anyMatch(u -> u != null && u.endsWith("/activation/getVipPage")));
    }

    /** Adds the text of each visible, non-empty TextView under (and including) view to out. */
    public static void texts(View view, List<String> out) {
        // Only visible, non-empty text is listed, but the walk still descends into groups that are
        // themselves hidden, so a visible TextView inside a hidden parent is listed too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
