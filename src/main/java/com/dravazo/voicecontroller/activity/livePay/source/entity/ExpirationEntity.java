/*
 * Serializable value holder for one user's expiration record: an id, an int user id and two
 * expiration strings, set through the setters or the four-argument constructor.
 */
package com.dravazo.voicecontroller.activity.livePay.source.entity;

import java.io.Serializable;

public class ExpirationEntity implements Serializable {

    /**
     * Boxed Long, so the id can be null, unlike userId, which defaults to 0.
     */
    private Long id;
    private int userId;
    private String qiyiExpiration;
    private String liveExpiration;

    public String getLiveExpiration() {
        return liveExpiration;
    }

    public void setLiveExpiration(String liveExpiration) {
        this.liveExpiration = liveExpiration;
    }

    public String getQiyiExpiration() {
        return qiyiExpiration;
    }

    public void setQiyiExpiration(String qiyiExpiration) {
        this.qiyiExpiration = qiyiExpiration;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets all four fields in one step; the string fields are stored as given, including null.
     */
    public ExpirationEntity(Long id, int userId, String qiyiExpiration, String liveExpiration) {
        this.id = id;
        this.userId = userId;
        this.qiyiExpiration = qiyiExpiration;
        this.liveExpiration = liveExpiration;
    }

    public ExpirationEntity() {
    }

    /**
     * Quotes the two expiration strings, so null shows as 'null' and an empty value as ''.
     */
    @Override
    public String toString() {
        return "ExpirationEntity{" +
                "id=" + id +
                ", userId=" + userId +
                ", qiyiExpiration='" + qiyiExpiration + '\'' +
                ", liveExpiration='" + liveExpiration + '\'' +
                '}';
    }
}
