/*
 * Stand-in for the Lelink (hpplay) casting SDK's DLNA controller type (not served):
 * com.hpplay.sdk.source.player.dlna.DlnaController, implemented in the tree by DlnaActionController.
 */
package com.hpplay.sdk.source.player.dlna;

import com.hpplay.cybergarage.upnp.Device;
import com.hpplay.cybergarage.upnp.event.EventListener;

import java.util.HashMap;

public interface DlnaController {
    boolean setUriAndPlay(Device device, String url, String meta);

    boolean play(Device device);

    String getTransportState(Device device);

    int getMinVolume(Device device);

    int getMaxVolume(Device device);

    boolean seek(Device device, String time);

    HashMap<String, Long> getPositionInfo(Device device);

    String getMediaDuration(Device device);

    boolean setMute(Device device, String mute);

    String getMute(Device device);

    boolean setVolume(Device device, int volume);

    int getVolume(Device device);

    boolean stop(Device device);

    boolean pause(Device device);

    void addEventListener(EventListener listener);

    void removeEventListener(EventListener listener);

    boolean subscribe(Device device);

    void unsubscribe();
}
