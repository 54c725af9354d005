/*
 * Shared constants for the update feature: a channel name, a title text, a request code, a thread
 * name, a progress key, a timeout in milliseconds and the APK suffix.
 */
package com.dravazo.voicecontroller.update.util;

public final class UpdateConstants {
    public static final String CHANNEL_NAME = "appUpdate";

    public static final String VERSION_UPDATE_TITLE = "版本更新";

    public static final int REQUEST_CODE = 1997;

    public static final String THREAD_NAME = "app update thread";

    public static final String PROGRESS_KEY = "progress";

    public static final int TIMEOUT_MS = 5000;

    /**
     * APK文件后缀
     */
    public static final String APK_SUFFIX = ".apk";
}
