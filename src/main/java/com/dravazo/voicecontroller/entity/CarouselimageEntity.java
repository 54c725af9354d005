/*
 * Holds one carousel item as a mutable bean. It has an image (id, name, URL), the content the item
 * points at (id, name, type, channel id, package name, URL address) and an Android action string.
 * Every field is read and written through its own getter and setter, with no checks and no
 * defaults beyond Java's 0 and null. Implementing Serializable lets a whole instance be passed or
 * stored as one serialized object, and toString lists every field for logging.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class CarouselimageEntity implements Serializable {

    /**
     * Stored exactly as given, with no check that the string is a usable action, so a null or
     * empty value reaches whoever reads it unchanged.
     */
    private String androidAction;

    public String getAndroidAction() {
        return androidAction;
    }

    public void setAndroidAction(String androidAction) {
        this.androidAction = androidAction;
    }

    /**
     * carouselUrlAddress and carouselImageUrl are two separate URL fields; neither is derived from
     * the other, so setting one leaves the other as it was.
     */
    private String carouselUrlAddress;

    public String getCarouselUrlAddress() {
        return carouselUrlAddress;
    }

    public void setCarouselUrlAddress(String carouselUrlAddress) {
        this.carouselUrlAddress = carouselUrlAddress;
    }

    /**
     * The type code is a plain int with no checked range, and an instance whose setter never ran
     * reports 0.
     */
    private int carouselContentType;

    public int getCarouselContentType() {
        return carouselContentType;
    }

    public void setCarouselContentType(int carouselContentType) {
        this.carouselContentType = carouselContentType;
    }

    private String carouselContentPackageName;

    public String getCarouselContentPackageName() {
        return carouselContentPackageName;
    }

    public void setCarouselContentPackageName(String carouselContentPackageName) {
        this.carouselContentPackageName = carouselContentPackageName;
    }

    /**
     * carouselId and carouselImageId are independent ints; nothing here keeps them in step.
     */
    private int carouselId;

    public int getCarouselId() {
        return carouselId;
    }

    public void setCarouselId(int carouselId) {
        this.carouselId = carouselId;
    }

    private String carouselImageName;

    public String getCarouselImageName() {
        return carouselImageName;
    }

    public void setCarouselImageName(String carouselImageName) {
        this.carouselImageName = carouselImageName;
    }

    private int carouselImageId;

    public int getCarouselImageId() {
        return carouselImageId;
    }

    public void setCarouselImageId(int carouselImageId) {
        this.carouselImageId = carouselImageId;
    }

    private String carouselImageUrl;

    public String getCarouselImageUrl() {
        return carouselImageUrl;
    }

    public void setCarouselImageUrl(String carouselImageUrl) {
        this.carouselImageUrl = carouselImageUrl;
    }

    private int carouselContentChannelId;

    public int getCarouselContentChannelId() {
        return carouselContentChannelId;
    }

    public void setCarouselContentChannelId(int carouselContentChannelId) {
        this.carouselContentChannelId = carouselContentChannelId;
    }

    private String carouselContentName;

    public String getCarouselContentName() {
        return carouselContentName;
    }

    public void setCarouselContentName(String carouselContentName) {
        this.carouselContentName = carouselContentName;
    }

    /**
     * Unlike carouselId and carouselImageId, the content id is a String, so it must be compared
     * with equals rather than ==.
     */
    private String carouselContentId;

    public String getCarouselContentId() {
        return carouselContentId;
    }

    public void setCarouselContentId(String carouselContentId) {
        this.carouselContentId = carouselContentId;
    }

    /**
     * Puts androidAction last and wraps every String field in single quotes written into the
     * literal, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "CarouselimageEntity{" +
                "carouselUrlAddress='" + carouselUrlAddress + '\'' +
                ", carouselContentType=" + carouselContentType +
                ", carouselContentPackageName='" + carouselContentPackageName + '\'' +
                ", carouselId=" + carouselId +
                ", carouselImageName='" + carouselImageName + '\'' +
                ", carouselImageId=" + carouselImageId +
                ", carouselImageUrl='" + carouselImageUrl + '\'' +
                ", carouselContentChannelId=" + carouselContentChannelId +
                ", carouselContentName='" + carouselContentName + '\'' +
                ", carouselContentId='" + carouselContentId + '\'' +
                ", androidAction='" + androidAction + '\'' +
                '}';
    }
}
