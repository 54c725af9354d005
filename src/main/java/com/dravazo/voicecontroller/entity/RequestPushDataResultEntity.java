/*
 * Holds an action string together with a list of RequestPushDataEntity items. The fields are
 * public, so they can be read and written directly or through the matching getters and setters.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

public class RequestPushDataResultEntity implements Serializable {
    public String action;
    // 实体信息
    public List<RequestPushDataEntity> info;

    public RequestPushDataResultEntity() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's edits change this object;
     * it is null until something assigns it.
     */
    public List<RequestPushDataEntity> getInfo() {
        return info;
    }

    public void setInfo(List<RequestPushDataEntity> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "RequestPushDataResultEntity{" +
                "action='" + action + '\'' +
                ", info=" + info +
                '}';
    }
}
