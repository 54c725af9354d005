/*
 * Holds one payment's time and fee as two strings set and read through plain accessors, with
 * toString printing both.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class PayInfoEntity implements Serializable {

    /**
     * pay_time :
     * pay_fee :
     */

    private String pay_time;
    /**
     * Stored as a string with no parsing or empty default, so getPay_fee may return null.
     */
    private String pay_fee;

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    @Override
    public String toString() {
        return "PayInfoEntity{" +
                "pay_time='" + pay_time + '\'' +
                ", pay_fee='" + pay_fee + '\'' +
                '}';
    }
}
