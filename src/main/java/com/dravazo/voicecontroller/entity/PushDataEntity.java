/*
 * Holds the reply to a push: a code and a message, both strings. The code is text, not a number,
 * so success checks compare strings; either field is null when absent.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 推送结果
 */
public class PushDataEntity implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
        return "PushDataEntity{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
