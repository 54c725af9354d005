/*
 * Exposes isVip and vipType as public String fields with no accessors, so callers read and write
 * them directly and compare their text.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 用户会员信息 (isVip, vipType as the server sends them).
 */
public class VipInfoResultEntity implements Serializable {

    public String isVip;
    public String vipType;

    @Override
    public String toString() {
        return "VipInfoResultEntity{" +
                "isVip='" + isVip + '\'' +
                ", vipType='" + vipType + '\'' +
                '}';
    }
}
