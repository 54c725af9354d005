/*
 * Stand-in for the Lelink (hpplay) casting SDK API (not served): com.hpplay.sdk.source.api.AudioStateListener.
 */
package com.hpplay.sdk.source.api;

public interface AudioStateListener {
    void onStartEncoder();

    void onAudioEncoderExit();
}
