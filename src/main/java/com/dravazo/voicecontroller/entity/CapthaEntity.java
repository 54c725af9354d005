/*
 * Holds a reply with a string code and a message; because the code is a String, it must be
 * compared with equals, not ==.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * Passport reply: code "N000000" ok, "E000108" number not bound
 */
public class CapthaEntity implements Serializable {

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
        return "CapthaEntity{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
