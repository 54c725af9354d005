/*
 * Describes one filter heading: a numeric type, a display name and whether the heading can take
 * focus. Objects are filled by setters; canFocus stays false and topType stays 0 until set.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 筛选标题 (built locally)
 */
public class FilterTitleEntity implements Serializable {

    private int topType;
    private String topName;
    private boolean canFocus;

    public int getTopType() {
        return topType;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }

    /**
     * This boolean getter uses the is prefix, so the bean property reads as canFocus.
     */
    public boolean isCanFocus() {
        return canFocus;
    }

    public void setCanFocus(boolean canFocus) {
        this.canFocus = canFocus;
    }

    @Override
    public String toString() {
        return "FilterTitleEntity{" +
                "topType=" + topType +
                ", topName='" + topName + '\'' +
                ", canFocus=" + canFocus +
                '}';
    }
}
