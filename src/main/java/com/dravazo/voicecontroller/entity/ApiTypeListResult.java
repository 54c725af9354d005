/*
 * Serializable wrapper holding a single TvTypeListEntity payload in data, with a plain getter and
 * setter and a toString that delegates to the payload's.
 */
package com.dravazo.voicecontroller.entity;

import com.dravazo.voicecontroller.activity.live.entity.TvTypeListEntity;

import java.io.Serializable;

public class ApiTypeListResult implements Serializable{
    private TvTypeListEntity data;

    public TvTypeListEntity getData() {
        return data;
    }

    public void setData(TvTypeListEntity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ApiTypeListResult{" +
                "data=" + data +
                '}';
    }
}
