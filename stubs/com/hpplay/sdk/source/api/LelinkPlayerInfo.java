/*
 * Stand-in for the Lelink (hpplay) casting SDK API (not served): com.hpplay.sdk.source.api.LelinkPlayerInfo,
 * what to cast (type 101 audio, 102 video, 103 image; url or local file) and to which receiver.
 */
package com.hpplay.sdk.source.api;

import android.net.Uri;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.HashMap;
import java.util.Map;

public class LelinkPlayerInfo {
    private String url;
    private int type;
    private String localPath;
    private Uri localUri;
    private int startPosition;
    private LelinkServiceInfo serviceInfo;
    private int bitRateLevel;
    private int resolutionLevel;
    private boolean mirrorAudioEnable;
    private final Map<Integer, Boolean> options = new HashMap<>();

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public Uri getLoaclUri() { return localUri; }
    public void setLocalUri(Uri localUri) { this.localUri = localUri; }
    /** In seconds. */
    public int getStartPosition() { return startPosition; }
    public void setStartPosition(int startPosition) { this.startPosition = startPosition; }
    public LelinkServiceInfo getLelinkServiceInfo() { return serviceInfo; }
    public void setLelinkServiceInfo(LelinkServiceInfo serviceInfo) { this.serviceInfo = serviceInfo; }
    public int getBitRateLevel() { return bitRateLevel; }
    public void setBitRateLevel(int bitRateLevel) { this.bitRateLevel = bitRateLevel; }
    public int getResolutionLevel() { return resolutionLevel; }
    public void setResolutionLevel(int resolutionLevel) { this.resolutionLevel = resolutionLevel; }
    public boolean isMirrorAudioEnable() { return mirrorAudioEnable; }
    public void setMirrorAudioEnable(boolean mirrorAudioEnable) { this.mirrorAudioEnable = mirrorAudioEnable; }
    public void setOption(int option, boolean value) { options.put(option, value); }
    public boolean getOption(int option) { return Boolean.TRUE.equals(options.get(option)); }
}
