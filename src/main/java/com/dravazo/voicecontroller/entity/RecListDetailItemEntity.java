/*
 * Groups content under one label: a label name and a list of RecListDetailEntity items. The list
 * is null until set and is returned as stored, so an empty list and a missing one are distinct
 * states to check.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一个标签及其内容
 */
public class RecListDetailItemEntity implements Serializable {

    private String labelname;
    private List<RecListDetailEntity> contentList;

    public String getLabelname() {
        return labelname;
    }

    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }

    public List<RecListDetailEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<RecListDetailEntity> contentList) {
        this.contentList = contentList;
    }

    @Override
    public String toString() {
        return "RecListDetailItemEntity{" +
                "labelname='" + labelname + '\'' +
                ", contentList=" + contentList +
                '}';
    }
}
