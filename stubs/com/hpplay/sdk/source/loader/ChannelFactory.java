/*
 * Stand-in for the Lelink (hpplay) casting SDK's plug-in loader (not served):
 * com.hpplay.sdk.source.loader.ChannelFactory. The audio encoder plug-in is a device engine the
 * stand-in doesn't have: it answers null (not available), which the caller reports and closes.
 */
package com.hpplay.sdk.source.loader;

import com.hpplay.sdk.source.api.ISpacailChannelInteractive;

public class ChannelFactory {

    public static ISpacailChannelInteractive loadAudioChannel() {
        return null;
    }
}
