/*
 * Exercises two personal-centre entries: the service password change and the lookup of numbers
 * under an ID. fromPersonal builds GwwxPersonalActivity from a hall intent, clicks one entry and
 * returns the intent it started; each test builds the screen under test from that intent. Input
 * checks are read from the latest toast after each click. Server answers come from the finished
 * screen's next intent or from a dialog. setUp binds the second sample number, and the last test
 * removes the binding to cover the unbound path.
 */
package com.dravazo.voicecontroller.activity.gwwx;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static com.dravazo.voicecontroller.activity.gwwx.CarrierBillTest.bind;
import static com.dravazo.voicecontroller.activity.gwwx.CarrierOfferTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal centre entries: service password change and the numbers under an ID, with their input checks. */
@RunWith(RobolectricTestRunner.class)
public class CarrierPasswordTest {

    @Before
    public void setUp() {
        Backend.start();
        // Every test starts bound; the unbound case removes the binding itself.
        bind("13800000002");
    }

    @After
    public void tearDown() {
        HallHomeTest.unbind();
    }

    /**
     * Returns the intent the personal activity starts for the clicked entry id, so the target
     * screen is built exactly as the app would start it.
     */
    static Intent fromPersonal(int entry) {
        GwwxPersonalActivity personal = Robolectric.buildActivity(GwwxPersonalActivity.class,
                CarrierBillTest.fromHall("com.dravazo.voicecontroller.GwwxPersonalActivity")).setup().get();
        personal.findViewById(entry).performClick();
        return shadowOf(personal).getNextStartedActivity();
    }

    @Test
    public void passwordChangeChecksInputThenAsksTheServer() throws Exception {
        PasswordUpdateActivity screen = Robolectric.buildActivity(PasswordUpdateActivity.class,
                fromPersonal(R.id.personal_type1_rl)).setup().get();
        // fields and values follow the order in which the screen checks its inputs. tips has one
        // more entry: the mismatch tip, raised once all five fields are filled but the
        // confirmation differs.
        int[] fields = {R.id.pass_phone2, R.id.pass_card2, R.id.pass_old2, R.id.pass_new2, R.id.pass_new5};
        String[] values = {"13800000002", "110101199202021234", "000000", "654321", "654320"};
        String[] tips = {"请输入手机号", "请输入身份证号", "请输入旧密码（6位数）", "请输入新密码（6位数）", "请输入确认密码",
                "两次输入的密码不一样"};
        // Each pass clicks with the fields filled so far, expects the tip for the first empty
        // field, then fills it. Pass 0 expects the phone tip with nothing entered and pass 4 the
        // confirmation tip. Pass 5 has "654321" against "654320", gets the mismatch tip and fills
        // nothing more.
        for (int i = 0; i < tips.length; i++) {
            screen.findViewById(R.id.change_pass_btn).performClick();
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                ((EditText) screen.findViewById(fields[i])).setText(values[i]);
            }
        }
        ((EditText) screen.findViewById(R.id.pass_new5)).setText("654321");
        // With the confirmation now matching, the request reaches the server, which rejects the
        // old password "000000". The screen finishes and passes the reason on in errorContent.
        screen.findViewById(R.id.change_pass_btn).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("失败原因：原密码错误", shadowOf(screen).getNextStartedActivity().getStringExtra("errorContent"));

        // the right old password (kept as it was, so other tests still sign in with it)
        screen = Robolectric.buildActivity(PasswordUpdateActivity.class, fromPersonal(R.id.personal_type1_rl)).setup().get();
        // Index 2 is the old password and index 4 the confirmation, so old, new and confirmation
        // all become "654321". The stored password is therefore set to its own value.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(i == 2 || i == 4 ? "654321" : values[i]);
        }
        screen.findViewById(R.id.change_pass_btn).performClick();
        PasswordUpdateActivity done = screen;
        assertTrue(waitFor(done::isFinishing));
        assertEquals("密码修改成功", shadowOf(screen).getNextStartedActivity().getStringExtra("errorContent"));
    }

    @Test
    public void numbersUnderTheIdOfTheBoundNumber() throws Exception {
        GwwxMTActivity screen = Robolectric.buildActivity(GwwxMTActivity.class,
                fromPersonal(R.id.personal_type2_rl)).setup().get();
        EditText lastFour = screen.findViewById(R.id.meal_change_num);
        // An empty last-four field is refused with a toast before any request.
        screen.findViewById(R.id.gwwx_mt_btn).performClick();
        assertEquals("输入证件号码后四位", ShadowToast.getTextOfLatestToast());

        lastFour.setText("0000");
        screen.findViewById(R.id.gwwx_mt_btn).performClick();
        // A wrong last four reaches the server and comes back as a dialog. Its text is checked,
        // and the dialog is dismissed before the next attempt.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("证件号码后四位不符", ((TextView) tip.findViewById(R.id.meal_phone_content)).getText().toString());
        tip.dismiss();

        lastFour.setText("1234");
        screen.findViewById(R.id.gwwx_mt_btn).performClick();
        RecyclerView phones = screen.findViewById(R.id.result__rv);
        // The right last four fills result__rv with one number, shown as digits grouped 3-4-4.
        assertTrue(waitFor(() -> phones.getAdapter().getItemCount() == 1));
        assertEquals("138 0000 0002", ((TextView) row(phones, 0).findViewById(R.id.meal_phone_name1)).getText().toString());
    }

    @Test
    public void numbersQueryWithNoBoundNumberAsksToBindFirst() throws Exception {
        // Removes the binding made in setUp. The screen is built from a plain intent instead of
        // through the personal activity.
        HallHomeTest.unbind();
        GwwxMTActivity screen = Robolectric.buildActivity(GwwxMTActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GwwxMTActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.meal_change_num)).setText("1234");
        // The toast count taken before the click lets the check confirm that exactly one toast was
        // added.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.gwwx_mt_btn).performClick();
        // The condition never holds, so this waits out the full timeout. A late reply that showed
        // another toast would then be caught by the count check.
        waitFor(() -> false, 1000);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请先绑定示例运营商手机号码", ShadowToast.getTextOfLatestToast());
    }
}
