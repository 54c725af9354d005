/*
 * Tests of the self-update check that the home tab starts by itself. Each test runs
 * HomeContentTest's setup and grants the storage write permission, then starts the home tab. The
 * installed versionCode is set through the package manager's shadow: lowered to 0, the check shows
 * a dialog holding btn_update; left unchanged, no dialog appears. The update path starts
 * DownloadService by hand from the intent it was sent and waits for the ACTION_VIEW install
 * intent, while another test shows that the Personal tab's version row and the voice settings'
 * update row each run the same check.
 */
package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.update.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Self-update from the home tab: version check against the stand-in, update dialog, APK download service, installer. */
@RunWith(RobolectricTestRunner.class)
public class HomeUpdateTest {

    private Application app;

    @Before
    public void setUp() {
        new HomeContentTest().setUp();
        app = RuntimeEnvironment.getApplication();
        // Granted in advance, so code that checks this permission finds it held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void olderInstallGetsUpdateDialogThenDownloadsAndInstalls() throws Exception {
        // the stand-in's catalogue holds version 1: an install below it is offered the update
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        HomeContentTest.startHome();
        // Polls for a dialog that holds btn_update, so any other dialog shown meanwhile does not
        // count.
        assertTrue("update dialog", HomeContentTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the catalogue's version name.
        assertEquals("版本：1.0.0", ((TextView) dialog.findViewById(R.id.version_size)).getText().toString());

        dialog.findViewById(R.id.btn_update).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService(); // the loading dialog's service comes first
        }
        assertNotNull(service);
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built from its intent and
        // onStartCommand is called with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        assertTrue("installer opened", HomeContentTest.waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
            }
            return install[0] != null;
        }));
        // The installer receives the APK the service downloaded.
        assertTrue(install[0].getData().toString().endsWith("VoiceRemote.apk"));
    }

    @Test
    public void personalVersionRowAndVoiceSettingsUpdateRowRunTheSameCheck() throws Exception {
        TabActivity tab = HomeContentTest.startHome();
        HomeContentTest.waitFor(() -> false, 1500); // the home's check finds the install current
        assertNull(ShadowDialog.getLatestDialog());
        // Lowered only after the home check has replied, so only the checks that follow see an
        // update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // Switches to tab index 4, where personal_version1 lives; idle runs the pending
        // transaction so the row exists before it is looked up.
        tab.onClick(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tab.findViewById(R.id.personal_version1).performClick();
        assertTrue("update dialog from Personal", HomeContentTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null));
        Dialog fromPersonal = ShadowDialog.getLatestDialog();
        VoiceSettingActivity settings = Robolectric.buildActivity(VoiceSettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_update_layout).performClick();
        // A dialog other than the first one shows that the voice settings row ran its own check.
        assertTrue("update dialog from the voice settings", HomeContentTest.waitFor(() -> ShadowDialog.getLatestDialog() != fromPersonal
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null));
    }

    @Test
    public void currentInstallGetsNoUpdateDialog() throws Exception {
        HomeContentTest.startHome();
        HomeContentTest.waitFor(() -> false, 1500); // the version check replies meanwhile
        // With the version unchanged, no dialog was shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
