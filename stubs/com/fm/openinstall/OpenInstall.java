/*
 * Stand-in for OpenInstall (com.fm.openinstall, not served). There is no OpenInstall service here:
 * a wake-up is read from the link in the intent itself (ACTION_VIEW with a data URI); its query
 * parameters become the AppData JSON and "channel" its channel. Intents without a link report
 * nothing.
 */
package com.fm.openinstall;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONObject;

import java.util.List;

public class OpenInstall {
    private static Context appContext;

    private OpenInstall() {
    }

    /** True in the app's main process (the one named after the package). */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return context.getPackageName().equals(process.processName);
            }
        }
        return true;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Hands the parameters of the link in the intent, if any, to the adapter. */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (intent == null || adapter == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null || uri.isOpaque()) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                if (!"channel".equals(name)) {
                    data.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (org.json.JSONException e) {
            return;
        }
        adapter.onWakeUp(new AppData(uri.getQueryParameter("channel"), data.toString()));
    }
}
