/*
 * Serializable holder for a status message, an int return_code and a list of ActivationListBean
 * entries; each entry describes one card with its code value, numeric flags, and open and end
 * times kept as strings. Nothing is validated or converted, and every getter returns the stored
 * value, so callers must check return_code and a possibly null list themselves. No
 * serialVersionUID is declared, so changing any field of either class changes the computed one,
 * and previously serialized instances can no longer be read back.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

public class ActivationListEntity implements Serializable{

    /**
     * return_message : 查询状态
     * return_code : 0
     */

    private String return_message;
    /**
     * Defaults to 0 when never set, which looks the same as input that actually carried 0.
     */
    private int return_code;
    /**
     * Null unless set, so check it before iterating; an empty list and a missing one are different
     * cases here.
     */
    private List<ActivationListBean> activation_list;

    public String getReturn_message() {
        return return_message;
    }

    public void setReturn_message(String return_message) {
        this.return_message = return_message;
    }

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public List<ActivationListBean> getActivation_list() {
        return activation_list;
    }

    public void setActivation_list(List<ActivationListBean> activation_list) {
        this.activation_list = activation_list;
    }

    @Override
    public String toString() {
        // Prints the list through each ActivationListBean.toString, so one call shows every
        // entry's fields.
        return "ActivationListEntity{" +
                "return_message='" + return_message + '\'' +
                ", return_code=" + return_code +
                ", activation_list=" + activation_list +
                '}';
    }

    /**
     * Static so it can be built and serialized without an outer instance. It must be Serializable
     * too: serializing a parent whose list holds a non-serializable element fails with
     * NotSerializableException.
     */
    public static class ActivationListBean implements Serializable {
        /**
         * dmCardVal :   激活码
         * providerNumber : 1      是否可以取消      0  取消     1 不可以
         * monthOrDay : 365        开通时长
         * status : 100000         卡的激活状态        100000  已激活       0  未激活   200000
         * openTime : 2017-02-07 15:35:21
         * endTime : 2018-02-06 23:59:59
         * phone :
         * cardTypeName : 卡名称
         */

        private String dmCardVal;
        /**
         * status, providerNumber and monthOrDay default to 0 when unset; since 0 is also one of
         * the documented status values, an unset bean reads like a real one.
         */
        private int providerNumber;
        private int monthOrDay;
        private int status;
        /**
         * Times stay as text, so comparing or sorting them needs parsing by the caller.
         */
        private String openTime;
        private String endTime;
        private String phone;
        private String cardTypeName;

        public String getCardTypeName() {
            return cardTypeName;
        }

        public void setCardTypeName(String cardTypeName) {
            this.cardTypeName = cardTypeName;
        }

        public String getDmCardVal() {
            return dmCardVal;
        }

        public void setDmCardVal(String dmCardVal) {
            this.dmCardVal = dmCardVal;
        }

        public int getProviderNumber() {
            return providerNumber;
        }

        public void setProviderNumber(int providerNumber) {
            this.providerNumber = providerNumber;
        }

        public int getMonthOrDay() {
            return monthOrDay;
        }

        public void setMonthOrDay(int monthOrDay) {
            this.monthOrDay = monthOrDay;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        @Override
        public String toString() {
            return "ActivationListBean{" +
                    "dmCardVal='" + dmCardVal + '\'' +
                    ", providerNumber=" + providerNumber +
                    ", monthOrDay=" + monthOrDay +
                    ", status=" + status +
                    ", openTime='" + openTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", phone='" + phone + '\'' +
                    ", cardTypeName='" + cardTypeName + '\'' +
                    '}';
        }
    }
}
