/*
 * Stand-in for the Lelink (hpplay) casting SDK's spacial (audio) channel type (not served):
 * com.hpplay.sdk.source.protocol.spacial.SpacialChannel.
 */
package com.hpplay.sdk.source.protocol.spacial;

public interface SpacialChannel {
    void close();
}
