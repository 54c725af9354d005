/*
 * Holds two fields of an IP lookup reply: a group-user boolean and an ISP name string.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * IP 归属 (isGroupUser reply)
 */
public class NetEntitiy implements Serializable {

    private boolean isGroupUser;
    private String isp;

    /**
     * The getter and setter drop the field's is prefix, so the bean property seen through them is
     * groupUser, not isGroupUser.
     */
    public boolean isGroupUser() {
        return isGroupUser;
    }

    public void setGroupUser(boolean isGroupUser) {
        this.isGroupUser = isGroupUser;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    @Override
    public String toString() {
        return "NetEntitiy{" +
                "isGroupUser=" + isGroupUser +
                ", isp='" + isp + '\'' +
                '}';
    }
}
