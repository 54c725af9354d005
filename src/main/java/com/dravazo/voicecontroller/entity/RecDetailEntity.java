/*
 * Describes one local-life recommendation: a type id string, a name, and three URLs for a picture,
 * a panorama and a video. typeId is a string, so it must be compared with equals, not ==; each URL
 * field is null when absent.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 本地生活推荐一项; typeId "1" = picture
 */
public class RecDetailEntity implements Serializable {

    private String typeId;
    private String name;
    private String picUrl;
    private String panoramaUrl;
    private String videoUrl;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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
        // Prints every field quoted, with nulls shown as null.
        return "RecDetailEntity{" +
                "typeId='" + typeId + '\'' +
                ", name='" + name + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", panoramaUrl='" + panoramaUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
}
