/*
 * Drives the VIP store as the third tab of TabActivity (index 2) on the backend server. setUp
 * starts the backend, logs out and stores the privacy preference before any tab is built.
 * openStoreTab builds the tabs, switches to the store and keeps the LivePackageFragment's view,
 * which every later lookup reads from. The tests cover a logged-in buyer whose order stays unpaid
 * until the server marks it paid and PaySuccessActivity opens, a logged-out buy that opens login,
 * and the agreement link.
 */
package com.dravazo.voicecontroller.activity.livePay;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.LoginActivity;
import com.dravazo.voicecontroller.activity.TabActivity;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.stub.backend.BackendServer;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The VIP store as tab 2 of TabActivity shows it, against the backend stand-in (billing answers unpaid). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class VipStoreTest {

    /** A buyer of these tests alone: orders the stand-in keeps for it touch no other test's user. */
    private static final String PHONE = "13900000910";

    private Application app;
    private ActivityController<TabActivity> controller;
    /**
     * Both fields are set by openStoreTab; a test must call it before reading store or tab.
     */
    private TabActivity tab;
    private View store;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        UserResultStore.getInstance(app).logout();
        // Stored before TabActivity is built, so the tab finds this key already set when it
        // starts.
        PreferenceStore.getDefault().putString2("showPrivacyPolicy", "ok");
    }

    @After
    public void tearDown() {
        UserResultStore.getInstance(app).logout();
    }

    private void openStoreTab() {
        controller = Robolectric.buildActivity(TabActivity.class, new Intent(app, TabActivity.class)).setup();
        tab = controller.get();
        // Idling runs the posts TabActivity queued during setup before the tab switch.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 selects the store tab; the second idle lets the fragment switch finish so the
        // fragment has a view.
        tab.onClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        // If more than one LivePackageFragment were attached, the last one in the list would win.
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof LivePackageFragment) {
                store = f.getView();
            }
        }
        assertNotNull("store tab shown", store);
    }

    private static int count(RecyclerView list) {
        // Zero while no adapter is set, so waits can poll before the data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The next activity of this class the tab started, skipping others (its permission request). */
    private Intent started(Class<?> type) {
        // Drains the queue and throws away other starts, so a later call cannot see an intent an
        // earlier call skipped.
        for (Intent next; (next = shadowOf(tab).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private String text(int id) {
        // Looks inside the store fragment's view only, not the whole tab.
        return ((TextView) store.findViewById(id)).getText().toString();
    }

    @Test
    public void buyLeavesTheOrderUnpaidAndAPaidOrderOpensPaySuccess() throws Exception {
        // Uses this class's own buyer, so its orders cannot collide with VipLiveTest's users.
        UserResultStore.getInstance(app).saveUser(new UserResultBean(910L, 910, PHONE, "", ""));
        openStoreTab();
        RecyclerView goods = store.findViewById(R.id.live_package_type_rv);
        RecyclerView prices = store.findViewById(R.id.live_package_price_rv);
        // Waits for two products, two laid-out prices and the expiry line for a buyer with no
        // subscription, which together mean the store has finished loading.
        assertTrue(waitFor(() -> count(goods) == 2 && count(prices) == 2 && prices.getChildCount() == 2
                && text(R.id.live_package_expiration).startsWith("直播会员：未开通"), 5000));
        // The first price row is the monthly card, the one the buy button orders here.
        RecyclerView.ViewHolder month = prices.findViewHolderForAdapterPosition(0);
        assertEquals("月卡", ((TextView) month.itemView.findViewById(R.id.pay_item_name)).getText().toString());

        store.findViewById(R.id.live_package_buy).performClick();
        // Captures the trade number as the run of non-space characters between the fixed words.
        Pattern unpaid = Pattern.compile("订单 (\\S+) 尚未支付");
        assertTrue(waitFor(() -> unpaid.matcher(text(R.id.live_package_state)).matches(), 5000));
        // A fresh matcher is needed because the one inside the lambda is gone, and group() only
        // works after matches() succeeds.
        Matcher m = unpaid.matcher(text(R.id.live_package_state));
        assertTrue(m.matches());
        // While unpaid, the store starts no PaySuccessActivity.
        assertEquals(null, started(PaySuccessActivity.class));

        // true confirms the server knew this trade number before marking it paid.
        assertTrue(BackendServer.setPaidForTests(m.group(1)));
        // Pausing and resuming the tab makes the store check the order again; a paid order then
        // opens PaySuccessActivity.
        controller.pause().resume();
        Intent[] success = new Intent[1];
        assertTrue(waitFor(() -> (success[0] = started(PaySuccessActivity.class)) != null, 5000));
        PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, success[0]).setup().get();
        // The success page is filled from the intent the store sent, so these texts show what the
        // store passed along.
        assertEquals("影视会员", ((TextView) paid.findViewById(R.id.tv_pay_success_title)).getText().toString());
        assertEquals("观看直播", ((TextView) paid.findViewById(R.id.bt_continue)).getText().toString());
    }

    @Test
    public void buyWhenLoggedOutOpensLogin() throws Exception {
        openStoreTab();
        // Logged out, the expiry line asks the user to log in instead of showing a subscription.
        assertEquals("登录后查看会员信息", text(R.id.live_package_expiration));
        store.findViewById(R.id.live_package_buy).performClick();
        // A logged-out buy goes to LoginActivity instead of placing an order.
        assertNotNull(started(LoginActivity.class));
    }

    @Test
    public void agreementLinkOpensTheChargingAgreement() {
        openStoreTab();
        store.findViewById(R.id.live_package_agreement).performClick();
        // The agreement opens as its own activity from the tab's queue, and its title confirms
        // which agreement was loaded.
        Intent intent = started(ServiceAgreementActivity.class);
        ServiceAgreementActivity agreement = Robolectric.buildActivity(ServiceAgreementActivity.class, intent).setup().get();
        assertEquals("付费服务协议", ((TextView) agreement.findViewById(R.id.sevice_agreement_title)).getText().toString());
    }
}
