/*
 * Checks that the connect guide shows the current Wi-Fi name from a shadowed WifiManager, lays out
 * two page dots and finishes when its back row is tapped.
 */
package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

/** The connect guide: names the phone's current Wi-Fi network, shows its page dots, and closes on back. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

    @Test
    public void guideShowsWifiNameAndClosesOnBack() {
        // the screen asks the application singleton (the first test's application in a shared JVM)
        WifiManager wifi = (WifiManager) VoiceControllerApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // The shadowed connection info must be in place before the activity is built, as the name
        // is read during setup.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);

        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        String shown = ((TextView) activity.findViewById(R.id.connect_net)).getText().toString();
        // The SSID is shown wrapped in double quotes, so the expected text formats connect_net
        // with a quoted HomeNet.
        assertEquals(activity.getString(R.string.connect_net, "\"HomeNet\""), shown);
        LinearLayout dots = activity.findViewById(R.id.connect_pointgroup);
        assertEquals(2, dots.getChildCount());

        activity.findViewById(R.id.connect_layout_back).performClick();
        // The back row finishes the activity directly, so isFinishing is true right after the
        // click.
        assertTrue(activity.isFinishing());
    }
}
