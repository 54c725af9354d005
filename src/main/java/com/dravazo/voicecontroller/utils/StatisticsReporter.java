package com.dravazo.voicecontroller.utils;

import com.dravazo.voicecontroller.utils.log.HiveLogger;

/**
 * Usage events (clicks, screens shown, watch time, payment). The app has no statistics server of
 * its own, so each event is written to the log under the tag "Statistics".
 */
public class StatisticsReporter {

    private static final String TAG = "Statistics";

    private static void report(String event, String details) {
        HiveLogger.info(TAG, event + (details.length() == 0 ? "" : " " + details));
    }

    /**
     * The remote-control page was shown.
     */
    public static void report() {
        report("remote_control_show", "");
    }

    /**
     * A remote-control key was pressed; count is the presses so far in this run.
     */
    public static void reportKeyPress(int count) {
        report("remote_key_press", "count=" + count);
    }

    public static void reportContentClick(String name, String id, String sourceType, int position) {
        report("content_click", "name=" + name + " id=" + id + " source=" + sourceType
                + " position=" + position);
    }

    public static void onAppClick(String appName, int appId) {
        report("app_click", "name=" + appName + " id=" + appId);
    }

    public static void reportSplashAd() {
        report("splash_ad_show", "");
    }

    public static void reportPaySuccess() {
        report("pay_success", "");
    }

    public static void reportShare() {
        report("live_share", "");
    }

    public static void reportChannelShow() {
        report("live_channel_show", "");
    }

    public static void reportWatchTime(String tvName, int damaiId, String typeName, int typeId,
                                       long seconds) {
        report("live_watch_time", "tv=" + tvName + " damaiId=" + damaiId + " type=" + typeName
                + " typeId=" + typeId + " seconds=" + seconds);
    }
}
