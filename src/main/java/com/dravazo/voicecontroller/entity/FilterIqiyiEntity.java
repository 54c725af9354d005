/*
 * Wraps the list of FilterIqiyiDataEntity items under a field named data; the list is null until
 * set and the getter returns the stored reference itself.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 第三方片单
 */
public class FilterIqiyiEntity implements Serializable {

    private List<FilterIqiyiDataEntity> data;

    public List<FilterIqiyiDataEntity> getData() {
        return data;
    }

    public void setData(List<FilterIqiyiDataEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FilterIqiyiEntity{" +
                "data=" + data +
                '}';
    }
}
