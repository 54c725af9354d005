package com.dravazo.voicecontroller;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.dao.DaoManager;
import com.dravazo.voicecontroller.dao.DaoProvider;
import com.dravazo.voicecontroller.dao.DatabaseManager;
import com.dravazo.voicecontroller.data.user.UserResultStore;
import com.dravazo.voicecontroller.utils.NetworkManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * On a phone each start of the app is a new process. Robolectric runs every test in one JVM and keeps the app's
 * static singletons between tests, while it gives each test a new application and data directory; this clears
 * those singletons before each test's application starts, as a new process would have them. The app's start
 * already sends requests (the channel list), so the backend stand-in runs and api.host points at it before then.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Backend.start();
        clear(VoiceControllerApplication.class, "instance");
        forgetDatabase();
        clear(DaoManager.class, "instance");
        clear(DaoProvider.class, "searchHistoryManager", "userResultManager", "expirationManager", "programManager",
                "downloadInfoManager", "collectHistoryManager", "historyPlayerManager", "channelManager");
        clear(UserResultStore.class, "instance");
        clear(NetworkManager.class, "instance", "connectivityManager");
    }

    /** Forgets the app's cached database connection, master and session, as a process restart does. */
    public static void forgetDatabase() {
        clear(DatabaseManager.class, "instance", "master", "session", "helper", "database");
    }

    private static void clear(Class<?> type, String... names) {
        try {
            for (String name : names) {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
