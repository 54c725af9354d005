/*
 * Describes one item sent to a device: an int action type and an int content id, both 0 until set.
 * Neither value is range-checked, so any int, negative included, is stored and printed as given.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 推送给盒子的一条内容
 */
public class RequestPushDataEntity implements Serializable {

    private int actionType;
    private int contentId;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    @Override
    public String toString() {
        return "RequestPushDataEntity{" +
                "actionType=" + actionType +
                ", contentId=" + contentId +
                '}';
    }
}
