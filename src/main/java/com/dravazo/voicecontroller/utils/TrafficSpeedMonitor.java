package com.dravazo.voicecontroller.utils;

import android.net.TrafficStats;

/**
 * 网络流量速度监测对象,可以监测当前的网速。当调用 {@link #getSpeedText(int)} 方法时,
 * 返回值是当前监测的时间段内的速度均值。
 */
public class TrafficSpeedMonitor{

    private static final String TAG = TrafficSpeedMonitor.class.getSimpleName();
    private long lastRxBytes = getRxKilobytes(android.os.Process.myUid());
    private long lastTime = System.currentTimeMillis();

    /**
     * 获取当前网速
     *
     * @param uid
     * @return 返回网速文本
     */
    public String getSpeedText(int uid) {

        long rxKilobytes = getRxKilobytes(uid);
        long nowTime = System.currentTimeMillis();

        // Divides by zero if two calls happen in the same millisecond; the first call measures
        // from when the monitor was created.
        long speed = ((rxKilobytes - lastRxBytes) * 1000 / (nowTime - lastTime));
        lastTime = nowTime;
        lastRxBytes = rxKilobytes;

        return String.valueOf(speed) + " KB/s";
    }

    public long getRxKilobytes(int uid) {
        // The uid is only used to check support; the value returned is the device-wide receive
        // total in KB (2048000 bytes → 2000).
        return (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED) ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }
}
