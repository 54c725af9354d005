/*
 * Describes one offer from a server reply, with its id, name, description, dates, fee and voice,
 * gprs, sms and mms amounts, all stored as strings without parsing. Beyond those reply fields it
 * carries three list-display values: offerType, a RecyclerView view type in mRecyclerType and a
 * nested list of further offers in mOffList, so one instance can hold other offers under it. Every
 * method is a plain accessor except toString.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

public class OfferInfoEntity implements Serializable {

    /**
     * offer_id : string
     * offer_name : string
     * offer_desc : string
     * effectiveDate : string
     * expireDate : string
     * offer_fee : 0
     * offer_add : string
     * offer_voice : 0
     * offer_out_voice : 0
     * offer_gprs : 0
     * offer_out_gprs : 0
     * offer_sms : 0
     * pricing_mms : 0
     * offer_need_fee : 0
     * offer_note : ["string"]
     */
    private int offerType;//1是会员权益的办理归属，2是中间VIP的办理归属，3是右边普通会员的办理归属

    private String offer_id;

    private String offer_name;

    private String offer_desc;

    private String effectiveDate;

    private String expireDate;

    /**
     * Kept as a String even though the sample reply shows a number, so callers must parse it and
     * handle null or non-numeric text themselves; the same holds for the voice, gprs, sms, mms and
     * need-fee fields below.
     */
    private String offer_fee;

    private String offer_add;

    private String offer_voice;

    private String offer_out_voice;

    private String offer_gprs;

    private String offer_out_gprs;

    private String offer_sms;

    private String pricing_mms;

    private String offer_need_fee;

    /**
     * Null until set; getOffer_note returns the stored list itself, so changes a caller makes to
     * it show through this entity.
     */
    private List<String> offer_note;

    /**
     * Starts at 1 rather than Java's default 0, so an instance built without setRecyclerType
     * already reports the type that the trailing comment names.
     */
    private int mRecyclerType = 1; //默认会员权益的recyclerview的ViewType

    /**
     * Holds instances of this same class, so offers can nest; it stays null until setmOffList is
     * called, and the list is stored and returned by reference.
     */
    private List<OfferInfoEntity> mOffList; //套餐信息

    /**
     * Named with the field's m prefix, unlike getRecyclerType, so code looking up accessors by
     * name must use getmOffList and setmOffList.
     */
    public List<OfferInfoEntity> getmOffList() {
        return mOffList;
    }

    public void setmOffList(List<OfferInfoEntity> mOffList) {
        this.mOffList = mOffList;
    }

    public int getRecyclerType() {
        return mRecyclerType;
    }

    public void setRecyclerType(int mRecyclerType) {
        this.mRecyclerType = mRecyclerType;
    }

    public int getOfferType() {
        return offerType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getOffer_name() {
        return offer_name;
    }

    public void setOffer_name(String offer_name) {
        this.offer_name = offer_name;
    }

    public String getOffer_desc() {
        return offer_desc;
    }

    public void setOffer_desc(String offer_desc) {
        this.offer_desc = offer_desc;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getOffer_fee() {
        return offer_fee;
    }

    public void setOffer_fee(String offer_fee) {
        this.offer_fee = offer_fee;
    }

    public String getOffer_add() {
        return offer_add;
    }

    public void setOffer_add(String offer_add) {
        this.offer_add = offer_add;
    }

    public String getOffer_voice() {
        return offer_voice;
    }

    public void setOffer_voice(String offer_voice) {
        this.offer_voice = offer_voice;
    }

    public String getOffer_out_voice() {
        return offer_out_voice;
    }

    public void setOffer_out_voice(String offer_out_voice) {
        this.offer_out_voice = offer_out_voice;
    }

    public String getOffer_gprs() {
        return offer_gprs;
    }

    public void setOffer_gprs(String offer_gprs) {
        this.offer_gprs = offer_gprs;
    }

    public String getOffer_out_gprs() {
        return offer_out_gprs;
    }

    public void setOffer_out_gprs(String offer_out_gprs) {
        this.offer_out_gprs = offer_out_gprs;
    }

    public String getOffer_sms() {
        return offer_sms;
    }

    public void setOffer_sms(String offer_sms) {
        this.offer_sms = offer_sms;
    }

    public String getPricing_mms() {
        return pricing_mms;
    }

    public void setPricing_mms(String pricing_mms) {
        this.pricing_mms = pricing_mms;
    }

    public String getOffer_need_fee() {
        return offer_need_fee;
    }

    public void setOffer_need_fee(String offer_need_fee) {
        this.offer_need_fee = offer_need_fee;
    }

    public List<String> getOffer_note() {
        return offer_note;
    }

    public void setOffer_note(List<String> offer_note) {
        this.offer_note = offer_note;
    }

    @Override
    public String toString() {
        // Lists the reply fields and offerType but leaves out mRecyclerType and mOffList, so a
        // nested offer list does not appear in the output; offer_note is printed through the
        // List's own toString inside quotes.
        return "OfferInfoEntity{" +
                "offerType=" + offerType +
                ", offer_id='" + offer_id + '\'' +
                ", offer_name='" + offer_name + '\'' +
                ", offer_desc='" + offer_desc + '\'' +
                ", effectiveDate='" + effectiveDate + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", offer_fee='" + offer_fee + '\'' +
                ", offer_add='" + offer_add + '\'' +
                ", offer_voice='" + offer_voice + '\'' +
                ", offer_out_voice='" + offer_out_voice + '\'' +
                ", offer_gprs='" + offer_gprs + '\'' +
                ", offer_out_gprs='" + offer_out_gprs + '\'' +
                ", offer_sms='" + offer_sms + '\'' +
                ", pricing_mms='" + pricing_mms + '\'' +
                ", offer_need_fee='" + offer_need_fee + '\'' +
                ", offer_note='" + offer_note + '\'' +
                '}';
    }
}
