/*
 * Walks the Bluetooth Wi-Fi setup wizard under Robolectric. setUp starts the backend, clears two
 * static singletons, grants permissions, and sets up an enabled adapter, a GPS provider, a
 * connected Wi-Fi network and two scanned access points. Most tests enter through startFromQr,
 * which routes QR text to the wizard, has the box advertise, and waits for the Wi-Fi page.
 * sendCredentials then picks a network, enters a password and waits for the next page. Timeouts
 * are reached by idling the main looper for set durations, and tearDown destroys the activity,
 * shuts the box down and resets the singletons.
 */
package com.dravazo.voicecontroller.activity.ble;

import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.RemoteControlFragmentActivity;
import com.dravazo.voicecontroller.activity.ble.protocol.BleManager;
import com.dravazo.voicecontroller.activity.ble.protocol.WifiInfoManager;
import com.dravazo.voicecontroller.activity.ble.view.Spinner.Spinner;
import com.dravazo.voicecontroller.utils.QrCodeUriHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** BLE Wi-Fi setup of a box (AddDeviceActivity's three pages) against the box stand-in on the Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /**
     * The same name and MAC go into both the QR text and the box, so the wizard looks for exactly
     * the box it advertises.
     */
    private static final String BOX_NAME = "Pudding-A1";
    private static final String BOX_MAC = "A4:C1:38:00:12:34";

    private Application app;
    private BleBoxStandIn box;
    /**
     * Kept so tearDown can pause, stop and destroy whichever wizard a test built; it stays null
     * when a test fails before building one.
     */
    private ActivityController<AddDeviceActivity> controller;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The static instances outlive any activity, so they are cleared both before and after
        // each test to stop one test's state carrying into the next.
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi active network plus the two scan results below give the wizard's
        // network dropdown its two starting entries.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(ap("Office-5G", "11:22:33:44:55:01"), ap("HomeNet", "11:22:33:44:55:02")));
    }

    @After
    public void tearDown() throws Exception {
        // Null checks are needed because the Bluetooth-off and no-box tests create no box object.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (box != null) {
            box.shutdown();
        }
        resetSingletons();
    }

    /** Job: QR → scan finds the box and connects → choose Wi-Fi and send it → box joins → remote opens with its IP. */
    @Test
    public void boxJoinsWifiOverBleAndRemoteOpens() throws Exception {
        // Across the tests, an IP with true leads to success, null with true to a failure report,
        // and null with false to no report at all.
        box = new BleBoxStandIn(BOX_NAME, BOX_MAC, "192.168.31.20", true);
        AddDeviceActivity wizard = startFromQr();
        sendCredentials(wizard, 1);
        // Pick 1 is HomeNet, the second scan result. The box receives exactly one message: a JSON
        // object with C set to 1, the SSID and the password.
        assertEquals("[{\"C\":1,\"S\":\"HomeNet\",\"P\":\"secret-88\"}]", box.received.toString());

        assertTrue("result page", waitFor(() -> "配网成功".equals(title(wizard)), 5000));
        assertEquals(wizard.getString(R.string.add_devices_network_state_success), text(wizard, R.id.tv_tip_text));
        Button open = wizard.findViewById(R.id.bt_network_state_button);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        Intent remote = shadowOf(app).getNextStartedActivity();
        assertEquals(RemoteControlFragmentActivity.class.getName(), remote.getComponent().getClassName());
        // The IP the box reports reaches the remote screen as the "box_ip" extra.
        assertEquals("192.168.31.20", remote.getStringExtra("box_ip"));
    }

    /** The box acknowledges but never reports: after 40 s the result page fails, and retry goes back to the Wi-Fi page. */
    @Test
    public void silentBoxTimesOutAfter40Seconds() throws Exception {
        box = new BleBoxStandIn(BOX_NAME, BOX_MAC, null, false);
        AddDeviceActivity wizard = startFromQr();
        sendCredentials(wizard, 0);
        assertTrue(waitFor(() -> "配置网络".equals(title(wizard)), 5000));
        // Main-looper time moves only through idleFor here. After 35 s, which is under the 40 s
        // limit, the title must not have changed yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertEquals("配置网络", title(wizard));
        // Six more seconds make 41 s, past the limit, so the page must now show failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("配网失败", title(wizard));
        assertEquals(wizard.getString(R.string.add_devices_network_state_error), text(wizard, R.id.tv_tip_text));
        wizard.findViewById(R.id.bt_network_state_button).performClick();
        assertEquals("添加网络", title(wizard));
        // Retry returns the pager to index 1, the Wi-Fi page.
        assertEquals(1, ((CustomViewPager) wizard.findViewById(R.id.vp_add_devices)).getCurrentItem());
    }

    /** The box reports {"C":2,"R":false}: the result page fails at once. */
    @Test
    public void boxReportingFailureShowsError() throws Exception {
        box = new BleBoxStandIn(BOX_NAME, BOX_MAC, null, true);
        AddDeviceActivity wizard = startFromQr();
        sendCredentials(wizard, 1);
        assertTrue(waitFor(() -> "配网失败".equals(title(wizard)), 5000));
        // On failure, the button shows the retry text from add_devices_network_state_bt_error.
        assertEquals(wizard.getString(R.string.add_devices_network_state_bt_error), text(wizard, R.id.bt_network_state_button));
    }

    /** A password with a quote and a backslash reaches the box as a message it reads, with the same text. */
    @Test
    public void passwordWithQuoteAndBackslashReachesTheBoxIntact() throws Exception {
        box = new BleBoxStandIn(BOX_NAME, BOX_MAC, "192.168.31.20", true);
        AddDeviceActivity wizard = startFromQr();
        sendCredentials(wizard, 1, "a\"b\\c-88");
        // Parsing the received text with JSONObject shows the quote and the backslash were
        // escaped, since an unescaped quote would end the string early or break the parse.
        assertEquals("a\"b\\c-88", new JSONObject(box.received.get(0)).getString("P"));
    }

    /** A rescan while the Wi-Fi page shows lists the new networks, and a pick gives the name the dropdown showed. */
    @Test
    public void rescanListsTheNewNetworksAndAPickGivesTheShownName() throws Exception {
        box = new BleBoxStandIn(BOX_NAME, BOX_MAC, "192.168.31.20", true);
        AddDeviceActivity wizard = startFromQr();
        Spinner ssid = wizard.findViewById(R.id.et_wifi_name);
        assertTrue("networks listed", waitFor(() -> listed(ssid) == 2, 5000));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(ap("Cafe", "11:22:33:44:55:03"), ap("Office-5G", "11:22:33:44:55:01"),
                ap("HomeNet", "11:22:33:44:55:02")));
        // The connectivity broadcast is what the test uses to make the wizard re-read scan
        // results; three entries are expected afterwards.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("the new networks listed", waitFor(() -> listed(ssid) == 3, 5000));
        ListPopupWindow popup = popup(ssid);
        // The label is read before the click, so the check compares against what the dropdown
        // showed at index 2, whatever order the wizard lists networks in.
        String shown = (String) popup.getListView().getItemAtPosition(2);
        popup.getListView().performItemClick(null, 2, 2);
        assertEquals(shown, ssid.getText().toString());
    }

    /** No box on the air: the scan ends after 15 s and says that nothing was found. */
    @Test
    public void scanWithoutBoxEndsAfter15Seconds() {
        // No QR text and no advertising box, so the scan started during setup finds nothing.
        controller = Robolectric.buildActivity(AddDeviceActivity.class, new Intent(app, AddDeviceActivity.class)).setup();
        AddDeviceActivity wizard = controller.get();
        // At 14 s the scanning tip still shows; two more seconds (16 s) pass the 15 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(wizard.getString(R.string.scan_devices_tip), text(wizard, R.id.scan_device_top_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("扫描完成", text(wizard, R.id.scan_device_top_tv));
        assertEquals("未发现设备", ShadowToast.getTextOfLatestToast());
    }

    /** Bluetooth off: the wizard's dialog asks to turn it on and the button asks the system to enable it. */
    @Test
    public void bluetoothOffAsksToTurnItOn() throws Exception {
        // Overrides the enabled adapter from setUp before the wizard is built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        controller = Robolectric.buildActivity(AddDeviceActivity.class, new Intent(app, AddDeviceActivity.class)).setup();
        AddDeviceActivity wizard = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        AddDevicesDialogAccess dialog = new AddDevicesDialogAccess(wizard);
        assertEquals(wizard.getString(R.string.add_devices_bluetooth_dialog_tip), dialog.text(R.id.tv_content_tip));
        // The OK button is hidden, leaving bt_cancle as the only action; its click must ask the
        // system to enable Bluetooth through startActivityForResult.
        assertEquals(View.GONE, dialog.view(R.id.bt_ok).getVisibility());
        dialog.view(R.id.bt_cancle).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(wizard).getNextStartedActivityForResult().intent.getAction());
    }

    /** The QR code of the box, routed the way the scan result is: AddDeviceActivity with the box's name and MAC. */
    private AddDeviceActivity startFromQr() throws Exception {
        // A plain activity acts as the caller for handleScanText, so the intent it starts can be
        // read from that activity's shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeUriHandler.handleScanText(home, "domybox://pudding?action=1&name=" + BOX_NAME + "&address=" + BOX_MAC);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), intent.getComponent().getClassName());
        // The box advertises before the wizard is built, so the scan that starts during setup can
        // see it.
        box.advertise();
        controller = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup();
        AddDeviceActivity wizard = controller.get();
        assertTrue("connected, Wi-Fi page", waitFor(() -> "添加网络".equals(title(wizard)), 5000));
        return wizard;
    }

    /** Page 1: pick a network from the dropdown, type the password, Next; the box acknowledges → page 2. */
    private void sendCredentials(AddDeviceActivity wizard, int pick) throws Exception {
        sendCredentials(wizard, pick, "secret-88");
    }

    /**
     * Waits for the two starting networks before picking; a rescan test that changes the list uses
     * its own wait instead.
     */
    private void sendCredentials(AddDeviceActivity wizard, int pick, String password) throws Exception {
        Spinner ssid = wizard.findViewById(R.id.et_wifi_name);
        assertTrue("networks listed", waitFor(() -> listed(ssid) == 2, 5000));
        ListPopupWindow popup = popup(ssid);
        // Clicks the list row at the given position with no view, using the position as the item
        // id.
        popup.getListView().performItemClick(null, pick, pick);
        ((EditText) wizard.findViewById(R.id.et_wifi_password)).setText(password);
        Button next = wizard.findViewById(R.id.bt_network_next);
        // Next must already be enabled once a network and a password are set.
        assertTrue(next.isEnabled());
        next.performClick();
        // Either title is accepted, because in the failure test the box reports failure right
        // after acknowledging.
        assertTrue("acknowledged", waitFor(() -> "配置网络".equals(title(wizard)) || "配网失败".equals(title(wizard)), 5000));
    }

    /** Opens the dropdown and gives how many networks it lists. */
    private static int listed(Spinner ssid) {
        // Opens the dropdown and idles the main looper for 250 ms so it can show. It returns 0
        // while the popup is not showing or has no list, so waitFor keeps polling. The popup is
        // left open for the caller to click.
        ssid.showPopup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        ListPopupWindow popup = popup(ssid);
        return popup.isShowing() && popup.getListView() != null ? popup.getListView().getCount() : 0;
    }

    /**
     * Reads the Spinner's private popupWindow field through reflection; if the field is missing,
     * an AssertionError turns that into an ordinary test failure.
     */
    private static ListPopupWindow popup(Spinner spinner) {
        try {
            Field f = Spinner.class.getDeclaredField("popupWindow");
            f.setAccessible(true);
            return (ListPopupWindow) f.get(spinner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The wizard's title view names the current page or result, such as the Wi-Fi page or the
     * success and failure pages.
     */
    private static String title(AddDeviceActivity wizard) {
        return text(wizard, R.id.add_devices_name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a scan result with a WPA2 capabilities string and a strong -40 dBm signal level.
     */
    private static ScanResult ap(String ssid, String bssid) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        r.level = -40;
        return r;
    }

    /**
     * BleManager's instance field is private and is cleared through reflection, while
     * WifiInfoManager's is reachable from this package and is set to null directly.
     */
    private static void resetSingletons() throws Exception {
        Field ble = BleManager.class.getDeclaredField("instance");
        ble.setAccessible(true);
        ble.set(null, null);
        WifiInfoManager.instance = null;
    }

    /** The wizard's shared dialog (AddDevicesDialog) as the user sees it. */
    private static final class AddDevicesDialogAccess {
        private final View root;

        /**
         * Fails at once unless the wizard's dialog exists and is showing, then keeps its fragment
         * view so the view lookups search only inside the dialog.
         */
        AddDevicesDialogAccess(AddDeviceActivity wizard) {
            assertNotNull("dialog shown", wizard.dialog);
            assertNotNull(wizard.dialog.getDialog());
            assertTrue(wizard.dialog.getDialog().isShowing());
            root = wizard.dialog.getView();
        }

        View view(int id) {
            return root.findViewById(id);
        }

        String text(int id) {
            return ((TextView) view(id)).getText().toString();
        }
    }
}
