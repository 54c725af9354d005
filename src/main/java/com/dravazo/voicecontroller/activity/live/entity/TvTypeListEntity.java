/*
 * Serializable wrapper around a single list of TvTypeEntity. The list is null until setTypeList is
 * called, and toString prints it through each element's toString.
 */
package com.dravazo.voicecontroller.activity.live.entity;

import java.io.Serializable;
import java.util.List;

public class TvTypeListEntity implements Serializable {

    private List<TvTypeEntity> typeList;

    public List<TvTypeEntity> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TvTypeEntity> typeList) {
        this.typeList = typeList;
    }

    @Override
    public String toString() {
        return "TvTypeListEntity{" +
                "typeList=" + typeList +
                '}';
    }
}
