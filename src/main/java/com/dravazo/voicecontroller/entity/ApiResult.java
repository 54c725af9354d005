/*
 * Generic Serializable wrapper carrying one payload of type T plus an int isShowGroupName flag;
 * serializing it succeeds only when the payload is serializable too.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class ApiResult<T> implements Serializable{
    private T data;
    /**
     * Defaults to 0 when never set.
     */
    private int isShowGroupName;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getIsShowGroupName() {
        return isShowGroupName;
    }

    public void setIsShowGroupName(int isShowGroupName) {
        this.isShowGroupName = isShowGroupName;
    }

    @Override
    public String toString() {
        return "ApiResult{" +
                "data=" + data +
                ", isShowGroupName=" + isShowGroupName +
                '}';
    }
}
