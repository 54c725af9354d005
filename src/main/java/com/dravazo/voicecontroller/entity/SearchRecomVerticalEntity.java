/*
 * Wraps a list named result of SearchRecomListEntity items; the getter returns the stored list as
 * is, and it is null until set.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 竖版推荐
 */
public class SearchRecomVerticalEntity implements Serializable {

    private List<SearchRecomListEntity> result;

    public List<SearchRecomListEntity> getResult() {
        return result;
    }

    public void setResult(List<SearchRecomListEntity> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SearchRecomVerticalEntity{" +
                "result=" + result +
                '}';
    }
}
