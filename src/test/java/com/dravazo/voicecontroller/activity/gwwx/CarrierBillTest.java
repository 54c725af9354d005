/*
 * Checks the carrier bill screens for a number marked as bound in preferences: the bill menu
 * reached through the hall's action intent, this month's bill it opens, and the call details list
 * that adds another page on scroll. setUp binds before each test and tearDown unbinds through
 * HallHomeTest, so every test starts from the same bound state. HomeContentTest's waitFor polls
 * until the screens' loaded data shows; the child screens are built by hand from the intents the
 * menu records.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

/** Bills: the bill menu, this month's bill (201 first, total in yuan) and the call details page by page, for a bound number. */
@RunWith(RobolectricTestRunner.class)
public class CarrierBillTest {

    @Before
    public void setUp() {
        Backend.start();
        bind("13800000001");
    }

    @After
    public void tearDown() {
        HallHomeTest.unbind();
    }

    static void bind(String phone) {
        // Binding is only these two preference values, used by their keys as they stand in the
        // app.
        PreferenceStore.getDefault().putBoolean("move_is_chang_cheng_mombile", true);
        PreferenceStore.getDefault().putString("move_mobile_number", phone);
    }

    /** The intent a "my services" entry of the hall starts (JumpUtils.startAppByAction), resolved as the system does. */
    static Intent fromHall(String action) {
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MATCH_DEFAULT_ONLY resolves the way an implicit start does, so a filter lacking the
        // DEFAULT category fails the assertion.
        android.content.pm.ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(action + " reaches a screen", screen);
        return intent.setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
    }

    static String text(RecyclerView rv, int position, int id) {
        // Null while the row has no view holder yet, which lets a waitFor condition keep polling.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void billMenuOpensMonthBillAndCallDetails() throws Exception {
        BillCheckActivity menu = Robolectric.buildActivity(BillCheckActivity.class,
                fromHall("com.dravazo.voicecontroller.BillCheckActivity")).setup().get();
        TextView recomTitle = menu.findViewById(R.id.bill_recom_title);
        assertTrue("footer strip", waitFor(() -> "套餐变更".equals(recomTitle.getText().toString())));

        menu.findViewById(R.id.bill_money_txt).performClick();
        // The menu's click is only recorded, so the month bill screen is built from that intent.
        Intent moneyIntent = shadowOf(menu).getNextStartedActivity();
        BillMoneyActivity money = Robolectric.buildActivity(BillMoneyActivity.class, moneyIntent).setup().get();
        TextView total = money.findViewById(R.id.bill_money_txt);
        RecyclerView items = money.findViewById(R.id.bill_money_detail);
        assertTrue("total in yuan", waitFor(() -> "本月消费金额：71.5元".equals(total.getText().toString())));
        assertEquals(6, ((RecyclerView) money.findViewById(R.id.bill_money_month)).getAdapter().getItemCount());
        assertTrue("201 first", waitFor(() -> "套餐外流量费".equals(text(items, 0, R.id.item_bill_money_name))));
        assertEquals(3, items.getAdapter().getItemCount());

        menu.findViewById(R.id.bill_voice_txt).performClick();
        Intent callIntent = shadowOf(menu).getNextStartedActivity();
        // BillDetailType 1 selects the call details; 0 would mean the extra is missing.
        assertEquals(1, callIntent.getIntExtra("BillDetailType", 0));
        BillCallSmsNetActivity calls = Robolectric.buildActivity(BillCallSmsNetActivity.class, callIntent).setup().get();
        RecyclerView rows = calls.findViewById(R.id.bill_call_detail_rv);
        assertTrue("first page of this month's calls", waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 100));
        assertTrue(waitFor(() -> text(rows, 0, R.id.item_bill_call_time) != null));
        assertTrue(text(rows, 0, R.id.item_bill_call_time).contains("-01 09:12:00"));
        // scrolled down to the end, the next page (the last 22 of 122) is added
        rows.scrollToPosition(98);
        // A condition that never holds makes waitFor run to its limit of 200, letting the jump to
        // row 98 settle before the smooth scroll past the end triggers the next page.
        waitFor(() -> false, 200);
        rows.smoothScrollBy(0, 5000);
        assertTrue("next page", waitFor(() -> rows.getAdapter().getItemCount() == 122));
    }
}
