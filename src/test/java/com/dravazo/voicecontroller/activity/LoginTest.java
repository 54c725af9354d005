/*
 * Exercises SMS-code login on LoginActivity against the backend started in setUp: a good code logs
 * in and stores the user, while a wrong code, a missing code and an unsupported number are
 * refused. Each test starts logged out and gets a freshly built activity. Asynchronous results are
 * awaited with waitFor, which pumps the main looper until a condition holds or five seconds pass,
 * and the test asserts the condition afterwards. BackendServer.issuedCaptcha gives the code issued
 * for a phone number, or null when none was issued. The static helpers are package-visible and
 * reused by PersonalTest.
 */
package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.data.UserResultBean;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.stub.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Rebuilt in every setUp, so no test sees another's typed text or count-down.
     */
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Must come before the activity is built, so the activity starts with no stored user.
        loggedOut();
        activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    /** No user stored. The Application refreshes a user left by an earlier test in the background and stores it again, so that is let finish first. */
    static void loggedOut() throws InterruptedException {
        // The condition depends only on the clock, so this always pumps the looper for the full
        // half second before logout runs.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        // Runs after the wait, so a user stored again during that window is cleared as well.
        UserResultStore.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    /**
     * Returns once done is true or 5000 ms of wall time pass, without reporting which; callers
     * check the result themselves.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 50 ms and then sleeps 20 ms of real
            // time, giving background threads a chance to post results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Runs whatever the last round left posted. If done is already true on entry, the loop is
        // skipped and only this idle runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the phone number on the login screen and asks for its SMS code; returns the code the stand-in issued. */
    static String requestCode(LoginActivity activity, String phone) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        // Waits on the server's record for this phone rather than on UI state, and returns null if
        // no code was issued within five seconds.
        activity.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> BackendServer.issuedCaptcha(phone) != null);
        return BackendServer.issuedCaptcha(phone);
    }

    @Test
    public void smsCodeLogsInAndStoresUser() throws Exception {
        String code = requestCode(activity, "13800000001");
        assertNotNull("code sent", code);
        // A disabled button right after the request shows the count-down started.
        assertFalse("count-down running", activity.findViewById(R.id.login_get_code).isEnabled());
        ((EditText) activity.findViewById(R.id.login_code)).setText(code);
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        // The result is set before finishing, so the caller sees RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        UserResultBean user = UserResultStore.getInstance(activity).getCachedUser();
        assertEquals("13800000001", user.getUserPhone());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String code = requestCode(activity, "13800000002");
        assertNotNull(code);
        ((EditText) activity.findViewById(R.id.login_code)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.login_button).performClick();
        // The refusal arrives as a toast after the server answers, so the test waits on its exact
        // text.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(UserResultStore.getInstance(activity).getCachedUser());
    }

    @Test
    public void numberOutsideTheCarrierGetsNoCode() throws Exception {
        ((EditText) activity.findViewById(R.id.login_phone)).setText("13900000009");
        activity.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> "请使用示例移动账号登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请使用示例移动账号登录", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the server issued no code for this number and the button stays
        // enabled, so no count-down started.
        assertNull(BackendServer.issuedCaptcha("13900000009"));
        assertTrue(activity.findViewById(R.id.login_get_code).isEnabled());
    }

    @Test
    public void emptyCodeIsRefusedBeforeAnyRequest() {
        ((EditText) activity.findViewById(R.id.login_phone)).setText("13800000001");
        // No code was typed, so the refusal happens without waiting or idling, and the toast is
        // read at once.
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(activity.getString(R.string.login_code_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
