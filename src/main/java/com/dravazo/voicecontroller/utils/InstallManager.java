/*
 * Process-wide singleton that watches package added, removed and replaced broadcasts and passes
 * each package name and action to registered listeners. start registers one receiver with the
 * given Context; stop unregisters it. The listener list is locked during add, remove, clear and
 * notify, so these do not interleave across threads. Listeners run while the list is being
 * iterated, so one must not add or remove listeners from inside onPackageChanged.
 */
package com.dravazo.voicecontroller.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class InstallManager {
    private List<PackageChangeListener> listeners = new ArrayList<>();

    private InstallManager() {}
    private static InstallManager instance;
    AppStateBroadcast receiver;
    IntentFilter intentFilter;
    /**
     * Created lazily on first call; the synchronized method keeps two threads from creating
     * separate instances.
     */
    public static synchronized InstallManager getInstance() {
        if (instance == null) {
            instance = new InstallManager();
        }
        return instance;
    }

    public void start(Context context) {
        registerReceiver(context);
    }

    public void addListener(PackageChangeListener listener) {
        synchronized (listeners) {
            // Duplicates, judged by equals, are ignored, so a listener registered twice is still
            // notified only once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(PackageChangeListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                listeners.clear();
            }
        }
    }

    public void notifyPackageChanged(String pkg, String type) {
        synchronized (listeners) {
            for (PackageChangeListener listener : listeners) {
                listener.onPackageChanged(pkg, type);
            }
        }
    }

    public void unregisterReceiver(Context context) {
        if (receiver != null) {
            // The receiver field is cleared after unregistering, so a second stop without a start
            // does nothing.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }


    /**
     * The filter is rebuilt on each call, but the receiver object is reused, so each start should
     * be paired with one stop.
     */
    public void registerReceiver(Context context) {
        intentFilter = new IntentFilter();
        // Package broadcasts carry a package: data URI, and without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        if (receiver == null) {
            receiver = new AppStateBroadcast();
        }
        context.registerReceiver(receiver, intentFilter);
    }

    public void stop(Context context) {
        unregisterReceiver(context);
    }

    /**
     * Package change listener.
     */
public interface PackageChangeListener {
        void onPackageChanged(String pkg, String type);
    }


    /**
     * An inner, non-static class, so each receiver can reach its enclosing manager's listeners.
     */
    public class AppStateBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("AppStateBroadcast", "");
            String action = intent.getAction();
            // For a data URI such as package:com.example.app, the scheme-specific part is the bare
            // package name.
            String pkg = intent.getData().getSchemeSpecificPart();
            InstallManager.this.notifyPackageChanged(pkg, action);
        }
    }
}
