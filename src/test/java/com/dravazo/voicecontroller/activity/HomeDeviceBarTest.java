/*
 * A single test of the home device bar against a TvBoxServer running in the same JVM. setUp starts
 * the backend and the box server, publishes the server's port as the "tvbox.port" system property,
 * reports an active Wi-Fi network and resets NetworkManager's cached ConnectivityManager. The test
 * links through NettyUtil, waits until the box has received "connect", saves the device's address
 * and name, then starts the home tab and checks the bar's text and its jump to the remote tab.
 * tearDown undoes each step and clears the saved device, so later tests start unlinked.
 */
package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.activity.netty.NettyUtil;
import com.dravazo.voicecontroller.stub.tvbox.TvBoxServer;
import com.dravazo.voicecontroller.utils.NetworkManager;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Home device bar: shown with the connected TV box (stand-in), it jumps to the remote tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceBarTest {

    @Before
    public void setUp() throws Exception {
        new HomeContentTest().setUp();
        // The port TvBoxServer.start returns is published as tvbox.port.
        System.setProperty("tvbox.port", String.valueOf(TvBoxServer.start(0, 0)));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, so checks of the active network see the device as online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // Done after the network is set, so NetworkManager's next lookup picks up this shadowed
        // manager.
        dropCachedConnectivityManager();
    }

    /** NetworkManager keeps the first ConnectivityManager it sees in a static: let it take this test's. */
    private static void dropCachedConnectivityManager() throws ReflectiveOperationException {
        java.lang.reflect.Field cached = NetworkManager.class.getDeclaredField("connectivityManager");
        cached.setAccessible(true);
        // The field is static, so null is passed as the target object.
        cached.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        dropCachedConnectivityManager();
        // The client disconnects before the server stops.
        NettyUtil.getInstance().disconnect();
        TvBoxServer.stop();
        System.clearProperty("tvbox.port");
        // Clears the saved device so later tests do not find this box.
        PreferenceStore.getDefault().putString("deviceIp", "");
        PreferenceStore.getDefault().putString("deviceName", "");
    }

    @Test
    public void barShowsConnectedBoxAndJumpsToRemoteTab() throws Exception {
        NettyUtil.getInstance().connectServer("127.0.0.1", "2");
        // Waits for both sides of the link: the client reports connected and the server has logged
        // a "connect" message.
        assertTrue("box linked", HomeContentTest.waitFor(() -> NettyUtil.getInstance().isConnected()
                && TvBoxServer.received().contains("connect")));
        // saved after the link's callbacks ran (remote screens of earlier tests in this JVM save theirs there)
        PreferenceStore.getDefault().putString("deviceIp", "127.0.0.1");
        PreferenceStore.getDefault().putString("deviceName", "Stub Box");

        TabActivity activity = HomeContentTest.startHome();
        View bar = activity.findViewById(R.id.bar_device_container);
        TextView name = bar.findViewById(R.id.tv_device_state);
        // The bar may fill after startHome returns, so both its visibility and its name are
        // polled.
        boolean shown = HomeContentTest.waitFor(() -> bar.getVisibility() == View.VISIBLE
                && "Stub Box".equals(name.getText().toString()));
        // The failure message carries the bar's state, the saved name, the link state and what the
        // box received.
        assertTrue("bar shown: " + bar.getVisibility() + " name=" + name.getText() + " saved="
                + PreferenceStore.getDefault().getString("deviceName") + " linked=" + NettyUtil.getInstance().isConnected()
                + " box=" + TvBoxServer.received(), shown);
        assertEquals("127.0.0.1", ((TextView) bar.findViewById(R.id.tv_device_ip)).getText().toString());

        // Tapping the bar should switch TabActivity to the remote fragment.
        bar.performClick();
        assertTrue("remote tab shown", HomeContentTest.waitFor(() -> {
            RemoteControlFragment remote = activity.findFragment(RemoteControlFragment.class);
            return remote != null && remote.isVisible();
        }));
    }
}
