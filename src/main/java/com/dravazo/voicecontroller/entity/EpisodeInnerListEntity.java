/*
 * Holds one playable source for an episode: a play address, a stream code, a numeric source type
 * and a partner id. Fields are set and read without checks, so an int left unset reads as 0 and an
 * unset string as null.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 一集的一个播放源
 */
public class EpisodeInnerListEntity implements Serializable {

    private String playAddress;
    /** definition code, looked up in BlueDefinition */
    private String stream;
    private int sourceType;
    private String partnerId;

    public String getPlayAddress() {
        return playAddress;
    }

    public void setPlayAddress(String playAddress) {
        this.playAddress = playAddress;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public String toString() {
        // Lists all four fields; sourceType prints unquoted since it is an int.
        return "EpisodeInnerListEntity{" +
                "playAddress='" + playAddress + '\'' +
                ", stream='" + stream + '\'' +
                ", sourceType=" + sourceType +
                ", partnerId='" + partnerId + '\'' +
                '}';
    }
}
