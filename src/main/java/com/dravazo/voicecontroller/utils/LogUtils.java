package com.dravazo.voicecontroller.utils;

import com.dravazo.voicecontroller.utils.log.HiveLogger;

/**
 * Tag-free logging for the whole app. Everything goes through HiveLogger under one tag, so its
 * level threshold applies here too.
 */
public class LogUtils {

    private static final String TAG = "VoiceController";

    public static void log(Object message) {
        HiveLogger.debug(TAG, String.valueOf(message));
    }

    /**
     * message under tag; with args, a message holding a % pattern is formatted with them
     * ("took %1$s ms", 12 gives "took 12 ms"), any other message gets them appended.
     */
    public static void log(String tag, String message, Object... args) {
        if (args.length == 0) {
            HiveLogger.debug(tag, message);
        } else if (message != null && message.contains("%")) {
            HiveLogger.debug(tag, String.format(message, args));
        } else {
            HiveLogger.debug(tag, message + " " + join(args));
        }
    }

    public static void logTagged(String tag, Object... messages) {
        HiveLogger.debug(tag, join(messages));
    }

    public static void d(Object message) {
        HiveLogger.debug(TAG, String.valueOf(message));
    }

    public static void d(String tag, Object... messages) {
        HiveLogger.debug(tag, join(messages));
    }

    public static void debug(Object message) {
        HiveLogger.debug(TAG, String.valueOf(message));
    }

    public static void logDebug(Object message) {
        HiveLogger.debug(TAG, String.valueOf(message));
    }

    public static void logObject(Object message) {
        HiveLogger.debug(TAG, String.valueOf(message));
    }

    public static void trace(Object message) {
        HiveLogger.debug(TAG, String.valueOf(message));
    }

    public static void i(Object message) {
        HiveLogger.info(TAG, String.valueOf(message));
    }

    public static void info(Object message) {
        HiveLogger.info(TAG, String.valueOf(message));
    }

    public static void print(Object message) {
        HiveLogger.info(TAG, String.valueOf(message));
    }

    public static void printMessage(Object message) {
        HiveLogger.info(TAG, String.valueOf(message));
    }

    public static void warn(Object message) {
        HiveLogger.warn(TAG, String.valueOf(message));
    }

    public static void logError(Object message) {
        HiveLogger.error(TAG, String.valueOf(message));
    }

    /**
     * Joins the parts with single spaces, e.g. ("size", 3) gives "size 3".
     */
    private static String join(Object... messages) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < messages.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(messages[i]);
        }
        return builder.toString();
    }
}
