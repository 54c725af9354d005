/*
 * Holds a reply with a string status code, a message and a nested user record, exposed through
 * plain getters and setters so it can be filled field by field and passed on whole as a
 * Serializable object.
 */
package com.dravazo.voicecontroller.data;

import java.io.Serializable;

/**
 * Passport getAppUserInfo reply: code "N000000" ok
 */
public class User implements Serializable {

    private String code;
    private String message;
    private UserResultBean result;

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

    public UserResultBean getResult() {
        return result;
    }

    public void setResult(UserResultBean result) {
        this.result = result;
    }

    /**
     * Nests the result's own toString output, so logging one reply prints the whole user record
     * inline.
     */
    @Override
    public String toString() {
        return "User{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
