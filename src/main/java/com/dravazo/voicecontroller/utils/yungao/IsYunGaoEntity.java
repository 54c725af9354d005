/*
 * Serializable holder for a one-field server reply; getCode returns the code exactly as set, null
 * included, and toString prints it.
 */
package com.dravazo.voicecontroller.utils.yungao;

import java.io.Serializable;

/**
 * 是否使用云告广告: code "1" = yes
 */
public class IsYunGaoEntity implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "IsYunGaoEntity{" +
                "code='" + code + '\'' +
                '}';
    }
}
