/*
 * Stand-in for the Lelink (hpplay) casting SDK's protocol cipher (not served):
 * com.hpplay.sdk.source.protocol.encrypt.ProtocolCipher. No encryption: a response is framed like
 * the request SpacialChannelHandler reads (4-byte big-endian length counting the 5-byte header,
 * 1-byte type, then the request payload echoed back as the acknowledgement).
 */
package com.hpplay.sdk.source.protocol.encrypt;

import com.hpplay.sdk.source.common.utils.HapplayUtils;

public class ProtocolCipher {
    private static final int HEADER = 5;

    public ProtocolCipher(String key) {
    }

    /** body as SpacialChannelHandler fills it: the first 5 bytes are unused, payload after them. */
    public byte[] buildResponse(byte[] body, byte type) {
        if (body == null || body.length < HEADER) {
            return null;
        }
        byte[] out = new byte[body.length];
        System.arraycopy(HapplayUtils.intToBytes(body.length), 0, out, 0, 4);
        out[4] = type;
        System.arraycopy(body, HEADER, out, HEADER, body.length - HEADER);
        return out;
    }

    public byte[] buildAudioStartResponse(byte[] body, byte type) {
        return buildResponse(body, type);
    }
}
