/*
 * Groups a full search response: one overall result (class_all), a list of per-category results
 * (class_list) and a content-provider result (class_cp). Each is reached through plain accessors,
 * and toString prints them together.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索所有结果实体对象
 *
 */
public class SearchResultAllEntity implements Serializable{

    private SearchResultEntity class_all;
    /**
     * class_list is declared as ArrayList rather than List, so the setter accepts only that
     * concrete type, and the reference is stored as given.
     */
    private ArrayList<SearchClassEntity> class_list;
    private SearchCpEntity class_cp;

    public ArrayList<SearchClassEntity> getClass_list() {
        return class_list;
    }

    public void setClass_list(ArrayList<SearchClassEntity> class_list) {
        this.class_list = class_list;
    }

    public SearchCpEntity getClass_cp() {
        return class_cp;
    }

    public void setClass_cp(SearchCpEntity class_cp) {
        this.class_cp = class_cp;
    }

    public SearchResultEntity getClass_all() {
        return class_all;
    }

    public void setClass_all(SearchResultEntity class_all) {
        this.class_all = class_all;
    }

    @Override
    public String toString() {
        return "SearchResultAllEntity{" +
                "class_all=" + class_all +
                ", class_list=" + class_list +
                ", class_cp=" + class_cp +
                '}';
    }
}
