/*
 * Holds one item of a third-party subject list: a title, an image URL and a URL for an H5 page.
 * All three are plain strings stored as given; nothing here checks that the URLs are well formed
 * or non-null.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 片单一项
 */
public class FilterIqiyiDataEntity implements Serializable {

    private String subjectName;
    private String imageUrl;
    private String h5Url;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    @Override
    public String toString() {
        // Prints all three strings quoted.
        return "FilterIqiyiDataEntity{" +
                "subjectName='" + subjectName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", h5Url='" + h5Url + '\'' +
                '}';
    }
}
