/*
 * Serializable container that pairs a list of EpgListEntity groups with a list of TvChannelEntity
 * channels. Nothing links the two lists; each stays null until its setter is called.
 */
package com.dravazo.voicecontroller.activity.live.entity;

import java.io.Serializable;
import java.util.List;

public class EpgInfoEntity implements Serializable {
    private List<EpgListEntity> epgList;
    private List<TvChannelEntity> tvList;

    public List<EpgListEntity> getEpgList() {
        return epgList;
    }

    public void setEpgList(List<EpgListEntity> epgList) {
        this.epgList = epgList;
    }

    public List<TvChannelEntity> getTvList() {
        return tvList;
    }

    public void setTvList(List<TvChannelEntity> tvList) {
        this.tvList = tvList;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, so the output nests the element classes'
        // formats.
        return "EpgInfoEntity{" +
                "epgList=" + epgList +
                ", tvList=" + tvList +
                '}';
    }
}
