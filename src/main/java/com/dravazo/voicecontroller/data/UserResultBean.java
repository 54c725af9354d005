/*
 * Carries one user record as five plain fields, built either all at once through the full
 * constructor or empty and then filled through setters; being Serializable, it can be passed on
 * whole.
 */
package com.dravazo.voicecontroller.data;

import java.io.Serializable;

/**
 * 登录用户 (Passport getAppUserInfo "result", also the user table row). userId is 0 until the
 * user is authorised on a box; mac/sn are that box.
 */
public class UserResultBean implements Serializable {

    /**
     * Boxed Long, so it stays null when never set, unlike userId, which defaults to 0.
     */
    private Long id;
    private int userId;
    private String userPhone;
    private String mac;
    private String sn;

    /**
     * Arguments are stored in the order given with no checks, so a null id or null strings are
     * kept as they are.
     */
    public UserResultBean(Long id, int userId, String userPhone, String mac, String sn) {
        this.id = id;
        this.userId = userId;
        this.userPhone = userPhone;
        this.mac = mac;
        this.sn = sn;
    }

    /**
     * Leaves id and every string null and userId 0, ready to be filled through the setters.
     */
    public UserResultBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "UserResultBean{" +
                "id=" + id +
                ", userId=" + userId +
                ", userPhone='" + userPhone + '\'' +
                ", mac='" + mac + '\'' +
                ", sn='" + sn + '\'' +
                '}';
    }
}
