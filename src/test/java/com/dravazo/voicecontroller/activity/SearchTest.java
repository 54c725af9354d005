/*
 * Drives the search screen and the search-results screen under Robolectric. Before each test the
 * backend is started and the search-history table is emptied, so history checks see only that
 * test's own queries. Small helpers build each screen, type and submit a query, read the visible
 * history rows, and reach the result grid inside a pager page. Tests wait on background loads with
 * waitFor, then check started intents, toasts, dialogs, the DAO rows and adapter notifications
 * directly.
 */
package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.adapter.SearchResultAdapter;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.entity.SearchHistoryEntity;
import com.dravazo.voicecontroller.entity.SearchResultListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Search screen (history, recommendations, query) and search results (class tabs, grids, states), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs before every test. Deleting all SearchHistoryEntity rows keeps history counts and order
     * from leaking from one test into the next.
     */
    @Before
    public void setUp() {
        Backend.start();
        DaoProvider.getProgramManager().deleteAll(SearchHistoryEntity.class);
    }

    /**
     * Polls the condition for up to 5000 ms through HomeContentTest.waitFor and returns the
     * result, so callers wrap it in assertTrue to fail on a timeout.
     */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return HomeContentTest.waitFor(done, 5000);
    }

    /**
     * Builds SearchActivity through full setup and returns only once the recommendation list has
     * an adapter and at least one laid-out row, so no test acts on a screen that is still loading.
     */
    private static SearchActivity search() throws InterruptedException {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        RecyclerView recom = activity.findViewById(R.id.search_recommend);
        assertTrue(waitFor(() -> recom.getAdapter() != null && recom.getChildCount() > 0));
        return activity;
    }

    /**
     * Submits text the way the user does, with setText and then the IME search action; nothing is
     * trimmed here, so tests can pass padded or blank text on purpose.
     */
    private static void query(SearchActivity activity, String text) {
        EditText input = activity.findViewById(R.id.et_searchtext_search);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Returns the history titles in display order, read from the list's attached child views
     * rather than its adapter. Idling the main looper first lets posted work such as a list
     * refresh run, otherwise the rows may still be the old ones.
     */
    private static List<String> history(SearchActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.history_content);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.search_history_item_text)).getText().toString());
        }
        return names;
    }

    /**
     * Opens the results screen with the keyword under "searchName", the same extra key that
     * SearchActivity is checked to send.
     */
    private static SearchResultActivity results(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        intent.putExtra("searchName", keyword);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    /**
     * Takes the fragment that the pager adapter gives for the page index and finds its result grid
     * inside that fragment's view.
     */
    private static RecyclerView grid(SearchResultActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.search_viewPager);
        return (RecyclerView) ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page))
                .getView().findViewById(R.id.fragmen_search_rv);
    }

    private static String tabText(ViewGroup tabs, int i) {
        return ((TextView) tabs.getChildAt(i).findViewById(R.id.horizontal_tv_type)).getText().toString();
    }

    @Test
    public void typedQueryIsRecordedAndOpensResults() throws Exception {
        SearchActivity activity = search();
        RecyclerView recom = activity.findViewById(R.id.search_recommend);
        // The recommendation list holds exactly five items once loaded.
        assertEquals(5, recom.getAdapter().getItemCount());
        // Leading and trailing spaces are expected to be dropped: the started intent and the
        // newest history row both carry the keyword without them.
        query(activity, " 家庭 ");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("家庭", started.getStringExtra("searchName"));
        // Index 0 is the newest history entry, so the submitted keyword has to appear at the top.
        assertEquals("家庭", history(activity).get(0));
    }

    @Test
    public void emptyQueryIsRefusedAndCancelCloses() throws Exception {
        SearchActivity activity = search();
        // Three spaces count as empty, so the emptiness check runs on the trimmed text; no
        // activity may be started.
        query(activity, "   ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView action = activity.findViewById(R.id.icon_canal_search);
        assertEquals("取消", action.getText().toString());
        action.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyQueryLeavesNoHistoryEntry() throws Exception {
        SearchActivity activity = search();
        query(activity, "   ");
        // Checked against the DAO rather than the visible list, so a refused query must not write
        // a row even if the list is never refreshed.
        assertEquals(0, DaoProvider.getProgramManager().queryAll(SearchHistoryEntity.class).size());
    }

    @Test
    public void historyKeepsTenNewestFirstAndClearsOnConfirm() throws Exception {
        SearchActivity first = search();
        // Worked case: q1 to q11 are eleven distinct queries and q5 is then repeated. A cap of ten
        // drops the oldest, q1, and the repeat moves q5 to the top instead of adding a second row,
        // which gives q5, q11, q10 and so on, ten rows in all.
        for (int i = 1; i <= 11; i++) {
            query(first, "q" + i);
        }
        query(first, "q5");
        // A second screen is opened so the list checked is the one built when a screen starts,
        // after all twelve queries.
        SearchActivity again = search();
        List<String> names = history(again);
        assertEquals(10, names.size());
        assertEquals("q5", names.get(0));
        assertEquals("q11", names.get(1));
        assertFalse(names.contains("q1"));
        // a tapped history entry searches again
        again.findViewById(R.id.history_content).findViewById(R.id.search_history_item_text).performClick();
        assertEquals("q5", shadowOf(again).getNextStartedActivity().getStringExtra("searchName"));

        again.findViewById(R.id.history_clear_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认清空搜索记录吗?", ((TextView) dialog.findViewById(R.id.dialog_exit_tv2)).getText().toString());
        dialog.findViewById(R.id.dialog_exit_layoutOk).performClick(); // 取消
        // After cancelling, all ten stored rows are still there.
        assertEquals(10, DaoProvider.getProgramManager().queryAll(SearchHistoryEntity.class).size());
        again.findViewById(R.id.history_clear_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_layoutCancel).performClick(); // 确认
        assertEquals(0, DaoProvider.getProgramManager().queryAll(SearchHistoryEntity.class).size());
        // After confirming, the whole history section is hidden, not only emptied.
        assertEquals(View.GONE, again.findViewById(R.id.search_history).getVisibility());
    }

    @Test
    public void resultsShowOneTabPerClassWithItsGrid() throws Exception {
        SearchResultActivity activity = results("家庭");
        ViewGroup tabs = activity.findViewById(R.id.search_title_layout);
        // The three conditions are waited on together because the title bar, the tabs and the
        // first grid's rows are checked separately and may not all be ready at once.
        assertTrue(waitFor(() -> activity.findViewById(R.id.search_title_content).getVisibility() == View.VISIBLE
                && tabs.getChildCount() == 3 && grid(activity, 0).getChildCount() > 0));
        assertEquals("全部", tabText(tabs, 0));
        assertEquals("电影", tabText(tabs, 1));
        assertEquals("电视剧", tabText(tabs, 2));
        // The first tab's grid holds two results for this keyword.
        assertEquals(2, grid(activity, 0).getAdapter().getItemCount());
        tabs.getChildAt(2).performClick();
        // The third tab's grid may fill only after its tab is clicked, hence a second wait.
        assertTrue(waitFor(() -> grid(activity, 2).getChildCount() > 0));
        View card = grid(activity, 2).getChildAt(0);
        assertEquals("长街灯火", ((TextView) card.findViewById(R.id.search_view_title)).getText().toString());
        card.performClick();
        // The detail intent is read from the application's shadow, not the activity's, so the
        // card's click must start it through a context whose starts the application shadow
        // records.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dravazo.voicecontroller.video.action.DETAIL", started.getAction());
        // The card's video-set id travels as a string extra under "VideosetId".
        assertEquals("2002", started.getStringExtra("VideosetId"));
    }

    @Test
    public void keywordWithoutHitsShowsNoData() throws Exception {
        SearchResultActivity activity = results("无此片名");
        TextView noData = activity.findViewById(R.id.toast_no_data);
        assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.search_no_data), noData.getText().toString());
        // Both the tab bar and the network-error view stay hidden, which tells an empty result
        // apart from a failed request.
        assertEquals(View.GONE, activity.findViewById(R.id.search_title_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.net_error).getVisibility());
    }

    @Test
    public void newSearchFromResultsIsRecordedInSearchHistory() throws Exception {
        // The search screen is built first and kept alive so its history list can be read again
        // after the search made from the results screen.
        SearchActivity searchScreen = search();
        SearchResultActivity activity = results("家庭");
        ViewGroup tabs = activity.findViewById(R.id.search_title_layout);
        // the first keyword's classes are in before the second is asked for, so they cannot arrive after it
        assertTrue(waitFor(() -> tabs.getChildCount() == 3 && "电视剧".equals(tabText(tabs, 2))));
        EditText input = activity.findViewById(R.id.et_searchtext_search_result);
        input.setText("冒险");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The third tab's label changing to a different class shows the tab row was rebuilt for
        // the new keyword rather than left as it was.
        assertTrue(waitFor(() -> tabs.getChildCount() == 3 && "动漫".equals(tabText(tabs, 2))));
        // A search made from the results screen lands at the top of the same history that the
        // search screen shows.
        assertEquals("冒险", history(searchScreen).get(0));
    }

    @Test
    public void swipingThePagerMovesTheTabHighlight() throws Exception {
        SearchResultActivity activity = results("家庭");
        ViewGroup tabs = activity.findViewById(R.id.search_title_layout);
        assertTrue(waitFor(() -> tabs.getChildCount() == 3));
        ((ViewPager) activity.findViewById(R.id.search_viewPager)).setCurrentItem(1);
        int selected = activity.getResources().getColor(R.color.color_selected);
        TextView second = tabs.getChildAt(1).findViewById(R.id.horizontal_tv_type);
        TextView first = tabs.getChildAt(0).findViewById(R.id.horizontal_tv_type);
        assertEquals(selected, second.getCurrentTextColor());
        // The tab that was left loses the selected colour, so only one tab is highlighted.
        assertFalse(selected == first.getCurrentTextColor());
    }

    @Test
    public void eachResultTabPagesFromItsOwnOffset() throws Exception {
        SearchResultActivity activity = results("家庭");
        // Both grids must already have rows; otherwise scrolling them would have nothing to reach
        // the end of, and no next-page request would be made.
        assertTrue(waitFor(() -> ((ViewGroup) activity.findViewById(R.id.search_title_layout)).getChildCount() == 3
                && grid(activity, 0).getChildCount() > 0 && grid(activity, 1).getChildCount() > 0));
        // Request URLs are read from standard output, so System.out is swapped for an autoflushing
        // buffer while scrolling and restored in finally, even when a wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        System.setOut(new PrintStream(requests, true));
        try {
            grid(activity, 0).smoothScrollBy(0, 50); // reaching the end of tab 0 asks for its next page
            assertTrue(waitFor(() -> requests.toString().contains("getAllList.json")));
            // Tab 1 pages through getListByCp.json, while tab 0 pages through getAllList.json.
            grid(activity, 1).smoothScrollBy(0, 50);
            assertTrue(waitFor(() -> requests.toString().contains("getListByCp.json")));
        } finally {
            System.setOut(out);
        }
        String log = requests.toString();
        // Each tab's next-page request must carry start=120, which shows each tab keeps its own
        // offset. The (?s) flag lets .* span line breaks, and [^ ]* keeps the match inside one
        // URL.
        assertTrue(log, log.matches("(?s).*getAllList\\.json\\?[^ ]*&start=120&.*"));
        assertTrue(log, log.matches("(?s).*getListByCp\\.json\\?[^ ]*&start=120&.*"));
    }

    @Test
    public void appendedResultsAreAnnouncedAsInsertedAfterTheOldRows() {
        List<SearchResultListEntity> three = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            three.add(new SearchResultListEntity());
        }
        // Builds the adapter directly, with no activity, holding three empty rows.
        SearchResultAdapter adapter = new SearchResultAdapter(RuntimeEnvironment.getApplication(), three, 3);
        // Both slots start at -1, so a missing notification fails the assertions instead of
        // matching a real position or count.
        final int[] inserted = {-1, -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        // The two rows are appended as a separate list copied from a sublist, not as a view backed
        // by the list the adapter was built with.
        adapter.appendResults(new ArrayList<>(three.subList(0, 2)));
        assertEquals(5, adapter.getItemCount());
        // Worked case: three old rows plus two new ones give five items, and the insertion must be
        // reported at position 3 with count 2, right after the old rows.
        assertEquals(3, inserted[0]);
        assertEquals(2, inserted[1]);
    }
}
