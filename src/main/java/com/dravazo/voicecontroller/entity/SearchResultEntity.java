/*
 * Describes the outcome of one search query: the hit count, the search type, the number of
 * successful shards, the time taken, the index name and the list of hit entries. All are kept as
 * given through plain accessors and printed by toString.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果Entity
 */
public class SearchResultEntity implements Serializable {

    /**
     * count is stored apart from result, and nothing here keeps it equal to result.size(). For
     * example, count may be set to 120 while result holds only 20 entries.
     */
    private int count;  // 搜索出来的条数
    private String type; // 搜索类型的英文标识；字符型
    private int successShards; // 查询成功的shards
    private int tookMillis; // 查询耗时
    private String index; // 索引名称
    private List<SearchResultListEntity> result; // 每条数据

    public SearchResultEntity() {
        super();
    }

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

    public List<SearchResultListEntity> getResult() {
        return result;
    }

    /**
     * The setter stores the list reference itself and the getter returns it, so changes made
     * through either reference are visible in this object.
     */
    public void setResult(List<SearchResultListEntity> result) {
        this.result = result;
    }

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
