/*
 * Plain Serializable holders for an ad reply: YunGaoEntity wraps the list of ads, and each
 * AdsEntity carries one ad's interaction kind, picture addresses, target addresses, app package
 * and lists of report URLs. No getter copies or checks anything, so lists and strings come back
 * exactly as set, null included, and toString prints the whole tree, each ad through
 * AdsEntity.toString.
 */
package com.dravazo.voicecontroller.utils.yungao;

import java.io.Serializable;
import java.util.List;

/**
 * 云告 SSP 广告回复
 */
public class YunGaoEntity implements Serializable {

    /**
     * Stays null until setAds runs and may also be empty, so check both before taking an ad;
     * getAds hands back this same list, so changes made through it change this reply.
     */
    private List<AdsEntity> ads;

    public List<AdsEntity> getAds() {
        return ads;
    }

    public void setAds(List<AdsEntity> ads) {
        this.ads = ads;
    }

    /**
     * Prints the ads inside the list's own brackets, or ads=null when the list was never set.
     */
    @Override
    public String toString() {
        return "YunGaoEntity{" +
                "ads=" + ads +
                '}';
    }

    /**
     * 一条广告; interaction_type picks web page / app download / deeplink; report_* are tracking URLs
     */
    public static class AdsEntity implements Serializable {

        /**
         * A primitive int, so an ad whose reply never set it reads as 0 rather than null.
         */
        private int interaction_type;
        /**
         * May be null or empty; take an element only after checking the size.
         */
        private List<String> image_src;
        /**
         * Stored as given and null when unset; nothing here checks that the address present fits
         * the kind named by interaction_type.
         */
        private String click_url;
        private String deeplink_url;
        /**
         * AppReceiver compares this name with the package just installed and opens that app on a
         * match; while it is null, no install is ever matched.
         */
        private String app_package;
        /**
         * Each report_* field is its own list of tracking URLs, one list per event its name gives;
         * any of them is null when never set.
         */
        private List<String> report_impress;
        private List<String> report_click;
        private List<String> report_startdown;
        private List<String> report_downsucc;
        private List<String> report_startinstall;
        private List<String> report_app_exists;
        private List<String> report_deeplink_click;
        private List<String> report_deeplink_success;
        private List<String> report_deeplink_fail;

        public int getInteraction_type() {
            return interaction_type;
        }

        public void setInteraction_type(int interaction_type) {
            this.interaction_type = interaction_type;
        }

        public List<String> getImage_src() {
            return image_src;
        }

        public void setImage_src(List<String> image_src) {
            this.image_src = image_src;
        }

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public String getDeeplink_url() {
            return deeplink_url;
        }

        public void setDeeplink_url(String deeplink_url) {
            this.deeplink_url = deeplink_url;
        }

        public String getApp_package() {
            return app_package;
        }

        public void setApp_package(String app_package) {
            this.app_package = app_package;
        }

        public List<String> getReport_impress() {
            return report_impress;
        }

        public void setReport_impress(List<String> report_impress) {
            this.report_impress = report_impress;
        }

        public List<String> getReport_click() {
            return report_click;
        }

        public void setReport_click(List<String> report_click) {
            this.report_click = report_click;
        }

        public List<String> getReport_startdown() {
            return report_startdown;
        }

        public void setReport_startdown(List<String> report_startdown) {
            this.report_startdown = report_startdown;
        }

        public List<String> getReport_downsucc() {
            return report_downsucc;
        }

        public void setReport_downsucc(List<String> report_downsucc) {
            this.report_downsucc = report_downsucc;
        }

        public List<String> getReport_startinstall() {
            return report_startinstall;
        }

        public void setReport_startinstall(List<String> report_startinstall) {
            this.report_startinstall = report_startinstall;
        }

        public List<String> getReport_app_exists() {
            return report_app_exists;
        }

        public void setReport_app_exists(List<String> report_app_exists) {
            this.report_app_exists = report_app_exists;
        }

        public List<String> getReport_deeplink_click() {
            return report_deeplink_click;
        }

        public void setReport_deeplink_click(List<String> report_deeplink_click) {
            this.report_deeplink_click = report_deeplink_click;
        }

        public List<String> getReport_deeplink_success() {
            return report_deeplink_success;
        }

        public void setReport_deeplink_success(List<String> report_deeplink_success) {
            this.report_deeplink_success = report_deeplink_success;
        }

        public List<String> getReport_deeplink_fail() {
            return report_deeplink_fail;
        }

        public void setReport_deeplink_fail(List<String> report_deeplink_fail) {
            this.report_deeplink_fail = report_deeplink_fail;
        }

        /**
         * Prints every field, the lists through their own toString so every report URL appears in
         * full; unset fields show as null.
         */
        @Override
        public String toString() {
            return "AdsEntity{" +
                    "interaction_type=" + interaction_type +
                    ", image_src=" + image_src +
                    ", click_url='" + click_url + '\'' +
                    ", deeplink_url='" + deeplink_url + '\'' +
                    ", app_package='" + app_package + '\'' +
                    ", report_impress=" + report_impress +
                    ", report_click=" + report_click +
                    ", report_startdown=" + report_startdown +
                    ", report_downsucc=" + report_downsucc +
                    ", report_startinstall=" + report_startinstall +
                    ", report_app_exists=" + report_app_exists +
                    ", report_deeplink_click=" + report_deeplink_click +
                    ", report_deeplink_success=" + report_deeplink_success +
                    ", report_deeplink_fail=" + report_deeplink_fail +
                    '}';
        }
    }
}
