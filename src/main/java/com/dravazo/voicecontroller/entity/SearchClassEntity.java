/*
 * Carries the count, type, successShards, tookMillis and index values of a search response, plus
 * one SearchClassListEntity as its result. Each value sits in a private field behind a plain
 * getter and setter pair. Unlike SearchCpEntity, the result here is a single object rather than a
 * list.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 描述：搜索分类接口返回结果实体
 */
public class SearchClassEntity implements Serializable {

    //结果个数
    private int count;

    private String type;

    /**
     * Int fields such as this one stay 0 when never set, so a 0 read back cannot be told apart
     * from a real zero.
     */
    private int successShards;

    private int tookMillis;

    private String index;

    //结果集
    private SearchClassListEntity result;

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

    public SearchClassListEntity getResult() {
        return result;
    }

    public void setResult(SearchClassListEntity result) {
        this.result = result;
    }

    /**
     * Builds a one-line text form; a null type, index or result prints as the word null, and the
     * result adds its own toString output.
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
