/*
 * Holds a search text and a long time value, which can be set by either constructor or by the
 * setters.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 搜索历史: one row per search text (the key), with the time it was last searched.
 */
public class SearchHistoryEntity implements Serializable {

    private String searchName;
    private long time;

    /**
     * Fills both fields at once; no check is made on the name or the time.
     */
    public SearchHistoryEntity(String searchName, long time) {
        this.searchName = searchName;
        this.time = time;
    }

    /**
     * Leaves searchName null and time 0, for code that fills the fields through setters.
     */
    public SearchHistoryEntity() {
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "SearchHistoryEntity{" +
                "searchName='" + searchName + '\'' +
                ", time=" + time +
                '}';
    }
}
