/*
 * Serializable holder for a code, a message and a list of CallDetailBean rows; each row keeps its
 * start time, name, fee, network name, number and duration as plain strings. No field is parsed or
 * checked: amounts and durations stay text, so sorting or summing them needs conversion by the
 * caller, and an unset list stays null.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 通话信息
 */
public class BillCallEntity implements Serializable{

    /**
     * code : 0
     * message :
     */

    private int code;
    private String message;
    /**
     * Null unless set, so check it before iterating.
     */
    private List<CallDetailBean> callDetail;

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

    public List<CallDetailBean> getCallDetail() {
        return callDetail;
    }

    public void setCallDetail(List<CallDetailBean> callDetail) {
        this.callDetail = callDetail;
    }

    @Override
    public String toString() {
        // Prints the list through each CallDetailBean.toString, so every row's fields appear.
        return "BillCallEntity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", callDetail=" + callDetail +
                '}';
    }

    /**
     * Static and Serializable so list entries serialize with the parent; a non-serializable
     * element would make serializing the parent fail.
     */
    public static class CallDetailBean implements Serializable{
        /**
         * start_time : 2017-12-26 15:19:57
         * callName : 套餐费
         * callFee : 7
         * hplmnName :
         * phoneNum :
         * duration : 30天
         */

        private String start_time;
        private String callName;
        /**
         * Held as a String, so a value such as 7 is text and must be converted before fees are
         * added up.
         */
        private String callFee;
        private String hplmnName;
        private String phoneNum;
        /**
         * Keeps its unit text, as in the sample above, so it cannot be read as a plain number.
         */
        private String duration;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getCallName() {
            return callName;
        }

        public void setCallName(String callName) {
            this.callName = callName;
        }

        public String getCallFee() {
            return callFee;
        }

        public void setCallFee(String callFee) {
            this.callFee = callFee;
        }

        public String getHplmnName() {
            return hplmnName;
        }

        public void setHplmnName(String hplmnName) {
            this.hplmnName = hplmnName;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        @Override
        public String toString() {
            return "CallDetailBean{" +
                    "start_time='" + start_time + '\'' +
                    ", callName='" + callName + '\'' +
                    ", callFee='" + callFee + '\'' +
                    ", hplmnName='" + hplmnName + '\'' +
                    ", phoneNum='" + phoneNum + '\'' +
                    ", duration='" + duration + '\'' +
                    '}';
        }
    }
}
