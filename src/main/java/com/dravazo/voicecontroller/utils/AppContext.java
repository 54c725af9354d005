package com.dravazo.voicecontroller.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the Application set by init at start-up, so code without a Context of its own can reach
 * resources and system services.
 */
public class AppContext {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Context get() {
        return application;
    }

    public static Context getInstance() {
        return application;
    }

    public static Resources getResources() {
        return application.getResources();
    }

    public static String getString(int resId) {
        return application.getString(resId);
    }
}
