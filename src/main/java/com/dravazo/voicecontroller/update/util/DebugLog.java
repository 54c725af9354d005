/*
 * Static logging helpers that write any value at Android's error level, but only while debugging
 * is enabled. The switch is read once from the AppConfig settings when the class is first used, so
 * changing the setting later has no effect on output.
 */
package com.dravazo.voicecontroller.update.util;

import android.util.Log;

import com.dravazo.voicecontroller.update.config.AppConfig;

/**
 * 调试Log，由配置中的调试开关控制是否输出
 */
public final class DebugLog {

    /**
     * The initial true is overwritten by the static block below as soon as the class loads.
     */
    private static boolean debugEnabled = true;

    static {
        // AppConfig and its settings must be available the first time any log method is called.
        debugEnabled = AppConfig.getInstance().getSettings().isDebugEnabled();
    }

    /**
     * 打印字符串
     */
    public static void logString(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * 打印整数
     */
    public static void logInt(String tag, int msg) {
        if (debugEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * 打印单精度浮点数
     */
    public static void logFloat(String tag, float msg) {
        if (debugEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * 打印长整数
     */
    public static void logLong(String tag, Long msg) {
        if (debugEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * 打印双精度浮点数
     */
    public static void logDouble(String tag, double msg) {
        if (debugEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * 打印布尔值
     */
    public static void logBoolean(String tag, boolean msg) {
        if (debugEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
