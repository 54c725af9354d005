package com.dravazo.voicecontroller.activity.livePay.signing;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the text that SignUtils signs: the parameters sorted by name, as name=value joined by
 * '&', leaving out empty values and the sign itself.
 */
public class SignParamUtils {

    public static String joinParams(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            if ("sign".equals(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
