/*
 * Stand-in for Umeng analytics (com.umeng.analytics, not served): takes the app's analytics events
 * and keeps them in the local log only; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static String profileId;
    private static int resumedPages;

    private MobclickAgent() {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.d(TAG, "scenario " + type);
    }

    public static synchronized void onResume(Context context) {
        resumedPages++;
        Log.d(TAG, "resume " + context.getClass().getSimpleName() + " (" + resumedPages + " shown)");
    }

    public static synchronized void onPause(Context context) {
        if (resumedPages > 0) {
            resumedPages--;
        }
        Log.d(TAG, "pause " + context.getClass().getSimpleName() + " (" + resumedPages + " shown)");
    }

    public static synchronized void onProfileSignIn(String id) {
        profileId = id;
        Log.d(TAG, "profile sign-in " + id);
    }

    public static synchronized void onProfileSignOff() {
        Log.d(TAG, "profile sign-off " + profileId);
        profileId = null;
    }

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "error reported", error);
    }

    /** Called before the process ends; the session is closed. */
    public static synchronized void onKillProcess(Context context) {
        Log.d(TAG, "kill process, session closed");
        resumedPages = 0;
    }
}
