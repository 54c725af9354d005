/*
 * Serializable pair of public String fields, a CDN source value and a level flag, each also
 * exposed through a getter and a setter.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class LevelEntity implements Serializable{
    //子图片来源CDN内容
    public String businessCDN;
    //是否级联（"0"：否,"1"：是）
    public String isLevel;

    public String getBusinessCDN() {
        return businessCDN;
    }

    public void setBusinessCDN(String businessCDN) {
        this.businessCDN = businessCDN;
    }

    /**
     * The flag is a String, so test it with "1".equals(isLevel). A null flag matches neither "0"
     * nor "1".
     */
    public String getIsLevel() {
        return isLevel;
    }

    public void setIsLevel(String isLevel) {
        this.isLevel = isLevel;
    }

    @Override
    public String toString() {
        return "LevelEntity{" + "businessCDN='" + businessCDN + '\'' + ", isLevel='" + isLevel + '\'' + '}';
    }
}
