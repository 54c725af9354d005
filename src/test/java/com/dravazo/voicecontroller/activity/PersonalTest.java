/*
 * Covers the personal tab of TabActivity and the screens its rows open. These are login with
 * masked phone and VIP rows, version and cache clearing, watch history, favourites, feedback,
 * purchase records, app download management and two browser pages. setUp starts the backend, logs
 * out through LoginTest.loggedOut, empties the history and favourites tables and stores the
 * privacy preference. openPersonal then builds TabActivity, switches to the fifth tab and keeps
 * the PersonalFragment's view in personal; tapRow clicks a row of that view and returns the intent
 * it started. List data is inserted through DaoProvider managers before a screen opens, and
 * asynchronous loads are awaited with LoginTest.waitFor or by idling the main looper.
 */
package com.dravazo.voicecontroller.activity;

import static com.dravazo.voicecontroller.activity.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.livePay.LivePackageFragmentActivity;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.download.DownloadQueue;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.entity.CollectHistoryEntity;
import com.dravazo.voicecontroller.entity.DownloadInfo;
import com.dravazo.voicecontroller.entity.HistoryPlayerEntity;
import com.dravazo.voicecontroller.stub.backend.BackendServer;
import com.dravazo.voicecontroller.utils.DownloadController;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * Action of the intents that history and favourites send to open a video's details.
     */
    private static final String DETAIL = "com.dravazo.voicecontroller.video.action.DETAIL";

    private Application app;
    private ActivityController<TabActivity> tabController;
    private TabActivity tab;
    /**
     * Root view of PersonalFragment, set by openPersonal; every lookup and tapRow needs
     * openPersonal to have run first.
     */
    private View personal;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        LoginTest.loggedOut();
        // History and favourites are emptied so rows from earlier tests do not change the counts
        // asserted below; the download table is emptied only by the tests that use it.
        DaoProvider.getHistoryPlayerManager().deleteAll(HistoryPlayerEntity.class);
        DaoProvider.getCollectHistoryManager().deleteAll(CollectHistoryEntity.class);
        // Uses putString2, not the putString that LocalLifeTest uses, and runs before any
        // TabActivity is built.
        PreferenceStore.getDefault().putString2("showPrivacyPolicy", "ok");
    }

    /** TabActivity as the splash starts it, then the user taps the fifth tab. */
    private void openPersonal() {
        tabController = Robolectric.buildActivity(TabActivity.class, new Intent(app, TabActivity.class)).setup();
        tab = tabController.get();
        // Runs work posted during setup before the tab switch, and again after it so the
        // fragment's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 4 is the fifth tab, the one holding PersonalFragment.
        tab.onClick(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Should several PersonalFragments exist, the last one's view wins; if none does, personal
        // stays null and the assertion below fails.
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                personal = f.getView();
            }
        }
        assertNotNull("personal tab shown", personal);
    }

    private Intent tapRow(int id) {
        personal.findViewById(id).performClick();
        // Idles so a start posted by the click is queued, then pops it from the tab's queue; a row
        // that starts nothing fails assertNotNull.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static String time(long ago) {
        // Formats now minus ago in the stored pattern; ago = 60_000 gives a time one minute back.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(System.currentTimeMillis() - ago));
    }

    private static HistoryPlayerEntity watched(String id, long ago) {
        HistoryPlayerEntity e = new HistoryPlayerEntity();
        e.setId(id);
        e.setName("video " + id);
        e.setPicUrl("");
        // Stored as formatted text; the history test passes one minute ago and 3 × 86_400_000 ms,
        // which is three days ago.
        e.setTime(time(ago));
        return e;
    }

    @Test
    public void loginShowsMaskedPhoneAndVipRowsThenQuitClearsIt() throws Exception {
        openPersonal();
        assertEquals(View.GONE, personal.findViewById(R.id.personal_quit).getVisibility());
        // While logged out, the phone view is not in the hierarchy at all, so findViewById returns
        // null.
        assertNull(personal.findViewById(R.id.personal_login_phoneNum));

        personal.findViewById(R.id.personal_login_info).performClick();
        Intent login = shadowOf(tab).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.login_phone)).setText("13800000001");
        loginActivity.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> BackendServer.issuedCaptcha("13800000001") != null);
        ((EditText) loginActivity.findViewById(R.id.login_code)).setText(BackendServer.issuedCaptcha("13800000001"));
        loginActivity.findViewById(R.id.login_button).performClick();
        waitFor(loginActivity::isFinishing);
        assertTrue(loginActivity.isFinishing());

        // Pause and resume cycle the tab after login; the checks below expect the personal view to
        // show the logged-in user afterwards.
        tabController.pause().resume();
        // Polls until the VIP row is visible, clickable and shows the non-member tip, since these
        // appear only once the logged-in user's data has loaded.
        waitFor(() -> {
            View row = personal.findViewById(R.id.personal_login_damai_vip_info);
            return row != null && row.getVisibility() == View.VISIBLE && row.hasOnClickListeners() && tab.getString(R.string.personal_unvip_tip)
                    .equals(((TextView) row.findViewById(R.id.vip_tip)).getText().toString());
        });
        // Keeps the first three and last four digits and masks the middle four: "13800000001"
        // shows as "138****0001".
        assertEquals("138****0001", ((TextView) personal.findViewById(R.id.personal_login_phoneNum)).getText().toString());
        assertEquals(View.VISIBLE, personal.findViewById(R.id.personal_quit).getVisibility());
        View damai = personal.findViewById(R.id.personal_login_damai_vip_info);
        assertEquals(tab.getString(R.string.personal_unvip_tip), ((TextView) damai.findViewById(R.id.vip_tip)).getText().toString());
        assertEquals("影视会员", ((TextView) damai.findViewById(R.id.vip_name)).getText().toString());
        View live = personal.findViewById(R.id.personal_login_live_vip_info);
        assertEquals(View.VISIBLE, live.getVisibility());
        assertEquals("直播会员", ((TextView) live.findViewById(R.id.vip_name)).getText().toString());

        // Drains every queued start, so the next read returns the VIP row's intent and not one
        // left from login.
        while (shadowOf(tab).getNextStartedActivity() != null) {
            // drops what was started before the tap
        }
        damai.performClick();
        Intent store = shadowOf(tab).getNextStartedActivity();
        assertEquals(LivePackageFragmentActivity.class.getName(), store.getComponent().getClassName());

        personal.findViewById(R.id.personal_quit).performClick();
        // Quit takes effect without idling: the button hides, the phone view goes and the stored
        // user is cleared.
        assertEquals(View.GONE, personal.findViewById(R.id.personal_quit).getVisibility());
        assertNull(personal.findViewById(R.id.personal_login_phoneNum));
        assertNull(UserResultStore.getInstance(app).getCachedUser());
    }

    @Test
    public void versionShownAndCacheClearedAfterConfirm() {
        openPersonal();
        assertEquals("4.1.6", ((TextView) personal.findViewById(R.id.personal_version4)).getText().toString());
        // Hidden here, which the test takes to mean no update is offered for version "4.1.6".
        assertEquals(View.GONE, personal.findViewById(R.id.personal_tv_update_tip).getVisibility());

        personal.findViewById(R.id.personal_clean1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确认清空所有缓存数据吗?", ((TextView) dialog.findViewById(R.id.dialog_exit_tv2)).getText().toString());
        dialog.findViewById(R.id.dialog_exit_layoutCancel).performClick(); // the "清空" side
        // The toast appears and the dialog closes as soon as the confirm side is clicked, with no
        // wait needed.
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void historyGroupsTodayAndEarlierAndOpensDetail() {
        // One minute ago and three days ago fall into different groups, which is why the adapter
        // below has two items.
        DaoProvider.getHistoryPlayerManager().insert(watched("101", 60_000L));
        DaoProvider.getHistoryPlayerManager().insert(watched("102", 3 * 86_400_000L));
        openPersonal();
        Intent intent = tapRow(R.id.personal_reco1);
        assertEquals(HistoryVideoActivity.class.getName(), intent.getComponent().getClassName());
        HistoryVideoActivity history = Robolectric.buildActivity(HistoryVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.findViewById(R.id.history_rec);
        // Counts groups, not videos: one for today's entry and one for the earlier one.
        assertEquals(2, list.getAdapter().getItemCount());
        GridView today = list.getChildAt(0).findViewById(R.id.history_gridView);
        assertEquals("101", ((HistoryPlayerEntity) today.getAdapter().getItem(0)).getId());
        // Passes the first child as the clicked view; the detail intent carries the entity's id as
        // VideosetId.
        today.performItemClick(today.getChildAt(0), 0, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(DETAIL, detail.getAction());
        assertEquals("101", detail.getStringExtra("VideosetId"));
    }

    @Test
    public void historyListAppearsWhenRowsArriveAfterEmptyStart() {
        ActivityController<HistoryVideoActivity> c = Robolectric.buildActivity(HistoryVideoActivity.class,
                new Intent(app, HistoryVideoActivity.class)).setup();
        RecyclerView list = c.get().findViewById(R.id.history_rec);
        // With no history rows the adapter is never set, rather than set to an empty one.
        assertNull(list.getAdapter());
        DaoProvider.getHistoryPlayerManager().insert(watched("201", 60_000L));
        // A full restart makes the activity read the table again; idling 1100 ms of looper time
        // then runs work posted with delays up to that long.
        c.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void favouritesNewestFirstAndOpenDetail() {
        // Neither entry sets a time, so the newest-first order shown comes from insertion order,
        // with "302" inserted last.
        for (String id : new String[]{"301", "302"}) {
            CollectHistoryEntity e = new CollectHistoryEntity();
            e.setId(id);
            e.setName("video " + id);
            e.setPicUrl("");
            DaoProvider.getCollectHistoryManager().insert(e);
        }
        openPersonal();
        Intent intent = tapRow(R.id.personal_connect1);
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = favourites.findViewById(R.id.collect_container);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 is "302", the later insertion, confirming newest first.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(DETAIL, detail.getAction());
        assertEquals("302", detail.getStringExtra("VideosetId"));
    }

    @Test
    public void feedbackRefusesEmptyTextThenThanksAndClears() {
        openPersonal();
        TicklActivity tickl = Robolectric.buildActivity(TicklActivity.class, tapRow(R.id.personal_tickl1)).setup().get();
        tickl.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请填写反馈信息", ShadowToast.getTextOfLatestToast());
        EditText text = tickl.findViewById(R.id.feedback_content);
        text.setText("remote lags");
        tickl.findViewById(R.id.feedback_submit).performClick();
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // A successful submit also empties the input.
        assertEquals("", text.getText().toString());
    }
    @Test
    public void purchaseAndActivationRecordsOfTheStoredUser() throws Exception {
        // Stores a user directly instead of logging in; the records screen queries with it.
        UserResultStore.getInstance(app).saveUser(new UserResultBean(1L, 10001, "13800000001", "", ""));
        openPersonal();
        Intent intent = tapRow(R.id.personal_buy_reco1);
        assertEquals(PurchaseRecordsActivity.class.getName(), intent.getComponent().getClassName());
        PurchaseRecordsActivity records = Robolectric.buildActivity(PurchaseRecordsActivity.class, intent).setup().get();
        RecyclerView activations = records.findViewById(R.id.ry_records_activate);
        RecyclerView purchases = records.findViewById(R.id.ry_records_purchase);
        // Both adapters are set once their requests return, so the wait covers both.
        waitFor(() -> activations.getAdapter() != null && purchases.getAdapter() != null);
        // For this user, one activation record and no purchases are expected back.
        assertEquals(1, activations.getAdapter().getItemCount());
        assertEquals(0, purchases.getAdapter().getItemCount());
    }
    /**
     * Builds a download row whose file path does not exist, so installing it fails. The package
     * name is unique per id, and the state string is the only difference the grouping test relies
     * on.
     */
    private static DownloadInfo app(int id, String state, String name) {
        DownloadInfo info = new DownloadInfo();
        info.setId(id);
        info.setAppName(name);
        info.setAppState(state);
        info.setAppPackageName("com.example.app" + id);
        info.setAppVersionName("1.0");
        info.setAppVersionCode(1);
        info.setAppSize("4096");
        info.setCurrentSize("1024");
        info.setFilePath("/nonexistent/app" + id + ".apk");
        info.setCreateTime("" + System.currentTimeMillis());
        return info;
    }

    @Test
    public void appManagementGroupsRowsAndDeletesAfterConfirm() throws Exception {
        DaoProvider.getDownloadInfoManager().deleteAll(DownloadInfo.class);
        DaoProvider.getDownloadInfoManager().insert(app(501, "2", "Done app"));
        DaoProvider.getDownloadInfoManager().insert(app(502, "0", "Loading app"));
        openPersonal();
        Intent intent = tapRow(R.id.personal_app_manager);
        ApplicationManagementActivity apps = Robolectric.buildActivity(ApplicationManagementActivity.class, intent).setup().get();
        RecyclerView list = apps.findViewById(R.id.app_manager_recyclerView);
        // Waits for two laid-out children, not only the item count, because findViewByPosition
        // returns only views that are bound.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The state "0" row is expected first and the state "2" row second, whatever order they
        // were inserted in.
        View downloading = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Loading app", ((TextView) downloading.findViewById(R.id.app_manager_item_app_name)).getText().toString());
        View downloaded = list.getLayoutManager().findViewByPosition(1);
        downloaded.findViewById(R.id.app_manager_item_bt_open).performClick(); // install, but the file is gone
        assertEquals(apps.getString(R.string.app_manager_file_not_exist), ShadowToast.getTextOfLatestToast());

        downloading.findViewById(R.id.app_manager_item_bt_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认删除?", ((TextView) dialog.findViewById(R.id.dialog_exit_tv2)).getText().toString());
        dialog.findViewById(R.id.dialog_exit_layoutCancel).performClick(); // the "确认" side
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, exactly one row is left.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowOpenedWhileItsDownloadRunsPausesItOnTap() throws Exception {
        DaoProvider.getDownloadInfoManager().deleteAll(DownloadInfo.class);
        DownloadInfo running = app(503, "0", "Running app");
        running.setDownloadState(DownloadController.STATE_DOWNLOADING);
        // Put in the in-memory queue as well as the table, so the screen treats the row as a
        // running download.
        DownloadQueue.getInstanceDownloadQueue().offerDownloadUrlMemeory(running);
        DaoProvider.getDownloadInfoManager().insert(running);
        ApplicationManagementActivity apps = Robolectric.buildActivity(ApplicationManagementActivity.class).setup().get();
        RecyclerView list = apps.findViewById(R.id.app_manager_recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.app_manager_item_bt_pause).performClick();
        // isWaitingDownload(503) returns the queued entry; the pause tap is expected to have
        // changed its state to paused.
        assertEquals(DownloadController.STATE_PAUSED, DownloadQueue.getInstanceDownloadQueue().isWaitingDownload(503).getDownloadState());
        // Removes the entry from the shared queue, so later tests do not find it.
        DownloadQueue.getInstanceDownloadQueue().pollDownloadUrl(503);
    }

    @Test
    public void appManagementClosedBeforeItsListLoads() throws Exception {
        DaoProvider.getDownloadInfoManager().deleteAll(DownloadInfo.class);
        DaoProvider.getDownloadInfoManager().insert(app(501, "2", "Done app"));
        // No assertion: the test passes as long as the list arriving after destroy throws nothing.
        Robolectric.buildActivity(ApplicationManagementActivity.class).create().destroy(); // closed at once
        Thread.sleep(500); // the stored list arrives after the screen is gone
        shadowOf(Looper.getMainLooper()).idle();
    }
    /**
     * Depth-first search that returns the first WebView found at or under v, or null when there is
     * none.
     */
    private static android.webkit.WebView pageView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = pageView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void privacyRowOpensTheStandInsPolicyPageInTheBrowser() throws Exception {
        openPersonal();
        Intent intent = tapRow(R.id.personal_agree1);
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        privacy.findViewById(R.id.privacy_rl1).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = shadowOf(pageView(browser.findViewById(R.id.webview))).getLastLoadedUrl();
        // The expected host comes from the api.host system property, so the page must be served by
        // the backend the tests run.
        assertEquals("http://" + System.getProperty("api.host") + "/privacy.html", shown);
        // Fetches the shown URL over HTTP and checks that the page body contains "隐私政策".
        assertTrue(Backend.read((java.net.HttpURLConnection) new java.net.URL(shown).openConnection()).contains("隐私政策"));
    }
    @Test
    public void marketPageFileChooserOffersAlbumAndHandsBackNothingWhenCancelled() {
        // Opening this URL through openBrowser is expected to start BrowserMarketActivity, not
        // BrowserActivity.
        com.dravazo.voicecontroller.utils.JumpUtils.openBrowser(app, "http://hall.carrier.example/wechathall/app/view/num_market?userId=");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserMarketActivity.class.getName(), page.getComponent().getClassName());
        BrowserMarketActivity market = Robolectric.buildActivity(BrowserMarketActivity.class, page).setup().get();
        android.webkit.WebView web = pageView(market.findViewById(R.id.webview));
        // A one-element holder that the callback can write to; it starts non-null, so assertNull
        // proves the callback ran and passed null.
        final android.net.Uri[][] chosen = {{android.net.Uri.EMPTY}};
        // Calls the page's chrome client directly, as a page's file input would, asking for one
        // image with capture off.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> chosen[0] = value,
                new android.webkit.WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_pop_album).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(market).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album pick is started for a result with request code 200, which receiveResult below
        // answers.
        assertEquals(200, pick.requestCode);
        // A cancelled result with no data; the chooser must then hand null back to the page's
        // callback.
        shadowOf(market).receiveResult(pick.intent, android.app.Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }
}
