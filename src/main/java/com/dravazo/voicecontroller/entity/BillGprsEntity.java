/*
 * Serializable holder for a code, a message and a list of NetDetailBean rows; each row keeps a
 * type, product name, fee, duration, start time and total as strings. Unlike the neighbouring
 * entities, neither class overrides toString, so printing one shows only the default class name
 * and hash.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 数据流量
 */
public class BillGprsEntity implements Serializable{

    /**
     * code : 0
     * message :
     * netDetail : [{"netType":"","prodName":"","netFee":"","duration":""},{"netType":"赠送流量","prodName":"","netFee":"2.13M","duration":""},{"netType":"定向流量","prodName":"","netFee":"1.04M","duration":""},{"netType":"套内流量","prodName":"","netFee":"4.13M","duration":""},{"netType":"国内套内流量","prodName":"","netFee":"0","duration":""},{"netType":"省内套内流量","prodName":"","netFee":"0.89M","duration":""},{"netType":"省内赠送流量","prodName":"","netFee":"0","duration":""},{"netType":"可共享流量","prodName":"","netFee":"100M","duration":""}]
     */

    private int code;
    private String message;
    /**
     * Null unless set. Entries are returned as stored, in list order, with no filtering of rows
     * whose fields are empty.
     */
    private List<NetDetailBean> netDetail;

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

    public List<NetDetailBean> getNetDetail() {
        return netDetail;
    }

    public void setNetDetail(List<NetDetailBean> netDetail) {
        this.netDetail = netDetail;
    }



    /**
     * Static and Serializable so list rows serialize with the parent instance.
     */
    public static class NetDetailBean implements Serializable{
        /**
         * netType :
         * prodName :
         * netFee :
         * duration :
         */

        private String start_time;
        private String total;
        private String netType;
        private String prodName;
        /**
         * A String, so amounts that carry a unit suffix remain text and need parsing before any
         * arithmetic.
         */
        private String netFee;
        private String duration;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getNetType() {
            return netType;
        }

        public void setNetType(String netType) {
            this.netType = netType;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getNetFee() {
            return netFee;
        }

        public void setNetFee(String netFee) {
            this.netFee = netFee;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
