/*
 * Holds the order time and the end time of one purchase as raw strings; nothing here parses them,
 * so a caller comparing them with a clock must parse the stated pattern first.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 一条点播购买记录; times are "yyyy-MM-dd HH:mm:ss"
 */
public class OnDemandResultEntity implements Serializable {

    private String orderTime;
    private String durationEndTime;

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getDurationEndTime() {
        return durationEndTime;
    }

    public void setDurationEndTime(String durationEndTime) {
        this.durationEndTime = durationEndTime;
    }

    @Override
    public String toString() {
        // Both times print quoted, exactly as stored.
        return "OnDemandResultEntity{" +
                "orderTime='" + orderTime + '\'' +
                ", durationEndTime='" + durationEndTime + '\'' +
                '}';
    }
}
