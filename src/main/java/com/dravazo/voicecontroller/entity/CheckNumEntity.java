/*
 * Holds a reply with an int status code, a message and a code string, each set through its own
 * setter; toString quotes every field except the int.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 校验码
 */
public class CheckNumEntity implements Serializable {

    private int code;
    private String message;
    /**
     * Kept as a String, so leading zeros are preserved.
     */
    private String checkCode;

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

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    @Override
    public String toString() {
        return "CheckNumEntity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", checkCode='" + checkCode + '\'' +
                '}';
    }
}
