/*
 * Holds the list of startup ads under data, each a DataBean with an ad type string, two image
 * URLs, an address string and an int countdown. The outer object only wraps the list, which is
 * null until set; all ad details live in the nested static class, which is also Serializable so
 * the whole graph can be serialized.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 启动页广告
 */
public class SplashAdEntity implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SplashAdEntity{" +
                "data=" + data +
                '}';
    }

    /**
     * 一条启动页广告; imageCountDown in seconds
     */
    public static class DataBean implements Serializable {

        private String adType;
        private String adImageUrl;
        /**
         * The two image fields, adImageUrl and imageUrl, are kept apart; nothing here says which
         * one a reader should prefer.
         */
        private String imageUrl;
        private String androidAddress;
        /**
         * An int that reads 0 when unset; no lower or upper bound is enforced, so a negative value
         * is kept as given.
         */
        private int imageCountDown;

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getAdImageUrl() {
            return adImageUrl;
        }

        public void setAdImageUrl(String adImageUrl) {
            this.adImageUrl = adImageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getAndroidAddress() {
            return androidAddress;
        }

        public void setAndroidAddress(String androidAddress) {
            this.androidAddress = androidAddress;
        }

        public int getImageCountDown() {
            return imageCountDown;
        }

        public void setImageCountDown(int imageCountDown) {
            this.imageCountDown = imageCountDown;
        }

        @Override
        public String toString() {
            // Prints as DataBean, without the outer class name.
            return "DataBean{" +
                    "adType='" + adType + '\'' +
                    ", adImageUrl='" + adImageUrl + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", androidAddress='" + androidAddress + '\'' +
                    ", imageCountDown=" + imageCountDown +
                    '}';
        }
    }
}
