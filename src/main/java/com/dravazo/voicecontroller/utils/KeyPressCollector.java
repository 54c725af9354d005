package com.dravazo.voicecontroller.utils;

/**
 * Counts the remote-control key presses of this app run and reports the running total as a
 * usage event.
 */
public class KeyPressCollector {

    private static int pressCount;

    public static synchronized void collect() {
        pressCount++;
        StatisticsReporter.reportKeyPress(pressCount);
    }
}
