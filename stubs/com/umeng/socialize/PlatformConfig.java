/*
 * Stand-in for Umeng share (com.umeng.socialize, not served): keeps the share-platform keys the app
 * sets.
 */
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;

    private PlatformConfig() {
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
