/*
 * Exposes the image URL through the nested DataBean, read as getData().getImageUrl(); neither
 * class has setters, and getData() returns null until data is filled.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 登录页背景: {"data":{"imageUrl":..}}
 */
public class LoginBgentity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
