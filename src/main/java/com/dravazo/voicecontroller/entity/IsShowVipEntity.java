/*
 * Carries the answer to whether a member button is shown: a flag string, the member name and a
 * numeric member type. The flag is kept as a string, so callers compare its text rather than test
 * a boolean; unset strings read as null.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 是否显示会员按钮
 */
public class IsShowVipEntity implements Serializable {

    private String flag;
    private String vipName;
    private int vipType;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    @Override
    public String toString() {
        return "IsShowVipEntity{" +
                "flag='" + flag + '\'' +
                ", vipName='" + vipName + '\'' +
                ", vipType=" + vipType +
                '}';
    }
}
