/*
 * Holds the reply to a real-name photo upload: a numeric code and message, the name, certificate
 * code and address read from the photo, a file id and a float score. Fields are filled through
 * setters and read back unchanged; none is checked or derived here.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 实名照片上传结果
 */
public class RealnameIDentity implements Serializable {

    private int code;
    private String message;
    private String name;
    private String certCode;
    private String address;
    private String fileId;
    /**
     * The score is a float, so values keep their fractional part; an unset score reads 0.0.
     */
    private float score;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertCode() {
        return certCode;
    }

    public void setCertCode(String certCode) {
        this.certCode = certCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // The string includes name, certificate code and address, so logging it writes those
        // values out in full.
        return "RealnameIDentity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", name='" + name + '\'' +
                ", certCode='" + certCode + '\'' +
                ", address='" + address + '\'' +
                ", fileId='" + fileId + '\'' +
                ", score=" + score +
                '}';
    }
}
