/*
 * Holds a reply made of only an int status code and a message, with getters, setters and a
 * toString for logging; an unset code reads as 0.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 修改实名审核信息结果
 */
public class CheckAuditInfoentity implements Serializable {

    private int code;
    private String message;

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

    @Override
    public String toString() {
        return "CheckAuditInfoentity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
