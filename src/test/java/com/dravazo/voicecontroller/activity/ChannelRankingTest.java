/*
 * Checks the channel tab's category grid and the rankings screen it opens, each built under
 * Robolectric against the local backend. A grid tile starts the rankings activity with the tile's
 * category id and name as extras. The rankings tests pass those same extras themselves. The
 * rankings list then loads cards that open a browser page, and focusing another period tab
 * replaces the list.
 */
package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Channel tab (category grid) and the rankings screen it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRankingTest {

    @Before
    public void setUp() {
        Backend.start();
        // The preference is written before any activity is built, so the screens read it on
        // creation.
        PreferenceStore.getDefault().putString("showPrivacyPolicy", "ok");
    }

    @After
    public void tearDown() {
        // Touch mode is a shared instrumentation setting, so it is switched back off after each
        // test to keep the one test that turns it on from leaking into the others.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
    }

    /**
     * Same polling as HomeContentTest.waitFor, with a fixed 5 s limit.
     */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return HomeContentTest.waitFor(done, 5000);
    }

    private static FilterIqiyiActivity rankings(int categoryId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterIqiyiActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", name);
        return Robolectric.buildActivity(FilterIqiyiActivity.class, intent).setup().get();
    }

    /**
     * findViewByPosition returns null for rows not yet laid out, so callers wait for children
     * before reading a title.
     */
    private static String cardTitle(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.filter_iqiyi_view_title)).getText().toString();
    }

    @Test
    public void channelTabTileOpensRankingsOfItsCategory() throws Exception {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Selects tab index 1, which must show the channel grid; the grid fills asynchronously, so
        // the test polls for its rows.
        tab.startControl(1);
        assertTrue(waitFor(() -> tab.findViewById(R.id.channelRecyclerview) != null
                && ((RecyclerView) tab.findViewById(R.id.channelRecyclerview)).getChildCount() > 0));
        RecyclerView grid = tab.findViewById(R.id.channelRecyclerview);
        assertEquals(27, grid.getAdapter().getItemCount());
        // For example, the tile at position 1 carries the selector02 title and must start the
        // rankings with categoryId 2 and that same name.
        View second = grid.getLayoutManager().findViewByPosition(1);
        String name = ((TextView) second.findViewById(R.id.channel_view_title)).getText().toString();
        assertEquals(tab.getString(R.string.selector02), name);
        // Earlier starts are cleared so that the next getNextStartedActivity returns the one from
        // this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        second.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FilterIqiyiActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("categoryId", -1));
        assertEquals(name, started.getStringExtra("categoryName"));
        tab.findViewById(R.id.channel_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankingsLoadTodayFirstInTouchModeAndCardOpensItsPage() throws Exception {
        // Turned on before the activity is built, so its list is created in touch mode, which the
        // next assertion confirms.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        FilterIqiyiActivity activity = rankings(1, "电影");
        RecyclerView list = activity.findViewById(R.id.filter_recyclerview);
        assertTrue(list.isInTouchMode());
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("爱看电影专区", cardTitle(list, 0));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        // The card opens a browser on a URL that must end in /activation/getVipPage; only that
        // suffix is fixed by the test.
        assertTrue(started.getStringExtra("url").endsWith("/activation/getVipPage"));
        activity.findViewById(R.id.filter_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingAnotherTabReplacesTheList() throws Exception {
        FilterIqiyiActivity activity = rankings(1, "电影");
        RecyclerView list = activity.findViewById(R.id.filter_recyclerview);
        RecyclerView tabs = activity.findViewById(R.id.filter_title_rv);
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        // Position 3 of the tab row must hold the period label checked next. In this test, which
        // runs outside touch mode, focusing it rather than clicking it is what reloads the list.
        TextView week = tabs.getLayoutManager().findViewByPosition(3).findViewById(R.id.filter_btn_view_title);
        assertEquals("本周", week.getText().toString());
        week.requestFocus();
        // The new list has arrived once its first card's title changes to the expected one, and it
        // again holds a single card.
        assertTrue(waitFor(() -> list.getChildCount() > 0 && "高分电影".equals(cardTitle(list, 0))));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
