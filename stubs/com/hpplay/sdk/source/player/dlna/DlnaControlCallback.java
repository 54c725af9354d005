/*
 * Stand-in for the Lelink (hpplay) casting SDK's DLNA result callback (not served):
 * com.hpplay.sdk.source.player.dlna.DlnaControlCallback. Codes as DlnaControlHandler sends them:
 * 1 play, 2 pause, 3 resume, 4 stop, 5 seek (Boolean); 6 position map; 7 duration (s);
 * 8 volume, 9 mute text, 10 max volume, 11 transport state, 12 set volume (-1 failed), 13 image.
 */
package com.hpplay.sdk.source.player.dlna;

public interface DlnaControlCallback {
    void onEvent(int code, Object value);
}
