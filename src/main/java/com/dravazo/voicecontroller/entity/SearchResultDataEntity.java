/*
 * Wraps one SearchResultAllEntity under result; callers read getResult() and must handle null when
 * it was never set.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 搜索结果
 */
public class SearchResultDataEntity implements Serializable {

    private SearchResultAllEntity result;

    public SearchResultAllEntity getResult() {
        return result;
    }

    public void setResult(SearchResultAllEntity result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SearchResultDataEntity{" +
                "result=" + result +
                '}';
    }
}
