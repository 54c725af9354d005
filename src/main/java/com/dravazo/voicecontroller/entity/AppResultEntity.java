/*
 * Serializable holder for a result count, a return_value text, an int return_code and a list of
 * HomeAppEntity entries; the accessors store and return values unchanged.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @desc  启动数据体
 */
public class AppResultEntity implements Serializable {

    /**
     * total : 0
     * return_value : 定义错误原因
     * return_code : 6002
     */

    private int total;
    private String return_value;
    /**
     * Both int fields default to 0 when unset, so a missing return_code reads as 0.
     */
    private int return_code;
    /**
     * Null unless set. total is a separate field, not derived from this list's size, so the two
     * can disagree.
     */
    private List<HomeAppEntity> applicationList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getReturn_value() {
        return return_value;
    }

    public void setReturn_value(String return_value) {
        this.return_value = return_value;
    }

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public List<HomeAppEntity> getApplicationList() {
        return applicationList;
    }

    public void setApplicationList(List<HomeAppEntity> applicationList) {
        this.applicationList = applicationList;
    }

    @Override
    public String toString() {
        return "AppResultEntity{" +
                "total=" + total +
                ", return_value='" + return_value + '\'' +
                ", return_code=" + return_code +
                ", applicationList=" + applicationList +
                '}';
    }
}
