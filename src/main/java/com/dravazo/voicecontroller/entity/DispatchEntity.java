/*
 * Wraps a single string field, u, from a live dispatch reply; it is null until set and is read
 * back unchanged through getU.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 直播调度结果: u is the real play URL
 */
public class DispatchEntity implements Serializable {

    private String u;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    @Override
    public String toString() {
        return "DispatchEntity{" +
                "u='" + u + '\'' +
                '}';
    }
}
