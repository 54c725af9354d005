/*
 * Holds one long time value from the server; a long keeps millisecond counts that exceed the int
 * range, and it reads 0 until set.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 服务器时间 (ms)
 */
public class ServiceTimeEntity implements Serializable {

    private long longTime;

    public long getLongTime() {
        return longTime;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    @Override
    public String toString() {
        return "ServiceTimeEntity{" +
                "longTime=" + longTime +
                '}';
    }
}
