/*
 * Builds an uppercase MD5 hex signature from the parameter string that SignParamUtils.joinParams
 * makes from a map, followed by "&key=" and the key.
 */
package com.dravazo.voicecontroller.activity.livePay.signing;

import android.util.Log;

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 签名生成工具类
 */
public class SignUtils {
    /**
     * If joinParams gives "a=1&b=2" and the key is "k", the digest is taken over "a=1&b=2&key=k".
     */
    public static String generateSign(Map<String, String> map, String key) {
         return DigestUtils.md5Hex(SignParamUtils.joinParams(map) + "&key=" + key).toUpperCase();
    }


    // 先移除已有的 sign 参数再计算签名
    public static String generateSignAndLog(Map<String, String> map, String key) {
        // This changes the caller's map, which no longer holds "sign" afterwards; the log line
        // below prints the joined parameters without the key.
        map.remove("sign");
        String params = SignParamUtils.joinParams(map);
        String string = params + "&key=" + key;
        Log.i("generateMD5Sign", params);
        return DigestUtils.md5Hex(string).toUpperCase();
    }
}
