/*
 * Stand-in for the Lelink (hpplay) casting SDK's spacial channel registry (not served):
 * com.hpplay.sdk.source.protocol.spacial.ChannelManager. Holds the open channels.
 */
package com.hpplay.sdk.source.protocol.spacial;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelManager {
    private final List<SpacialChannel> channels = new CopyOnWriteArrayList<>();

    public void addChannel(SpacialChannel channel) {
        channels.add(channel);
    }

    public void removeChannel(SpacialChannel channel) {
        channels.remove(channel);
    }
}
