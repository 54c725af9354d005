package com.dravazo.voicecontroller.utils;

/**
 * Step-by-step trace lines for the device connect screens, printed through LogUtils.
 */
public class TraceLog {

    public static void log(Object message) {
        LogUtils.trace(message);
    }
}
