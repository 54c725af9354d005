/*
 * Describes one content item under a label: a type id string, a content name and URLs for a
 * picture, a panorama and a video. It matches RecDetailEntity field for field except that the name
 * field is contentName, so code moving data between the two must map name to contentName. Every
 * field is a plain string stored as given and null when unset.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 标签下的一项内容
 */
public class RecListDetailEntity implements Serializable {

    private String typeId;
    private String contentName;
    private String picUrl;
    private String panoramaUrl;
    private String videoUrl;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPanoramaUrl() {
        return panoramaUrl;
    }

    public void setPanoramaUrl(String panoramaUrl) {
        this.panoramaUrl = panoramaUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // Each field prints quoted.
        return "RecListDetailEntity{" +
                "typeId='" + typeId + '\'' +
                ", contentName='" + contentName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", panoramaUrl='" + panoramaUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
}
