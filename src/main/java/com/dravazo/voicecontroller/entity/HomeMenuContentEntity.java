/*
 * Serializable program entry linking a content id, name and package name to a menu id and a
 * sub-channel id, plus a content type. Each field has a plain getter and setter, and toString
 * prints all six.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 手机栏目节目单
 */
public class HomeMenuContentEntity implements Serializable {

    /**
     * 节目ID
     */
    private int phoneContentId;

    /**
     * 节目名称
     */
    private String phoneContentName;

    /**
     * 节目包名
     */
    private String phonePackageName;

    /**
     * 菜单栏目ID
     */
    private int phoneMenuId;

    /**
     * 子栏目ID
     */
    private int phoneChannelId;

    /**
     * 节目类型(03,第三方节目;05,视频类型;06,APK类型)
     */
    private int phoneContentType;

    public int getPhoneContentId() {
        return phoneContentId;
    }

    public void setPhoneContentId(int phoneContentId) {
        this.phoneContentId = phoneContentId;
    }

    public String getPhoneContentName() {
        return phoneContentName;
    }

    public void setPhoneContentName(String phoneContentName) {
        this.phoneContentName = phoneContentName;
    }

    /**
     * No format check is made on the package name, and it is null until set.
     */
    public String getPhonePackageName() {
        return phonePackageName;
    }

    public void setPhonePackageName(String phonePackageName) {
        this.phonePackageName = phonePackageName;
    }

    /**
     * phoneMenuId and phoneChannelId are separate ints; nothing here checks that the channel
     * belongs to the menu.
     */
    public int getPhoneMenuId() {
        return phoneMenuId;
    }

    public void setPhoneMenuId(int phoneMenuId) {
        this.phoneMenuId = phoneMenuId;
    }

    public int getPhoneChannelId() {
        return phoneChannelId;
    }

    public void setPhoneChannelId(int phoneChannelId) {
        this.phoneChannelId = phoneChannelId;
    }

    /**
     * Held as an int, so the listed codes 03, 05 and 06 are stored as 3, 5 and 6. Compare against
     * those values, because the leading zero is not kept.
     */
    public int getPhoneContentType() {
        return phoneContentType;
    }

    public void setPhoneContentType(int phoneContentType) {
        this.phoneContentType = phoneContentType;
    }

    @Override
    public String toString() {
        return "HomeMenuContentEntity{phoneContentId=" + phoneContentId
                + ", phoneContentName='" + phoneContentName
                + "', phonePackageName='" + phonePackageName + "', phoneMenuId="
                + phoneMenuId + ", phoneChannelId=" + phoneChannelId
                + ", phoneContentType=" + phoneContentType + "}";
    }
}
