/*
 * Wraps a list named result of RecDetailEntity items; the getter hands back the stored list
 * itself, and it stays null until set.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 本地生活推荐
 */
public class RecEntity implements Serializable {

    private List<RecDetailEntity> result;

    public List<RecDetailEntity> getResult() {
        return result;
    }

    public void setResult(List<RecDetailEntity> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "RecEntity{" +
                "result=" + result +
                '}';
    }
}
