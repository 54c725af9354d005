/*
 * Serializable result carrying a return code, a message text, a list of CarouselimageEntity images
 * and a single HomeMenuContentEntity as menu_content.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 手机栏目
 */
public class HomeMenuResultEntity implements Serializable {
    /**
     * 轮播图
     */
    private ArrayList<CarouselimageEntity> carousel_image;

    /**
     * 信息提示
     */
    private String return_value;

    /**
     * 栏目列表
     */
    private HomeMenuContentEntity menu_content;

    /**
     * 0成功，其他（详见错误代码解析）
     */
    private int return_code;

    /**
     * Returns the stored list itself, which is null until set.
     */
    public ArrayList<CarouselimageEntity> getCarousel_image() {
        return carousel_image;
    }

    public void setCarousel_image(ArrayList<CarouselimageEntity> carousel_image) {
        this.carousel_image = carousel_image;
    }

    public String getReturn_value() {
        return return_value;
    }

    public void setReturn_value(String return_value) {
        this.return_value = return_value;
    }

    /**
     * menu_content holds one entry, not a list.
     */
    public HomeMenuContentEntity getMenu_content() {
        return menu_content;
    }

    public void setMenu_content(HomeMenuContentEntity menu_content) {
        this.menu_content = menu_content;
    }

    /**
     * Per the field note, 0 means success. A result that was never filled in also reads 0, so an
     * unset object looks successful.
     */
    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    @Override
    public String toString() {
        return "HomeMenuResultEntity{" + "carousel_image=" + carousel_image + ", return_value='" + return_value + '\'' + ", menu_content=" + menu_content + ", return_code=" + return_code + '}';
    }
}
