/*
 * Holds the same count, type, successShards, tookMillis and index values as SearchClassEntity, but
 * its result is a list of SearchResultListEntity items. Each value sits behind a plain getter and
 * setter, and toString gives a one-line text form.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

public class SearchCpEntity implements Serializable {
    //结果个数
    private int count;

    private String type;

    private int successShards;

    private int tookMillis;

    private String index;

    private List<SearchResultListEntity> result;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSuccessShards() {
        return successShards;
    }

    public void setSuccessShards(int successShards) {
        this.successShards = successShards;
    }

    public int getTookMillis() {
        return tookMillis;
    }

    public void setTookMillis(int tookMillis) {
        this.tookMillis = tookMillis;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this object;
     * it is null until setResult runs.
     */
    public List<SearchResultListEntity> getResult() {
        return result;
    }

    public void setResult(List<SearchResultListEntity> result) {
        this.result = result;
    }

    /**
     * The result list is printed through its own toString, and a null list prints as the word
     * null.
     */
    @Override
    public String toString() {
        return "SearchResultEntity{" +
                "count=" + count +
                ", type='" + type + '\'' +
                ", successShards=" + successShards +
                ", tookMillis=" + tookMillis +
                ", index='" + index + '\'' +
                ", result=" + result +
                '}';
    }
}
