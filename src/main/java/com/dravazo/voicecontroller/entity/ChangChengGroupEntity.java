/*
 * Holds one group: a name, an int type, an int flag for showing the name, and a list of content
 * items, all with plain getters and setters.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 移动首页的一组 (groupType 1 list .. 8)
 */
public class ChangChengGroupEntity implements Serializable {

    private String groupName;
    /**
     * Defaults to 0 when never set, which lies outside the 1 to 8 range in the class comment.
     */
    private int groupType;
    /**
     * An int rather than a boolean, so it defaults to 0 when unset.
     */
    private int isShowGroupName;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that class; it is null
     * when unset.
     */
    private ArrayList<FooterRecomEntity> contentList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getIsShowGroupName() {
        return isShowGroupName;
    }

    public void setIsShowGroupName(int isShowGroupName) {
        this.isShowGroupName = isShowGroupName;
    }

    public ArrayList<FooterRecomEntity> getContentList() {
        return contentList;
    }

    public void setContentList(ArrayList<FooterRecomEntity> contentList) {
        this.contentList = contentList;
    }

    @Override
    public String toString() {
        return "ChangChengGroupEntity{" +
                "groupName='" + groupName + '\'' +
                ", groupType=" + groupType +
                ", isShowGroupName=" + isShowGroupName +
                ", contentList=" + contentList +
                '}';
    }
}
