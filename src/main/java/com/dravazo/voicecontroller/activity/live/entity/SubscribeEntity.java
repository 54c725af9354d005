/*
 * Carries one live-membership subscription as a serializable bean: an id that may be null and the
 * expiry date as unparsed text. toString prints both fields for logging.
 */
package com.dravazo.voicecontroller.activity.live.entity;

import java.io.Serializable;

/**
 * 直播会员订阅; expirationDate is "yyyy-MM-dd HH:mm:ss".
 */
public class SubscribeEntity implements Serializable {

    private Long id;
    private String expirationDate;

    public SubscribeEntity(Long id, String expirationDate) {
        this.id = id;
        this.expirationDate = expirationDate;
    }

    /**
     * Leaves id and expirationDate null until the setters run.
     */
    public SubscribeEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    public String toString() {
        return "SubscribeEntity{" +
                "id=" + id +
                ", expirationDate='" + expirationDate + '\'' +
                '}';
    }
}
