package com.dravazo.voicecontroller.activity.gwwx;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static com.dravazo.voicecontroller.activity.gwwx.HallHomeTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.BrowserActivity;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Recharge from the hall home, payment records and the error tip screen. */
@RunWith(RobolectricTestRunner.class)
public class HallRechargeTest {

    /**
     * The same shared rule as HallPersonalTest, so the bound number and payment history seen here
     * are the hall's shared ones.
     */
    @Rule
    public final TestRule state = HallHomeTest.hallState();

    @Test
    public void rechargeOpensThePayPageAndTheUnpaidOrderIsNoPayment() throws Exception {
        ChangChengMoveActivity hall = HallHomeTest.startBoundHall();
        HallHomeTest.tapService(hall, "话费充值");
        ShadowActivity.IntentForResult open = shadowOf(hall).getNextStartedActivityForResult();
        assertEquals("com.dravazo.voicecontroller.RechargeActivity", open.intent.getAction());
        // setup runs the lifecycle to visible, so the phone field is filled from the intent before
        // it is read.
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, open.intent).setup().get();
        assertEquals("138 0000 0001", ((EditText) screen.findViewById(R.id.recharge_phone)).getText().toString());

        // a typed amount is a whole number of yuan: a leading zero or a decimal point is dropped
        EditText amount = screen.findViewById(R.id.recharge_num);
        // Clicking the field first gives it the same focus path a user's tap would take before any
        // text is typed.
        amount.performClick();
        // Whether the filter keeps the zero or drops it to an empty field, the button must answer
        // with the prompt toast and no order.
        amount.setText("0");
        screen.findViewById(R.id.gwwx_recharge_btn).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // Appending ".5" to 30 must still leave "30", so the whole fraction is rejected, not just
        // the point.
        amount.setText("30");
        amount.append(".5");
        assertEquals("30", amount.getText().toString());
        screen.findViewById(R.id.gwwx_recharge_btn).performClick();

        // The screen finishing is the only sign the order went through, hence the wait before any
        // result is read.
        assertTrue("order made", waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The pay page is read from the application's queue, not the screen's, because that is
        // where the test expects this start to be recorded.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), pay.getComponent().getClassName());
        // The URL doubles as the assertion message, so a failure prints the address that was
        // actually opened.
        assertTrue(pay.getStringExtra("url"), pay.getStringExtra("url").contains("/pay.html?trade_no="));

        // the order stays unpaid: the records list only the payment the number already had
        PayRecordActivity.startPayRecordActivity(hall);
        // startPayRecordActivity started from the hall, so its intent is queued on the hall's
        // shadow.
        Intent recordsIntent = shadowOf(hall).getNextStartedActivity();
        PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class, recordsIntent).setup().get();
        RecyclerView list = records.findViewById(R.id.pay_record_rv);
        // The adapter is only set once the records have loaded, so its presence marks the load as
        // done.
        assertTrue(waitFor(() -> list.getAdapter() != null));
        // One entry means the order just placed, still unpaid, added nothing to the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void paymentRecordsOfAnUnboundHallShowTheErrorTip() throws Exception {
        // A plain explicit intent with no bound hall, so the records screen has no number to look
        // up.
        PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayRecordActivity.class)).setup().get();
        // The screen gives up during setup itself, before any records request.
        assertTrue(records.isFinishing());
        Intent tipIntent = shadowOf(records).getNextStartedActivity();
        assertNotNull(tipIntent);
        ErrorTipActivity tip = Robolectric.buildActivity(ErrorTipActivity.class, tipIntent).setup().get();
        // The tip's message is searched anywhere in the decor view, so its exact layout id does
        // not matter.
        assertTrue(shows(tip.getWindow().getDecorView(), "请先绑定星辰通信手机号码"));
        // The close button alone ends the tip screen.
        tip.findViewById(R.id.error_close).performClick();
        assertTrue(tip.isFinishing());
    }
}
