package com.dravazo.voicecontroller.activity.livePay.utils;

/**
 * Values of the "source" extra that tells the package (purchase) screens where the buyer came
 * from: TYPE_FIRST from a player that was stopped for lack of a membership ("继续观看"), TYPE_SECOND
 * from the personal page or the package tab ("观看直播").
 */
public class PayConstants {
    public static final String TYPE_FIRST = "1";
    public static final String TYPE_SECOND = "2";
}
