/*
 * Serializable wrapper holding a single EpgInfoEntity payload in data, with a plain getter and
 * setter and a toString that delegates to the payload's.
 */
package com.dravazo.voicecontroller.entity;

import com.dravazo.voicecontroller.activity.live.entity.EpgInfoEntity;

import java.io.Serializable;

public class ApiTvListResult implements Serializable{
    private EpgInfoEntity data;

    public EpgInfoEntity getData() {
        return data;
    }

    public void setData(EpgInfoEntity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ApiTvListResult{" +
                "data=" + data +
                '}';
    }
}
