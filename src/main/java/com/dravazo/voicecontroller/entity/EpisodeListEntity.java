/*
 * Describes one episode: its name, focus text, phase number, year string, two int flags and the
 * list of playable sources made of EpisodeInnerListEntity items. A reader picks a source from
 * sourceList, which is null when it was never set, so check it before iterating. The year stays a
 * string and is never parsed here.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一集 (videoList pageContent item)
 */
public class EpisodeListEntity implements Serializable {

    private String videoName;
    private String focus;
    private int phase;
    private String year;
    /**
     * These flags are ints rather than booleans, so any value, not just 0 or 1, is kept as
     * received; unset reads 0.
     */
    private int aqyIsEffective;
    private int jqIsEffective;
    private List<EpisodeInnerListEntity> sourceList;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getAqyIsEffective() {
        return aqyIsEffective;
    }

    public void setAqyIsEffective(int aqyIsEffective) {
        this.aqyIsEffective = aqyIsEffective;
    }

    public int getJqIsEffective() {
        return jqIsEffective;
    }

    public void setJqIsEffective(int jqIsEffective) {
        this.jqIsEffective = jqIsEffective;
    }

    public List<EpisodeInnerListEntity> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<EpisodeInnerListEntity> sourceList) {
        this.sourceList = sourceList;
    }

    @Override
    public String toString() {
        // Printing includes sourceList, which calls toString on each source in turn.
        return "EpisodeListEntity{" +
                "videoName='" + videoName + '\'' +
                ", focus='" + focus + '\'' +
                ", phase=" + phase +
                ", year='" + year + '\'' +
                ", aqyIsEffective=" + aqyIsEffective +
                ", jqIsEffective=" + jqIsEffective +
                ", sourceList=" + sourceList +
                '}';
    }
}
