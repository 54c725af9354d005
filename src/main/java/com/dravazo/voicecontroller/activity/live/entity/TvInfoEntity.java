/*
 * Serializable pairing of one TvChannelEntity with a list of ProgramEntity items. This list is
 * separate from the channel's own programEntityList, and nothing keeps the two in step.
 */
package com.dravazo.voicecontroller.activity.live.entity;

import java.io.Serializable;
import java.util.List;

public class TvInfoEntity implements Serializable {
    private TvChannelEntity tv;
    private List<ProgramEntity> programList;

    public TvChannelEntity getTv() {
        return tv;
    }

    public void setTv(TvChannelEntity tv) {
        this.tv = tv;
    }

    public List<ProgramEntity> getProgramList() {
        return programList;
    }

    public void setProgramList(List<ProgramEntity> programList) {
        this.programList = programList;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so the channel's full field dump
        // appears inside this output.
        return "TvInfoEntity{" +
                "tv=" + tv +
                ", programList=" + programList +
                '}';
    }
}
