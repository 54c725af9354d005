/*
 * Holds an iccId, a phone number, a region id, an offer id and a fee, together with three values
 * kept after number selection, as a Serializable bean with plain accessors and a toString that
 * prints every field.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/*
 * 手机实体类，用于占位
 */
public class PhoneInfoEntity implements Serializable {

    /**
     * iccId :
     * isSelNum :
     * phone_number :
     * regionId :
     * offerId :
     * need_fee : int
     */

    private String iccId;
    /**
     * isSelNum is a String, not a boolean, so it holds whatever text is set, null by default, and
     * this class does not interpret it.
     */
    private String isSelNum;
    private String phone_number;
    private String regionId;
    private String offerId;
    /**
     * An int, unlike the string fields, so an unset fee reads as 0 instead of null and cannot be
     * told apart from a real fee of 0.
     */
    private int need_fee;

    //用来保存选号成功后返回的数据(pos选号成功后要返回的值)
    private String provId;
    private String resSpecId;
    private String resLevel;

    public String getIccId() {
        return iccId;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    public String getIsSelNum() {
        return isSelNum;
    }

    public void setIsSelNum(String isSelNum) {
        this.isSelNum = isSelNum;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public int getNeed_fee() {
        return need_fee;
    }

    public void setNeed_fee(int need_fee) {
        this.need_fee = need_fee;
    }

    public String getProvId() {
        return provId;
    }

    public void setProvId(String provId) {
        this.provId = provId;
    }

    public String getResSpecId() {
        return resSpecId;
    }

    public void setResSpecId(String resSpecId) {
        this.resSpecId = resSpecId;
    }

    public String getResLevel() {
        return resLevel;
    }

    public void setResLevel(String resLevel) {
        this.resLevel = resLevel;
    }

    @Override
    public String toString() {
        // need_fee is printed bare while the string fields are quoted, so a null string field
        // appears as null inside quotes.
        return "PhoneInfoEntity{" +
                "iccId='" + iccId + '\'' +
                ", isSelNum='" + isSelNum + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", regionId='" + regionId + '\'' +
                ", offerId='" + offerId + '\'' +
                ", need_fee=" + need_fee +
                ", provId='" + provId + '\'' +
                ", resSpecId='" + resSpecId + '\'' +
                ", resLevel='" + resLevel + '\'' +
                '}';
    }
}
