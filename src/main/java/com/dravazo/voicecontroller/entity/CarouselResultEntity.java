/*
 * Wraps a single generic rows value, so one class serves any element type, with the type argument
 * chosen where it is declared.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 轮播图/菜单列表回复: the list is under "rows".
 */
public class CarouselResultEntity<T> implements Serializable {

    private T rows;

    public T getRows() {
        return rows;
    }

    public void setRows(T rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        return "CarouselResultEntity{" +
                "rows=" + rows +
                '}';
    }
}
