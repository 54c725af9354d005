/*
 * Drives the hall's personal centre under Robolectric: a bound hall opens it for a result, the
 * screen shows the spaced phone number at once and balance, data and minutes once they load, and
 * one of its rows starts RechargeActivity. The rule borrowed from HallHomeTest wraps the test with
 * the hall state the other hall tests share.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dravazo.voicecontroller.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The personal centre of the carrier hall, opened from the hall home's "my services". */
@RunWith(RobolectricTestRunner.class)
public class HallPersonalTest {

    @Rule
    public final TestRule state = HallHomeTest.hallState();

    /**
     * Casts whatever view has this id, so an id that is not a TextView fails with
     * ClassCastException rather than a failed assertion.
     */
    private static String text(GwwxPersonalActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void personalCentreShowsNumberBalanceAndAllowanceAndOpensRecharge() throws Exception {
        ChangChengMoveActivity hall = HallHomeTest.startBoundHall();
        HallHomeTest.tapService(hall, "个人中心");
        // The start is read together with its request code, so both the action and the code the
        // hall uses can be checked.
        ShadowActivity.IntentForResult open = shadowOf(hall).getNextStartedActivityForResult();
        assertEquals("com.dravazo.voicecontroller.GwwxPersonalActivity", open.intent.getAction());
        assertEquals(0x999, open.requestCode); // the hall reloads when it comes back with RESULT_OK
        // Built from the very intent the hall sent, so the screen sees the hall's action and
        // extras; setup drives it through create, start and resume to visible.
        GwwxPersonalActivity screen = Robolectric.buildActivity(GwwxPersonalActivity.class, open.intent).setup().get();
        assertEquals("138 0000 0001", text(screen, R.id.gwwx_persion_phonenum));
        // The number is already there after setup, but the three figures arrive later, so they are
        // polled together until all match or waitFor gives up.
        assertTrue(waitFor(() -> text(screen, R.id.personal_offer_name1).equals("52.30元")
                && text(screen, R.id.personal_offer_name2).equals("10GB")
                && text(screen, R.id.personal_offer_name3).equals("321分钟")));

        // The row is the click target here, not its text, so the recharge start is what this row
        // triggers.
        screen.findViewById(R.id.personal_type5_rl).performClick();
        ShadowActivity.IntentForResult recharge = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
    }
}
