/*
 * Serializable pair of a SubscribeEntity and a LiveVipEntity. Each is null until set, and toString
 * prints both through their own toString.
 */
package com.dravazo.voicecontroller.activity.live.entity;

import java.io.Serializable;

public class LiveVipInfoEntity implements Serializable {
    private SubscribeEntity subscribe;
    private LiveVipEntity vip;

    public SubscribeEntity getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(SubscribeEntity subscribe) {
        this.subscribe = subscribe;
    }

    public LiveVipEntity getVip() {
        return vip;
    }

    public void setVip(LiveVipEntity vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "LiveVipInfoEntity{" +
                "subscribe=" + subscribe +
                ", vip=" + vip +
                '}';
    }
}
