/*
 * Wraps a list named result of RecListDetailItemEntity groups, giving a two-level shape of label
 * then items; the list is null until set.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 本地生活标签内容
 */
public class RecListEntity implements Serializable {

    private List<RecListDetailItemEntity> result;

    public List<RecListDetailItemEntity> getResult() {
        return result;
    }

    public void setResult(List<RecListDetailItemEntity> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "RecListEntity{" +
                "result=" + result +
                '}';
    }
}
