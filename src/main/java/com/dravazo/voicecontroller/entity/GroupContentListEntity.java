/*
 * Holds one group content entry as a mutable bean. It has an id and parent group id, a seq value
 * and type code, a display name, image, package name, channel id, URL address and content id, two
 * titles each paired with an int status, and creation and update time strings. Each field has a
 * plain getter and setter with no checks, so unset ints read 0 and unset Strings read null.
 * toString prints all sixteen fields for logging.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 首页分组展示详细内容实体类
 */
public class GroupContentListEntity implements Serializable {

    /**
     * groupContentId is a String, separate from the int id below; code that matches entries on one
     * must not assume anything about the other.
     */
    private String groupContentId;

    public String getGroupContentId() {
        return groupContentId;
    }

    public void setGroupContentId(String groupContentId) {
        this.groupContentId = groupContentId;
    }

    private String groupContentUrlAddress;

    public String getGroupContentUrlAddress() {
        return groupContentUrlAddress;
    }

    public void setGroupContentUrlAddress(String groupContentUrlAddress) {
        this.groupContentUrlAddress = groupContentUrlAddress;
    }

    /**
     * The channel id is an int with no checked range; an unset value reads 0.
     */
    private int groupContentChannelId;

    public int getGroupContentChannelId() {
        return groupContentChannelId;
    }

    public void setGroupContentChannelId(int groupContentChannelId) {
        this.groupContentChannelId = groupContentChannelId;
    }

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String groupContentName;

    public String getGroupContentName() {
        return groupContentName;
    }

    public void setGroupContentName(String groupContentName) {
        this.groupContentName = groupContentName;
    }

    /**
     * The package name is stored as given, with no check that it names anything.
     */
    private String groupContentPackageName;

    public String getGroupContentPackageName() {
        return groupContentPackageName;
    }

    public void setGroupContentPackageName(String groupContentPackageName) {
        this.groupContentPackageName = groupContentPackageName;
    }

    /**
     * groupContentSeq is only stored and returned; no sorting by it happens in this class.
     */
    private int groupContentSeq;

    public int getGroupContentSeq() {
        return groupContentSeq;
    }

    public void setGroupContentSeq(int groupContentSeq) {
        this.groupContentSeq = groupContentSeq;
    }

    /**
     * groupContentType is an int code whose values are not checked here.
     */
    private int groupContentType;

    public int getGroupContentType() {
        return groupContentType;
    }

    public void setGroupContentType(int groupContentType) {
        this.groupContentType = groupContentType;
    }

    private String groupContentImage;

    public String getGroupContentImage() {
        return groupContentImage;
    }

    public void setGroupContentImage(String groupContentImage) {
        this.groupContentImage = groupContentImage;
    }

    /**
     * Each title has its own int status beside it. The class does not link the two, so changing a
     * title leaves its status as it was, and vice versa.
     */
    private int groupMainTitleStatus;

    public int getGroupMainTitleStatus() {
        return groupMainTitleStatus;
    }

    public void setGroupMainTitleStatus(int groupMainTitleStatus) {
        this.groupMainTitleStatus = groupMainTitleStatus;
    }

    private String groupMainTitle;

    public String getGroupMainTitle() {
        return groupMainTitle;
    }

    public void setGroupMainTitle(String groupMainTitle) {
        this.groupMainTitle = groupMainTitle;
    }

    private int groupSubTitleStatus;

    public int getGroupSubTitleStatus() {
        return groupSubTitleStatus;
    }

    public void setGroupSubTitleStatus(int groupSubTitleStatus) {
        this.groupSubTitleStatus = groupSubTitleStatus;
    }

    private String groupSubTitle;

    public String getGroupSubTitle() {
        return groupSubTitle;
    }

    public void setGroupSubTitle(String groupSubTitle) {
        this.groupSubTitle = groupSubTitle;
    }

    /**
     * groupParentId shares the default 0 with an unset field, so a real parent id of 0 cannot be
     * told apart from "not set".
     */
    private int groupParentId;

    public int getGroupParentId() {
        return groupParentId;
    }

    public void setGroupParentId(int groupParentId) {
        this.groupParentId = groupParentId;
    }

    /**
     * Both time fields are Strings kept exactly as given, with no parsing.
     */
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    private String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Quotes the String fields except groupContentId, which is printed bare, so a log reader sees
     * its value without quotes.
     */
    @Override
    public String toString() {
        return "GroupContentListEntity{" +
                "id=" + id +
                ", groupContentName='" + groupContentName + '\'' +
                ", groupContentSeq=" + groupContentSeq +
                ", groupContentType=" + groupContentType +
                ", groupContentImage='" + groupContentImage + '\'' +
                ", groupContentPackageName='" + groupContentPackageName + '\'' +
                ", groupMainTitleStatus=" + groupMainTitleStatus +
                ", groupMainTitle='" + groupMainTitle + '\'' +
                ", groupSubTitleStatus=" + groupSubTitleStatus +
                ", groupSubTitle='" + groupSubTitle + '\'' +
                ", groupParentId=" + groupParentId +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", groupContentChannelId=" + groupContentChannelId +
                ", groupContentUrlAddress='" + groupContentUrlAddress + '\'' +
                ", groupContentId=" + groupContentId +
                '}';
    }
}
