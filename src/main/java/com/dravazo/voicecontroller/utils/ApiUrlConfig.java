package com.dravazo.voicecontroller.utils;

/**
 * Static endpoint templates; every URL stays null until init runs.
 */
public class ApiUrlConfig {

    public static String baseUrl;
    public static String apiVersion = "1.0";
    public static String logUploadUrl;
    public static String recommendListUrl;
    public static String labelContentUrl;
    public static String appContentUrl;
    public static String logoListUrl;
    public static String groupUserUrl;

    private final static String tag = "RequestUrlUtils";

    public static void init() {
        baseUrl = "http://api.locallife.example";
        logUploadUrl = "http://data.example/data_collect/data/LogForV2.json";
        // The five %s placeholders are filled by String.format elsewhere; apiVersion is read now,
        // so changing it after init has no effect.
        recommendListUrl = baseUrl + "/api/localLife/appRecommendList-%s-%s-%s-%s-%s-" + apiVersion + ".json";
        labelContentUrl = baseUrl + "/api/localLife/appLableContentList-%s-%s-%s-%s-%s-" + apiVersion + ".json";
        appContentUrl = baseUrl + "/api/localLife/getAppContent-%s.json";
        logoListUrl = baseUrl + "/api/localLife/getAppLogoList-%s-%s-%s-%s-%s-" + apiVersion + ".json";
        groupUserUrl = "http://api.util.example/api/ip/isGroupUser.json";
    }
}
