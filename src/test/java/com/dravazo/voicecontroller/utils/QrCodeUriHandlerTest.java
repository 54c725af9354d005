/*
 * Feeds scanned text to QrCodeUriHandler.handleScanText from a bare Robolectric activity and reads
 * the activity it started, if any. Routing rests on the domybox scheme with the pudding host, then
 * on the fragment, then on the action query parameter. Refused text starts nothing and shows a
 * toast compared word for word with REFUSED.
 */
package com.dravazo.voicecontroller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravazo.voicecontroller.activity.RemoteControlFragmentActivity;
import com.dravazo.voicecontroller.activity.ble.AddDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Routing of scanned QR text: domybox://pudding to the BLE wizard or the remote; anything else is refused. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeUriHandlerTest {

    /**
     * The exact toast text expected for every refused code.
     */
    private static final String REFUSED = "请扫描合法的二维码为小布丁配网";
    private Activity screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * getNextStartedActivity returns null when nothing was started and consumes what it returns,
     * so each call sees only its own route.
     */
    private Intent route(String text) {
        QrCodeUriHandler.handleScanText(screen, text);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void setupCodeOpensWizardForThatBox() {
        // action=1 opens the wizard with name and address copied from the query into extras.
        Intent wizard = route("domybox://pudding?action=1&name=Pudding-A1&address=A4:C1:38:00:12:34");
        assertEquals(AddDeviceActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals("Pudding-A1", wizard.getStringExtra("name"));
        assertEquals("A4:C1:38:00:12:34", wizard.getStringExtra("address"));
    }

    /** The fragment decides before the action: #scan with action=2 still sets the box up; #control needs no IP. */
    @Test
    public void fragmentWinsOverAction() {
        Intent wizard = route("domybox://pudding?action=2&ip=10.0.0.9#scan");
        assertEquals(AddDeviceActivity.class.getName(), wizard.getComponent().getClassName());
        // The scan route carries no name extra, so the query's action and ip play no part once the
        // fragment decides.
        assertFalse(wizard.hasExtra("name"));
        Intent remote = route("domybox://pudding#control");
        assertEquals(RemoteControlFragmentActivity.class.getName(), remote.getComponent().getClassName());
        assertFalse(remote.hasExtra("box_ip"));
    }

    @Test
    public void otherCodesAreRefused() {
        assertNull(route("https://www.example.com/pudding?action=1"));
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // Cleared so the next toast check cannot pass on the toast left by the first refusal.
        ShadowToast.reset();
        assertNull(route(""));
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // No toast is checked here: a known code with an unknown action just starts nothing.
        assertNull("known box code without a route does nothing", route("domybox://pudding?action=7"));
    }
}
