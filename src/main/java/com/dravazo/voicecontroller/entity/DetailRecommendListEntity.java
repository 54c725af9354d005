/*
 * Holds one recommended item for a detail page as a mutable Serializable bean: an id, the cid of
 * the recommended set, a display name and a picture URL, each read and written through plain
 * getters and setters with no checks.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 详情页推荐
 */
public class DetailRecommendListEntity implements Serializable {

    private int id;
    /** channel id of the recommended set */
    private int cid;
    private String name;
    private String picUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String toString() {
        // Builds a debug string; a null name or picUrl prints as the text null, and unset ints
        // print as 0.
        return "DetailRecommendListEntity{" +
                "id=" + id +
                ", cid=" + cid +
                ", name='" + name + '\'' +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }
}
