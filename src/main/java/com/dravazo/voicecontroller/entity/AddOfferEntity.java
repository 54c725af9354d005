/*
 * Serializable holder for one offer entry: id, name, fee and description as strings, an int
 * can_order flag and an array of note strings, with plain accessors and a toString that prints the
 * array's contents.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 当前可开通业务
 */
public class AddOfferEntity implements Serializable {
    private String offer_id;
    private String offer_name;
    private String offer_fee;
    private String offer_desc;
    /**
     * Defaults to 0 when never set.
     */
    private int can_order;
    /**
     * The getter and setter pass this array reference through directly, so changes made to a
     * returned array show up in this object.
     */
    private String[] offer_note;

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

    public String getOffer_fee() {
        return offer_fee;
    }

    public void setOffer_fee(String offer_fee) {
        this.offer_fee = offer_fee;
    }

    public String getOffer_desc() {
        return offer_desc;
    }

    public void setOffer_desc(String offer_desc) {
        this.offer_desc = offer_desc;
    }

    public int getCan_order() {
        return can_order;
    }

    public void setCan_order(int can_order) {
        this.can_order = can_order;
    }

    public String[] getOffer_note() {
        return offer_note;
    }

    public void setOffer_note(String[] offer_note) {
        this.offer_note = offer_note;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the note elements, e.g. [a, b], or null when no array was set,
        // rather than the array's identity hash.
        return "AddOfferEntity{" +
                "offer_id='" + offer_id + '\'' +
                ", offer_name='" + offer_name + '\'' +
                ", offer_fee='" + offer_fee + '\'' +
                ", offer_desc='" + offer_desc + '\'' +
                ", can_order=" + can_order +
                ", offer_note=" + Arrays.toString(offer_note) +
                '}';
    }
}
