/*
 * Holds one programme of a channel schedule as a plain serializable bean. The full constructor or
 * the setters fill it, the getters read it back, and toString prints every field for logging.
 * Times stay as text, so nothing here parses, checks or orders them.
 */
package com.dravazo.voicecontroller.activity.live.entity;

import java.io.Serializable;

/**
 * 节目单中的一个节目; startTime/endTime are "yyyy-MM-dd HH:mm:ss". damaiId is the channel it
 * belongs to (set by the screen from the channel).
 */
public class ProgramEntity implements Serializable {

    /**
     * A Long, so it may be null, as it is after the no-argument constructor.
     */
    private Long id;
    /**
     * An int, so it reads 0 until a constructor or setDamaiId gives it a value.
     */
    private int damaiId;
    private String programName;
    /**
     * Kept exactly as given; comparing two programme times needs parsing somewhere else.
     */
    private String startTime;
    private String endTime;

    public ProgramEntity(Long id, int damaiId, String programName, String startTime, String endTime) {
        this.id = id;
        this.damaiId = damaiId;
        this.programName = programName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Leaves id and the three strings null and damaiId at 0 until the setters run.
     */
    public ProgramEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDamaiId() {
        return damaiId;
    }

    public void setDamaiId(int damaiId) {
        this.damaiId = damaiId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "ProgramEntity{" +
                "id=" + id +
                ", damaiId=" + damaiId +
                ", programName='" + programName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
