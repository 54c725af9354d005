/*
 * One class serves both as the reply wrapper and as each channel: the wrapper fills result with a
 * list of channels, and each channel fills id, channelType and three int flags. A reader calls
 * getResult() on the wrapper and then reads fields on each element; on either role, the fields it
 * does not use stay at defaults, 0 or null.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 频道 (channel list reply: {"data":{"result":[...]}})
 */
public class VideoChannelEntity implements Serializable {

    private List<VideoChannelEntity> result;
    private int id;
    private int channelType;
    /**
     * The three is-flags are ints, not booleans, so any value the server sends is kept; unset
     * reads 0.
     */
    private int isSpecific;
    private int isHasDetail;
    private int isMultichip;

    public List<VideoChannelEntity> getResult() {
        return result;
    }

    public void setResult(List<VideoChannelEntity> result) {
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getIsSpecific() {
        return isSpecific;
    }

    public void setIsSpecific(int isSpecific) {
        this.isSpecific = isSpecific;
    }

    public int getIsHasDetail() {
        return isHasDetail;
    }

    public void setIsHasDetail(int isHasDetail) {
        this.isHasDetail = isHasDetail;
    }

    public int getIsMultichip() {
        return isMultichip;
    }

    public void setIsMultichip(int isMultichip) {
        this.isMultichip = isMultichip;
    }

    @Override
    public String toString() {
        // Printing a wrapper also prints every channel in result, nested.
        return "VideoChannelEntity{" +
                "result=" + result +
                ", id=" + id +
                ", channelType=" + channelType +
                ", isSpecific=" + isSpecific +
                ", isHasDetail=" + isHasDetail +
                ", isMultichip=" + isMultichip +
                '}';
    }
}
