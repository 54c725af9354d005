/*
 * Wraps a single package name string with a getter, a setter and a toString that quotes it; being
 * Serializable, it can be passed on whole.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 待安装应用
 */
public class AppEntity implements Serializable {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "AppEntity{" +
                "packageName='" + packageName + '\'' +
                '}';
    }
}
