/*
 * Carries one recommended hot-word entry for search: its ID, type, name, image address, related
 * ID, count, result flag, order and layout flag, plus a nested vertical-image entity and game, app
 * and education fields. Values pass through the getter and setter pairs unchanged. toString
 * renders them all, including the nested entity through its own toString.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 搜索结果Entity
 */
public class SearchRecomResultEntity implements Serializable {

    /**
     * Every field except vertical is a String, including count and seq. Numeric use therefore
     * needs parsing, and text ordering puts "10" before "9".
     */
    private String searchRecomId; // 热词id
    private String searchRecomType; // 热词类型
    private String searchRecomName; // 热词名称
    private String searchRecomImg; // 热词图片地址
    private String relationId; // 关联id
    private String count; // 条数
    /**
     * result and horizontal are string flags, so an unset value is null rather than false.
     */
    private String result; // 是否有结果
    private String seq;// 顺序
    private String horizontal; // 是否是水平图片的页面
    /**
     * vertical is a nested object. Java serialization of this Serializable class also needs that
     * object's class to be Serializable; otherwise writing an instance with a non-null vertical
     * throws NotSerializableException.
     */
    private SearchRecomVerticalEntity vertical; // 垂直图片
    private String game;// 游戏
    private String app;// 应用
    private String teach;// 教育

    public String getSearchRecomId() {
        return searchRecomId;
    }

    public void setSearchRecomId(String searchRecomId) {
        this.searchRecomId = searchRecomId;
    }

    public String getSearchRecomType() {
        return searchRecomType;
    }

    public void setSearchRecomType(String searchRecomType) {
        this.searchRecomType = searchRecomType;
    }

    public String getSearchRecomName() {
        return searchRecomName;
    }

    public void setSearchRecomName(String searchRecomName) {
        this.searchRecomName = searchRecomName;
    }

    public String getSearchRecomImg() {
        return searchRecomImg;
    }

    public void setSearchRecomImg(String searchRecomImg) {
        this.searchRecomImg = searchRecomImg;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(String horizontal) {
        this.horizontal = horizontal;
    }

    public SearchRecomVerticalEntity getVertical() {
        return vertical;
    }

    public void setVertical(SearchRecomVerticalEntity vertical) {
        this.vertical = vertical;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getTeach() {
        return teach;
    }

    public void setTeach(String teach) {
        this.teach = teach;
    }

    /**
     * Strings are wrapped in single quotes, and a null prints as 'null'. vertical is appended bare
     * through its own toString, so an unset vertical shows as vertical=null.
     */
    @Override
    public String toString() {
        return "SearchRecomResultEntity{" +
                "searchRecomId='" + searchRecomId + '\'' +
                ", searchRecomType='" + searchRecomType + '\'' +
                ", searchRecomName='" + searchRecomName + '\'' +
                ", searchRecomImg='" + searchRecomImg + '\'' +
                ", relationId='" + relationId + '\'' +
                ", count='" + count + '\'' +
                ", result='" + result + '\'' +
                ", seq='" + seq + '\'' +
                ", horizontal='" + horizontal + '\'' +
                ", vertical=" + vertical +
                ", game='" + game + '\'' +
                ", app='" + app + '\'' +
                ", teach='" + teach + '\'' +
                '}';
    }
}
