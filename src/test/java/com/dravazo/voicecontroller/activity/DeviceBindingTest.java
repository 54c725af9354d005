/*
 * Exercises device binding under Robolectric against the local backend: signing in from the
 * personal tab, fetching and accepting the authorisation text, scanning a box's code so the server
 * authorises it, and storing the box as the cast device. Authorisation and device keys are blanked
 * in the preference store before and after each test, and the user is logged out afterwards, so
 * one test's stored box or account cannot satisfy another's checks. Results between activities are
 * handed over by hand with receiveResult, and asynchronous server answers are polled for.
 */
package com.dravazo.voicecontroller.activity;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Device binding: authorising a box for the signed-in account from the personal tab, and the device screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {

    /**
     * Every preference key the flows read or write for an authorised or bound device; clearKeys
     * sets each one to the empty string rather than removing it.
     */
    private static final String[] KEYS = {"auth_device_mac", "auth_device_sn", "auth_user_id", "device_mac", "device_sn", "user_id"};
    private Application app;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.getDefault().putString2("showPrivacyPolicy", "ok");
        clearKeys();
    }

    @After
    public void tearDown() {
        clearKeys();
        // Logging out after each test keeps the signed-in account from carrying into later tests.
        UserResultStore.getInstance(app).logout();
    }

    private static void clearKeys() {
        for (String key : KEYS) {
            PreferenceStore.getDefault().putString2(key, "");
        }
    }

    /**
     * Job: personal tab → device authorisation (not yet authorised) → the warrant text from the server → agree →
     * scan the box's code → the server authorises it → authorised; the box's MAC/SN shown and made the cast device.
     */
    @Test
    public void authoriseBoxFromPersonalTab() throws Exception {
        LoginTest.loggedOut();
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, new Intent(app, TabActivity.class)).setup().get();
        // Idling the main looper runs the work posted during setup and after the tab switch, so
        // the fragment views exist before the test searches them.
        shadowOf(Looper.getMainLooper()).idle();
        tab.onClick(4);
        shadowOf(Looper.getMainLooper()).idle();
        View personal = null;
        // Takes the view of the PersonalFragment among the attached fragments; if several match,
        // the last one wins.
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                personal = f.getView();
            }
        }
        assertNotNull(personal);
        // the stand-in's account without a box user signs in with its SMS code
        personal.findViewById(R.id.personal_login_info).performClick();
        // The personal row starts login for a result, and the login screen is built from that
        // intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(tab).getNextStartedActivityForResult().intent).setup().get();
        String code = LoginTest.requestCode(login, "13800000004");
        assertNotNull("code sent", code);
        ((EditText) login.findViewById(R.id.login_code)).setText(code);
        login.findViewById(R.id.login_button).performClick();
        assertTrue("signed in", waitFor(login::isFinishing));
        // This account has no box user, and the cached user id reads 0 after sign-in.
        assertEquals(0, UserResultStore.getInstance(app).getCachedUser().getUserId());
        personal.findViewById(R.id.personal_authorization_info).performClick();
        ShadowActivity.IntentForResult open = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(DeviceAuthManagementActivity.class.getName(), open.intent.getComponent().getClassName());

        DeviceAuthManagementActivity auth = Robolectric.buildActivity(DeviceAuthManagementActivity.class, open.intent).setup().get();
        TextView status = auth.findViewById(R.id.auth_tip);
        // Before any box is authorised, the status shows the device_auth_manager_add text.
        assertEquals(auth.getString(R.string.device_auth_manager_add), status.getText().toString());
        // The tap is repeated on every poll until a dialog shows, because the text the dialog
        // displays comes from the server.
        assertTrue("warrant dialog", waitFor(() -> {
            auth.findViewById(R.id.arl_auth).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        }, 5000));
        Dialog warrant = ShadowDialog.getLatestDialog();
        assertEquals("授权后可在电视端使用手机账号的会员权益",
                ((TextView) warrant.findViewById(R.id.tv_auth_content)).getText().toString());
        // Continue stays disabled until the agreement box is checked; checking it lets the next
        // click open the scanner for a result with source 1.
        assertTrue(!warrant.findViewById(R.id.auth_countinu).isEnabled());
        ((CheckBox) warrant.findViewById(R.id.auth_check)).setChecked(true);
        warrant.findViewById(R.id.auth_countinu).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("1", scan.intent.getStringExtra("source"));

        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        // dealDecode is fed a decoded QR result directly, with no camera involved. The payload
        // carries the box's MAC, SN, userid and type as query parameters, and the remaining
        // arguments are null and 1f.
        scanner.dealDecode(new com.google.zxing.Result("box://info?mac=AA:BB:CC:00:00:09&sn=SN-9&userid=10003&type=1",
                null, null, com.google.zxing.BarcodeFormat.QR_CODE), null, 1f);
        // The scanner finishes with RESULT_OK only after the server has answered. It also starts
        // the device info screen, which the test captures here for later.
        assertTrue("server authorises the box", waitFor(scanner::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), info.getComponent().getClassName());

        // Delivering the scanner's result to the authorisation screen shows the toast at once,
        // while the status text changes asynchronously; the screen then holds result code 2 for
        // its own caller.
        shadowOf(auth).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue("authorised", waitFor(() -> auth.getString(R.string.has_auth).equals(status.getText().toString()), 5000));
        assertEquals(2, shadowOf(auth).getResultCode());
        // Once the box is authorised, tapping the same row opens the device info with source 2
        // instead of the warrant dialog.
        shadowOf(app).clearNextStartedActivities();
        auth.findViewById(R.id.arl_auth).performClick();
        Intent authorised = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), authorised.getComponent().getClassName());
        assertEquals("2", authorised.getStringExtra("source"));

        // Built from the intent the scanner started, the info screen shows the scanned MAC and SN,
        // hides the change row, and asks at once whether to make this box the cast device.
        DeviceInfoActivity device = Robolectric.buildActivity(DeviceInfoActivity.class, info).setup().get();
        assertEquals("AA:BB:CC:00:00:09", ((TextView) device.findViewById(R.id.device_mac)).getText().toString());
        assertEquals("SN-9", ((TextView) device.findViewById(R.id.device_sn)).getText().toString());
        assertEquals(View.GONE, device.findViewById(R.id.device_change).getVisibility());
        Dialog castDevice = ShadowDialog.getLatestDialog();
        assertEquals("是否将此设备设为您的投屏设备?", ((TextView) castDevice.findViewById(R.id.dialog_exit_tv2)).getText().toString());
        assertEquals("是", ((TextView) castDevice.findViewById(R.id.dialog_exit_tvOk)).getText().toString());
        // Confirming stores the MAC and SN as the cast device, and stores user_id as 10004 rather
        // than the scanned userid 10003.
        castDevice.findViewById(R.id.dialog_exit_layoutOk).performClick();
        assertEquals("AA:BB:CC:00:00:09", PreferenceStore.getDefault().getString("device_mac"));
        assertEquals("SN-9", PreferenceStore.getDefault().getString("device_sn"));
        assertEquals("10004", PreferenceStore.getDefault().getString("user_id"));
    }

    /** The warrant text could not be fetched (server unreachable): a later tap asks for it again. */
    @Test
    public void warrantTextIsFetchedAgainAfterAFailure() throws Exception {
        // Pointing api.host at port 1 makes the first warrant fetch fail with the network-error
        // toast.
        System.setProperty("api.host", "127.0.0.1:1"); // nothing listens there
        DeviceAuthManagementActivity auth;
        try {
            auth = Robolectric.buildActivity(DeviceAuthManagementActivity.class,
                    new Intent(app, DeviceAuthManagementActivity.class)).setup().get();
            assertTrue("request failed", waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            // Backend.start in finally runs even if the wait times out, so the retry below and
            // later tests reach the backend again.
            Backend.start();
        }
        // The dialog appearing after the failure shows that a tap fetches the text again rather
        // than keeping the failed result.
        assertTrue("warrant dialog", waitFor(() -> {
            auth.findViewById(R.id.arl_auth).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        }, 5000));
    }

    /** A bound box: the screen-device page says so and opens the device info with the stored MAC/SN. */
    @Test
    public void boundScreenDeviceOpensItsInfo() {
        // A stored user id, MAC and SN are what the screen-device page reads as a bound box.
        PreferenceStore.getDefault().putString2("user_id", "10001");
        PreferenceStore.getDefault().putString2("device_mac", "AA:BB:CC:00:00:01");
        PreferenceStore.getDefault().putString2("device_sn", "SN-1");
        ScreenEquipmentActivity screen = Robolectric.buildActivity(ScreenEquipmentActivity.class,
                new Intent(app, ScreenEquipmentActivity.class)).setup().get();
        assertEquals("已连接", ((TextView) screen.findViewById(R.id.device_state)).getText().toString());
        screen.findViewById(R.id.device_layout1).performClick();
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), info.getComponent().getClassName());
        DeviceInfoActivity device = Robolectric.buildActivity(DeviceInfoActivity.class, info).setup().get();
        assertEquals("SN-1", ((TextView) device.findViewById(R.id.device_sn)).getText().toString());
        // For a bound box the change row is shown, and tapping it restarts the scanner for a
        // result with source 4.
        device.findViewById(R.id.device_change).performClick();
        Intent change = shadowOf(device).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("4", change.getStringExtra("source"));
    }
}
