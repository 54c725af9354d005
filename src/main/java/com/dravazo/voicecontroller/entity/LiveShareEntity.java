/*
 * Carries a live-stream share as a Serializable bean: a title, a URL and three string identifiers,
 * each set and read through plain accessors, with toString listing all five for logging.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class LiveShareEntity implements Serializable{
    /**
     * The fields Title and LiveUrl start with a capital letter, so setTitle and setLiveUrl can
     * assign them without this.; renaming a field to match its parameter would then need this.
     * added.
     */
    private String Title;//直播分享的子标题
    private String LiveUrl;//直播分享的url
    private String typeId;//直播支持的支付方式
    private String damaiId;//大麦直播id
    private String from;//是否是二维码直播

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getLiveUrl() {
        return LiveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        LiveUrl = liveUrl;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getDamaiId() {
        return damaiId;
    }

    public void setDamaiId(String damaiId) {
        this.damaiId = damaiId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public String toString() {
        return "LiveShareEntity{" +
                "Title='" + Title + '\'' +
                ", LiveUrl='" + LiveUrl + '\'' +
                ", typeId='" + typeId + '\'' +
                ", damaiId='" + damaiId + '\'' +
                ", from='" + from + '\'' +
                '}';
    }
}
