/*
 * Names one live category by a numeric id and a display name. No constructor takes arguments, so
 * the fields are filled only through setters: typeId reads 0 and typeName null until they are set.
 */
package com.dravazo.voicecontroller.activity.live.entity;

import java.io.Serializable;

/**
 * 直播分类
 */
public class TvTypeEntity implements Serializable {

    private int typeId;
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        return "TvTypeEntity{" +
                "typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                '}';
    }
}
