/*
 * Wraps a single SearchRecomResultEntity under result; it is null until set, and toString prints
 * it through that type's own toString.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 搜索推荐
 */
public class SearchRecomEntity implements Serializable {

    private SearchRecomResultEntity result;

    public SearchRecomResultEntity getResult() {
        return result;
    }

    public void setResult(SearchRecomResultEntity result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SearchRecomEntity{" +
                "result=" + result +
                '}';
    }
}
