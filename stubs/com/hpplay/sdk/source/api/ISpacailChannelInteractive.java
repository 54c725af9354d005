/*
 * Stand-in for the Lelink (hpplay) casting SDK API (not served):
 * com.hpplay.sdk.source.api.ISpacailChannelInteractive (the audio encoder plug-in's face).
 */
package com.hpplay.sdk.source.api;

import java.io.OutputStream;

public interface ISpacailChannelInteractive {
    void setChannel(OutputStream outputStream);

    void setStateListener(AudioStateListener listener);

    void startTask();

    void stopTask();
}
