/*
 * Carries one saved entry as six String fields. The fields are filled either all at once by the
 * six-argument constructor or one by one through setters after the no-argument constructor. Play
 * time, episode and year are Strings too, so no parsing or range check happens here, and toString
 * prints all six quoted.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 *收藏和历史记录实体类
 */
public class CollectHistoryEntity implements Serializable {

    //独有id
    private String id;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    //电影名称
    private String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    //电影图片地址
    private String picUrl;
    public String getPicUrl() {
        return picUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    //电影播放时间
    private String playerTime;
    public String getPlayerTime() {
        return playerTime;
    }
    public void setPlayerTime(String playerTime) {
        this.playerTime = playerTime;
    }
    //电视剧第N集
    private String playerEpisode;
    public String getPlayerEpisode() {
        return playerEpisode;
    }
    public void setPlayerEpisode(String playerEpisode) {
        this.playerEpisode = playerEpisode;
    }
    /**
     * Has no comment, unlike its neighbours; it is the sixth constructor argument.
     */
    private String playerYear;
    public String getPlayerYear() {
        return playerYear;
    }
    public void setPlayerYear(String playerYear) {
        this.playerYear = playerYear;
    }

    /***
     * 构造函数
     */
    public CollectHistoryEntity(String id, String name, String picUrl,
                                String playerTime, String playerEpisode, String playerYear) {
        // Arguments are copied in declared order. Since all six are Strings, swapping two at a
        // call site still compiles but silently puts values into the wrong fields.
        super();
        this.id = id;
        this.name = name;
        this.picUrl = picUrl;
        this.playerTime = playerTime;
        this.playerEpisode = playerEpisode;
        this.playerYear = playerYear;
    }
    /**
     * Leaves every field null until its setter runs, so readers must allow for null in any getter.
     */
    public CollectHistoryEntity() {
        super();
    }

    @Override
    public String toString() {
        return "CollectHistoryEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", playerTime='" + playerTime + '\'' +
                ", playerEpisode='" + playerEpisode + '\'' +
                ", playerYear='" + playerYear + '\'' +
                '}';
    }
}
