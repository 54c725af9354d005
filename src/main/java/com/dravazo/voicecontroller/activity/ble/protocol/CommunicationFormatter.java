/*
 * Builds the outgoing JSON command for the device and parses incoming notification JSON by its "C"
 * code. Each parser returns a default (false, 0 or -1) when the text is not JSON or carries
 * another code, so that default also stands for failure.
 */
package com.dravazo.voicecontroller.activity.ble.protocol;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 通信消息格式化工具类
 */
public final class CommunicationFormatter {

    private static final String TAG = BleConstants.LOG_PREFIX + "CommunicationFormatter";

    /**
     * Values of the "C" key: 1 marks messages built by buildMessage, and 2 to 4 mark the
     * notification kinds that BleManager and the parsers below decode.
     */
    public static final int CODE_NONE = 0x00;
    public static final int CODE_SEND = 0x01;
    public static final int CODE_NETWORK_CONNECT_STATE = 0x02;
    public static final int CODE_MESSAGE_RESPONSE = 0x03;
    public static final int CODE_MTU_CHANGED = 0x04;

    private CommunicationFormatter() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("You can't instantiate " + getClass().getName() + " !");
    }


    public static boolean parseNetworkConnectState(String message) {
        boolean connected = false;
        try {
            JSONObject json = new JSONObject(message);
            // Example: {"C":2,"R":true} yields true, while {"C":3,"R":true} yields false because
            // the code differs.
            int code = json.optInt("C", CODE_NONE);
            if (code == CODE_NETWORK_CONNECT_STATE) {
                connected = json.optBoolean("R", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    public static int parseMessageResponse(String message) {
        int optCode = 0;
        try {
            JSONObject json = new JSONObject(message);
            int code = json.optInt("C", CODE_NONE);
            if (code == CODE_MESSAGE_RESPONSE) {
                // 0 is returned both for a missing optCode and for any message that is not a
                // response.
                optCode = json.optInt("optCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return optCode;
    }

    public static int parseMtu(String message) {
        int mtu = -1;
        try {
            JSONObject json = new JSONObject(message);
            int code = json.optInt("C", CODE_NONE);
            if (code == CODE_MTU_CHANGED) {
                mtu = json.optInt("mtu", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mtu;
    }

    /**
     * Values are quoted as JSON strings, so quotes or backslashes in them stay part of the value;
     * "B" is omitted when beam is null or empty.
     */
    public static String buildMessage(String token, String appName, String beam) {
        // Example: buildMessage("t", "app", null) gives {"C":1,"S":"t","P":"app"}; CODE_SEND is
        // concatenated into the pattern as the digit 1.
        if (TextUtils.isEmpty(beam)) {
            return String.format("{\"C\":" + CODE_SEND + ",\"S\":%s,\"P\":%s}", JSONObject.quote(token), JSONObject.quote(appName));
        } else {
            return String.format("{\"C\":" + CODE_SEND + ",\"S\":%s,\"P\":%s,\"B\":%s}", JSONObject.quote(token), JSONObject.quote(appName), JSONObject.quote(beam));
        }
    }
}
