/*
 * Holds shared constants and no logic: fully qualified activity class names, intent action
 * strings, key strings for values passed between components, type codes and app ids. Each field is
 * a static final String or int set from a literal, so each is a compile-time constant whose value
 * is copied into every class that reads it.
 */
package com.dravazo.voicecontroller.comman;

public class AppConstants {
    /**
     * Class names are given as text rather than class references, so the compiler does not catch a
     * mismatch with the real package and class name.
     */
    public static final String CARD_ACTIVATION_ACTIVITY_CLASS = "com.dravazo.voicecontroller.CardActivationActivity";
    public static final String GWWX_PERSONAL_ACTIVITY_CLASS = "com.dravazo.voicecontroller.GwwxPersonalActivity";
    public static final String TYPE_201 = "201";
    public static final String TYPE_202 = "202";

    public static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final String SHAKE_STATE = "shakeState";

    /**
     * Key strings are matched by their text, so two places agree only while they read the same
     * constant or the same literal.
     */
    public static final String DEVICE_MAC = "device_mac";
    public static final String DEVICE_SN = "device_sn";
    public static final String USER_ID = "user_id";
    public static final String AUTH_DEVICE_MAC = "auth_device_mac";
    public static final String AUTH_DEVICE_SN = "auth_device_sn";
    public static final String AUTH_USER_ID = "auth_user_id";
    public static final String VIDEOSET_ID = "VideosetId";
    public static final String VIDEOSET_BG_IMG = "VideosetBgImg";
    /**
     * Action strings match only on exact text, including case and every dot.
     */
    public static final String VIDEO_DETAIL_ACTION = "com.dravazo.voicecontroller.video.action.DETAIL";

    public static final String VIP_VIDEO_ACTION = "com.dravazo.cloudscreen.vipvideo";
    /**
     * Membership kinds as the server's vipType numbers, written as text: 1 the film (Qiyi) VIP,
     * 2 the live-TV VIP.
     */
    public static final String VIP_TYPE_DAMAI = "1";
    public static final String VIP_TYPE_LIVE = "2";
    public static final String LOCAL_LIFE_URL_KEY = "LOCAL_LIFE_URL";
    public static final String LOCAL_LIFE_NAME_KEY = "LOCAL_LIFE_NAME";
    public static final String UNREAD_MESSAGE_ACTION = "com.dravazo.voicecontroller.action.UNREAD_MESSAGE";
    public static final String DRAVAZO = "dravazo";
    /**
     * The constant's name and its text differ in spelling, and any comparison sees only the text.
     */
    public static final String MOVE_IS_CHANG_CHENG_MOBILE = "move_is_chang_cheng_mombile";
    public static final String MOVE_MOBILE_NUMBER = "move_mobile_number";
    public static final String BILL_DETAILS = "billDetails";
    public static final String OFFER_CHANGE = "offerChange";
    public static final String INCREASE = "increase";
    public static final String ORDER_RESULT = "orderResult";
    public static final String PHONE_NUMBERS = "phoneNumbers";
    public static final String REPLENISHING = "replenishing";

    public static final String ACCT_INFO_DIALOG_ACTION = "com.dravazo.voicecontroller.acct.info.dialog";
    public static final String OFFER_ALLOWANCE_DIALOG_ACTION = "com.dravazo.voicecontroller.offer.allowance.dialog";
    public static final String RECHARGE_ACTIVITY_CLASS = "com.dravazo.voicecontroller.RechargeActivity";
}
