/*
 * Serializable price record with an id, a name, amounts in two fields, a month count, an order
 * value, an image URL and a plan id. Getters and setters store values as given and check nothing.
 */
package com.dravazo.voicecontroller.activity.live.entity;

import java.io.Serializable;

public class PriceEntity implements Serializable {
     private String cornerImageUrl;
     /**
      * int amount kept apart from the String priceYuan; the class never derives one from the
      * other, so each holds whatever its setter last got.
      */
     private int priceFen;
     private int priceId;
     /**
      * Stored as an int rather than a boolean, so any int value is accepted.
      */
     private int priceIsRenewal;
     private int priceMonths;
     private String priceName;
     private String priceOriginal;
     /**
      * int ordering value; no comparator or sort in this class uses it.
      */
     private int priceSeq;
     private String priceYuan;
     private String weixinPlanId;

    public String getCornerImageUrl() {
        return cornerImageUrl;
    }

    public void setCornerImageUrl(String cornerImageUrl) {
        this.cornerImageUrl = cornerImageUrl;
    }

    public int getPriceFen() {
        return priceFen;
    }

    public void setPriceFen(int priceFen) {
        this.priceFen = priceFen;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public int getPriceIsRenewal() {
        return priceIsRenewal;
    }

    public void setPriceIsRenewal(int priceIsRenewal) {
        this.priceIsRenewal = priceIsRenewal;
    }

    public int getPriceMonths() {
        return priceMonths;
    }

    public void setPriceMonths(int priceMonths) {
        this.priceMonths = priceMonths;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public String getPriceOriginal() {
        return priceOriginal;
    }

    public void setPriceOriginal(String priceOriginal) {
        this.priceOriginal = priceOriginal;
    }

    public int getPriceSeq() {
        return priceSeq;
    }

    public void setPriceSeq(int priceSeq) {
        this.priceSeq = priceSeq;
    }

    public String getPriceYuan() {
        return priceYuan;
    }

    public void setPriceYuan(String priceYuan) {
        this.priceYuan = priceYuan;
    }

    public String getWeixinPlanId() {
        return weixinPlanId;
    }

    public void setWeixinPlanId(String weixinPlanId) {
        this.weixinPlanId = weixinPlanId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not. A null string prints as
        // 'null', for example cornerImageUrl='null'.
        return "PriceEntity{" +
                "cornerImageUrl='" + cornerImageUrl + '\'' +
                ", priceFen=" + priceFen +
                ", priceId=" + priceId +
                ", priceIsRenewal=" + priceIsRenewal +
                ", priceMonths=" + priceMonths +
                ", priceName='" + priceName + '\'' +
                ", priceOriginal='" + priceOriginal + '\'' +
                ", priceSeq=" + priceSeq +
                ", priceYuan='" + priceYuan + '\'' +
                ", weixinPlanId='" + weixinPlanId + '\'' +
                '}';
    }
}
