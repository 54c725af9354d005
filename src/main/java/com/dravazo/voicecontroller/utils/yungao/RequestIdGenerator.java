package com.dravazo.voicecontroller.utils.yungao;

import com.dravazo.voicecontroller.utils.SignUtils;

/**
 * Makes the request_id of an ad request: the 32-character MD5 hex of a seed that differs per
 * request (app id, slot id, time and a random number).
 */
public class RequestIdGenerator {

    public String generate(String seed) {
        return SignUtils.md5Sign(seed);
    }
}
