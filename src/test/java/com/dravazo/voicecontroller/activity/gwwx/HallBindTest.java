/*
 * Binds a carrier number from the hall home through the SMS-code screen, and unbinds it again. The
 * hallState rule starts the Backend before each test and afterwards clears the binding and the
 * signed-in user. The code that gets typed in is read from BackendServer.issuedCaptcha, keyed by
 * "hall:" plus the number it was sent to. The hall is checked through its feed: an unbound top
 * card shows the bind prompt, and a bound one shows the grouped number, balance and an unbind
 * link. The "move_is_chang_cheng_mombile" preference tells whether a bind happened.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static com.dravazo.voicecontroller.activity.gwwx.HallHomeTest.find;
import static com.dravazo.voicecontroller.activity.gwwx.HallHomeTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.stub.backend.BackendServer;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a carrier number from the hall home: SMS code, result screen, unbinding. */
@RunWith(RobolectricTestRunner.class)
public class HallBindTest {

    /**
     * Shared with HallHomeTest, so both classes run with the same start and cleanup.
     */
    @Rule
    public final TestRule state = HallHomeTest.hallState();

    /** The hall home with nobody bound, and the bind screen its top card opens. */
    private static ShadowActivity.IntentForResult openBindFromHall(ChangChengMoveActivity hall) throws InterruptedException {
        // The feed's top card fills asynchronously. Once the bind prompt appears, clicking it must
        // start BindPhoneActivity for a result; the returned request lets the test report a result
        // back to the hall later.
        RecyclerView feed = hall.findViewById(R.id.changcheng_container);
        assertTrue(waitFor(() -> find(feed, "绑定长城移动号码") != null));
        find(feed, "绑定长城移动号码").performClick();
        ShadowActivity.IntentForResult bind = shadowOf(hall).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        return bind;
    }

    @Test
    public void bindingWithTheSmsCodeShowsTheResultAndTheNumberOnTheHall() throws Exception {
        ChangChengMoveActivity hall = HallHomeTest.startHall();
        ShadowActivity.IntentForResult bind = openBindFromHall(hall);
        // Built from the captured intent, so the screen sees what the hall passed.
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, bind.intent).setup().get();
        ((EditText) screen.findViewById(R.id.update_pass_phone_et)).setText("13800000002");
        screen.findViewById(R.id.bind_check_code).performClick();
        // The send is asynchronous, so the wait ends only once the server has issued a code for
        // that number.
        assertTrue("code sent", waitFor(() -> BackendServer.issuedCaptcha("hall:13800000002") != null));
        // Gives the screen time to handle the send reply before the code is typed in.
        waitFor(() -> false, 300);
        ((EditText) screen.findViewById(R.id.update_pass_servicepw)).setText(BackendServer.issuedCaptcha("hall:13800000002"));
        // The outcome is checked right after the click with no wait: the screen has finished with
        // RESULT_OK and started BindPhoneResultActivity.
        screen.findViewById(R.id.bind_phone_btn).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindPhoneResultActivity.class.getName(), result.getComponent().getClassName());
        BindPhoneResultActivity done = Robolectric.buildActivity(BindPhoneResultActivity.class, result).setup().get();
        assertEquals("绑定成功", ((TextView) done.findViewById(R.id.gwwx_phone_bind1_result_tv)).getText().toString());
        // The result page's button closes it.
        done.findViewById(R.id.gwwx_phone_bind1_result_btn).performClick();
        assertTrue(done.isFinishing());

        // back on the hall, the top card shows the bound number and its balance
        shadowOf(hall).receiveResult(bind.intent, Activity.RESULT_OK, null);
        // With RESULT_OK handed back for the bind request, the top card shows the number grouped
        // 3-4-4, its balance and the unbind link.
        RecyclerView feed = hall.findViewById(R.id.changcheng_container);
        assertTrue(waitFor(() -> shows(feed, "138 0000 0002") && shows(feed, "8.00") && shows(feed, "解绑")));
    }

    @Test
    public void emptyOrWrongCodeIsRefused() throws Exception {
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.update_pass_phone_et)).setText("13800000002");
        // With a number but no code, binding is refused by a toast before any request.
        screen.findViewById(R.id.bind_phone_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.bind_check_code).performClick();
        assertTrue(waitFor(() -> BackendServer.issuedCaptcha("hall:13800000002") != null));
        waitFor(() -> false, 300);
        ((EditText) screen.findViewById(R.id.update_pass_servicepw)).setText("0000000");
        // A wrong code gets a dialog with the error text; the screen stays open and the bound flag
        // stays false.
        screen.findViewById(R.id.bind_phone_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("您输入的验证码有误，请重新输入!", ((TextView) dialog.findViewById(R.id.meal_phone_content)).getText().toString());
        assertFalse(screen.isFinishing());
        assertFalse(PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false));
    }

    @Test
    public void theCodeBindsOnlyTheNumberItWasSentTo() throws Exception {
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)).setup().get();
        EditText phone = screen.findViewById(R.id.update_pass_phone_et);
        EditText code = screen.findViewById(R.id.update_pass_servicepw);
        phone.setText("13800000002");
        // Sending the code moves focus to the code field, and the wait below uses that focus as
        // the sign that the send finished.
        assertFalse(code.isFocused());
        screen.findViewById(R.id.bind_check_code).performClick();
        assertTrue("code sent", waitFor(code::isFocused));
        // Changing the number after sending means the code belongs to another number, so binding
        // must not happen.
        phone.setText("13800000001");
        code.setText(BackendServer.issuedCaptcha("hall:13800000002"));
        screen.findViewById(R.id.bind_phone_btn).performClick();
        assertFalse(screen.isFinishing());
        assertFalse(PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false));
    }

    @Test
    public void unbindingAsksFirstThenClearsTheNumber() throws Exception {
        // Starts bound to the second number, so the hall shows its card with the unbind link.
        CarrierBillTest.bind("13800000002");
        ChangChengMoveActivity hall = HallHomeTest.startHall();
        RecyclerView feed = hall.findViewById(R.id.changcheng_container);
        assertTrue(waitFor(() -> shows(feed, "138 0000 0002") && find(feed, "解绑") != null));
        // Unbinding first asks in a dialog.
        find(feed, "解绑").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.bt_cancle).performClick(); // the confirm button (see DialogUtils.showGroupMoveExitDialog)
        // Confirming clears the flag at once, and the card falls back to the bind prompt without
        // the number.
        assertFalse(PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile", false));
        assertTrue(waitFor(() -> shows(feed, "绑定长城移动号码") && !shows(feed, "138 0000 0002")));
    }
}
