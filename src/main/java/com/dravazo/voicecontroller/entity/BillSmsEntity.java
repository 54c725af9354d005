/*
 * Holds a reply with an int status code, a message and a list of detail records. Each record
 * field, including the fee and the time, is kept as a String, so any parsing or formatting happens
 * in the code that reads it.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 短信详单
 */
public class BillSmsEntity implements Serializable {

    /**
     * Primitive int, so an unset code reads back as 0.
     */
    private int code;
    private String message;
    /**
     * Null when unset, which is a different case from an empty list.
     */
    private List<SmsDetailBean> smsDetail;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SmsDetailBean> getSmsDetail() {
        return smsDetail;
    }

    public void setSmsDetail(List<SmsDetailBean> smsDetail) {
        this.smsDetail = smsDetail;
    }

    @Override
    public String toString() {
        return "BillSmsEntity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", smsDetail=" + smsDetail +
                '}';
    }

    /**
     * 一条短信
     */
    public static class SmsDetailBean implements Serializable {

        /**
         * Kept as raw text, so no time zone or format is assumed here.
         */
        private String start_time;
        private String smsType;
        private String prodName;
        /**
         * A String rather than a number, so any sum or comparison needs parsing first and must
         * handle a null or non-numeric value.
         */
        private String smsFee;
        /**
         * Stored as given, with no formatting or validation.
         */
        private String phoneNum;
        private String callName;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getSmsType() {
            return smsType;
        }

        public void setSmsType(String smsType) {
            this.smsType = smsType;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getSmsFee() {
            return smsFee;
        }

        public void setSmsFee(String smsFee) {
            this.smsFee = smsFee;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getCallName() {
            return callName;
        }

        public void setCallName(String callName) {
            this.callName = callName;
        }

        /**
         * Quotes every field, so a null field prints as 'null' inside quotes.
         */
        @Override
        public String toString() {
            return "SmsDetailBean{" +
                    "start_time='" + start_time + '\'' +
                    ", smsType='" + smsType + '\'' +
                    ", prodName='" + prodName + '\'' +
                    ", smsFee='" + smsFee + '\'' +
                    ", phoneNum='" + phoneNum + '\'' +
                    ", callName='" + callName + '\'' +
                    '}';
        }
    }
}
