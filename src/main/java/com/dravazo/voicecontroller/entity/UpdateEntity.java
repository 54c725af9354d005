/*
 * Describes an available app version: a download URL, a version code, a version number string, a
 * description and a long urlSize. versionCode is a string, so comparing it with an installed code
 * needs a numeric parse, since text order puts "10" before "9".
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 版本信息 (checkVersion.json apk_version_info)
 */
public class UpdateEntity implements Serializable {

    private String versionUrl;
    private String versionCode;
    private String versionNo;
    private String versionDescribe;
    /**
     * A long, so values beyond the int range still fit; it reads 0 when unset.
     */
    private long urlSize;

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionDescribe() {
        return versionDescribe;
    }

    public void setVersionDescribe(String versionDescribe) {
        this.versionDescribe = versionDescribe;
    }

    public long getUrlSize() {
        return urlSize;
    }

    public void setUrlSize(long urlSize) {
        this.urlSize = urlSize;
    }

    @Override
    public String toString() {
        return "UpdateEntity{" +
                "versionUrl='" + versionUrl + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionNo='" + versionNo + '\'' +
                ", versionDescribe='" + versionDescribe + '\'' +
                ", urlSize=" + urlSize +
                '}';
    }
}
