/*
 * Checks the app as Robolectric builds it from the manifest and resources: package name, version
 * name and the app_name string. It then registers a PackageChangeListener with the InstallManager
 * singleton, starts the manager and sends a package-added broadcast. Exactly one callback must
 * arrive, carrying the package name and the action. stop and removeListener undo the setup on the
 * shared singleton.
 */
package com.dravazo.voicecontroller.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.dravazo.voicecontroller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Runs through the whole build: the manifest, aapt's resources and a first-commit class a job rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallManagerTest {

    @Test
    public void packageBroadcastReachesListenerThroughManifestBuiltApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        assertEquals("com.dravazo.voicecontroller", context.getPackageName());
        assertEquals("4.1.6", info.versionName);
        assertEquals("语音遥控", context.getString(R.string.app_name));

        List<String> seen = new ArrayList<>();
        // The listener records package and action joined by a space, the exact text checked at the
        // end.
        InstallManager.PackageChangeListener listener = (pkg, type) -> seen.add(pkg + " " + type);
        InstallManager manager = InstallManager.getInstance();
        manager.addListener(listener);
        manager.start(context);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Broadcast delivery runs on the main looper, so it must be idled before the manager stops
        // listening.
        ShadowLooper.idleMainLooper();
        manager.stop(context);
        manager.removeListener(listener);

        // A single entry proves the broadcast was delivered once, not once per registration.
        assertEquals(1, seen.size());
        assertEquals("com.example.game " + Intent.ACTION_PACKAGE_ADDED, seen.get(0));
    }
}
