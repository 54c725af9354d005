/*
 * Sends UPnP control actions to a renderer device and turns the replies into Java values. Each
 * call looks up the AVTransport:1 or RenderingControl:1 service on the given device and fetches
 * the named action. It fills the action's input arguments, posts it with uid and reads output
 * arguments only after a successful post. A missing service or action, or a failed post, yields
 * false, null or -1 rather than an exception, except where parsing a reply throws. Event listeners
 * and subscriptions go through ControlPoint.getLastestControlPoint() rather than the device.
 */
package com.hpplay.sdk.source.player.dlna;

import android.text.TextUtils;

import com.hpplay.cybergarage.upnp.Action;
import com.hpplay.cybergarage.upnp.ControlPoint;
import com.hpplay.cybergarage.upnp.Device;
import com.hpplay.cybergarage.upnp.Service;
import com.hpplay.cybergarage.upnp.event.EventListener;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.log.SourceLog;

import java.util.HashMap;

public class DlnaActionController implements DlnaController {
    /**
     * Map keys under which getPositionInfo returns milliseconds; the handler reads DURATION_KEY
     * back from that map.
     */
    public static final String DURATION_KEY = "duration";
    public static final String POSITION_KEY = "position";
    private static final String TAG = "MultiPointController";

    /**
     * Value a renderer may return for an output argument it does not support; getPositionInfo
     * treats it like an empty reply.
     */
    private static final String NOT_IMPLEMENTED_TEXT = "NOT_IMPLEMENTED";


    /**
     * Passed to every postControlAction call this class makes.
     */
    private String uid;

    public DlnaActionController(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean setUriAndPlay(Device device, String url, String meta) {
        boolean isSuccess = false;
        Service avTransService = device
                .getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avTransService != null) {

            SourceLog.debug(TAG, "actionList-->" + avTransService.getActionList().toString());
            Action setUriAction = avTransService
                    .getAction("SetAVTransportURI");
            if (setUriAction != null) {
                Action playAction = avTransService.getAction("Play");
                if (playAction != null && !TextUtils.isEmpty(url)) {

                    // InstanceID 0 addresses the renderer's default transport instance; meta goes
                    // out as given, and the handler passes "0" when it builds none.
                    setUriAction.setArgumentValue("InstanceID", 0);
                    setUriAction.setArgumentValue("CurrentURI", url);
                    setUriAction.setArgumentValue("CurrentURIMetaData", meta);
                    isSuccess = setUriAction.postControlAction(uid);
                    if (isSuccess) {
                        playAction.setArgumentValue("InstanceID", 0);
                        // Speed "1" asks for the normal playback rate.
                        playAction.setArgumentValue("Speed", "1");
                        isSuccess = playAction.postControlAction(uid);
                    }
                }

            }
        }
        return isSuccess;
    }

    @Override
    public boolean play(Device device) {
        boolean isSuccess = false;
        Service avTransService = device
                .getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avTransService != null) {

            SourceLog.debug(TAG, "actionList-->" + avTransService.getActionList().toString());
            Action action = avTransService.getAction("Play");
            if (action != null) {
                action.setArgumentValue("InstanceID", 0);
                action.setArgumentValue("Speed", "1");
                isSuccess = action.postControlAction(uid);
            }
        }
        return isSuccess;
    }

    @Override
    public String getTransportState(Device device) {
        String transportState = null;
        Service avTransService = device
                .getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avTransService != null) {
            Action action = avTransService
                    .getAction("GetTransportInfo");
            if (action != null) {
                action.setArgumentValue("InstanceID", "0");
                // Output arguments are read only when the post succeeds, so a failed call returns
                // null.
                if (action.postControlAction(uid)) {
                    transportState = action.getArgumentValue("CurrentTransportState");
                }

            }
        }

        return transportState;
    }

    /**
     * Posts GetVolumeDBRange on the Master channel and returns the output argument named by arg:
     * MinValue or MaxValue from the two callers below. Returns null when the service, action or
     * post fails.
     */
    public String getVolumeRange(Device device, String arg) {
        String ret = null;
        Service renderingService = device.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (renderingService != null) {
            Action action = renderingService.getAction("GetVolumeDBRange");

            if (action != null) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Channel", "Master");
                if (action.postControlAction(uid)) {
                    ret = action.getArgumentValue(arg);
                }
            }
        }
        return ret;
    }

    @Override
    public int getMinVolume(Device device) {
        String minValueStr = getVolumeRange(device, "MinValue");
        // A null or empty reply gives 0; a reply that is not a plain integer makes
        // Integer.parseInt throw NumberFormatException to the caller.
        return TextUtils.isEmpty(minValueStr) ? 0 : Integer.parseInt(minValueStr);
    }

    @Override
    public int getMaxVolume(Device device) {
        String maxValueStr = getVolumeRange(device, "MaxValue");
        // Falls back to 100 when no range is returned, so the handler's own <= 0 check only
        // catches a reported non-positive maximum.
        return TextUtils.isEmpty(maxValueStr) ? 100 : Integer.parseInt(maxValueStr);
    }

    @Override
    public boolean seek(Device device, String time) {
        boolean isSuccess = false;
        Service avTransService = device
                .getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avTransService != null) {
            Action action = avTransService.getAction("Seek");
            if (action != null) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Unit", "REL_TIME");
                action.setArgumentValue("Target", time);
                isSuccess = action.postControlAction(uid);
                if (!isSuccess) {
                    action.setArgumentValue("Unit", "ABS_TIME");
                    action.setArgumentValue("Target", time);
                    isSuccess = action.postControlAction(uid);
                }
            }
        }
        return isSuccess;
    }

    @Override
    public HashMap<String, Long> getPositionInfo(Device device) {
        HashMap<String, Long> map = null;
        Service avService = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
        SourceLog.debug(TAG, " start get positionInfo " + (avService == null));
        if (avService == null) return null;
        Action action = avService.getAction("GetPositionInfo");
        SourceLog.debug(TAG, "action is null " + (action == null));
        if (action == null) return null;
        action.setArgumentValue("InstanceID", "0");
        boolean isSuccess = action.postControlAction(uid);
        SourceLog.debug(TAG, "uis get successful " + isSuccess);
        if (isSuccess) {
            map = new HashMap<String, Long>();
            // The string names are crossed: reltime holds the AbsTime reply and abstime holds
            // RelTime, while the long values below are named after the reply they come from.
            String reltime = action.getArgumentValue("AbsTime");
            String abstime = action.getArgumentValue("RelTime");
            String mediaDuration = action.getArgumentValue("TrackDuration");

            SourceLog.debug(TAG, " position is  " + reltime + " relTime " + abstime);
            long finalRealPosition = 0;
            // With AbsTime usable, the position is AbsTime unless it converts to zero or its
            // string equals TrackDuration. For example, AbsTime "00:01:00" with TrackDuration
            // "00:01:00" falls to RelTime. If RelTime is empty or NOT_IMPLEMENTED here, the
            // position stays 0. When AbsTime itself is unusable, RelTime is converted directly.
            if (!TextUtils.isEmpty(reltime) && !TextUtils.equals(reltime, NOT_IMPLEMENTED_TEXT)) {
                if (!TextUtils.isEmpty(abstime) && !TextUtils.equals(abstime, NOT_IMPLEMENTED_TEXT)) {
                    long relTimeLongValue = HapplayUtils.formatToMillis(abstime);
                    long absTimeLongValue = HapplayUtils.formatToMillis(reltime);
                    //fall back to the relative time when the absolute time is unusable
                    finalRealPosition = (absTimeLongValue > 0 && !TextUtils.equals(reltime, mediaDuration)) ? absTimeLongValue : (relTimeLongValue > 0 ? relTimeLongValue : 0);
                }
            } else {
                finalRealPosition = HapplayUtils.formatToMillis(abstime);
                SourceLog.debug(TAG, "use reltime " + finalRealPosition);
            }

            SourceLog.debug(TAG, "dlna call back time : position :   " + finalRealPosition + " TrackDuration:  " + mediaDuration);
            long mediaDurationValue = HapplayUtils.formatToMillis(mediaDuration);
            // Position is capped at the duration and the duration raised to the position, so
            // position never exceeds duration. For example, position 125000 with duration 120000
            // stores position 120000 and duration 125000.
            map.put(POSITION_KEY, (finalRealPosition > mediaDurationValue) ? mediaDurationValue : finalRealPosition);
            map.put(DURATION_KEY, (finalRealPosition > mediaDurationValue) ? finalRealPosition : mediaDurationValue);
        }
        return map;
    }

    //Try to get duration
    @Override
    public String getMediaDuration(Device device) {
        // Returns the raw MediaDuration string, or null on any failure; the handler parses it with
        // parseDuration.
        String duration = null;
        Service avTransService = device
                .getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avTransService != null) {
            Action action = avTransService.getAction("GetMediaInfo");
            if (action != null) {
                action.setArgumentValue("InstanceID", "0");
                if (action.postControlAction(uid)) {
                    duration = action.getArgumentValue("MediaDuration");
                }

            }
        }
        return duration;
    }

    @Override
    public boolean setMute(Device device, String str) {
        boolean isSuccess = false;
        Service rendeingService = device.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rendeingService != null) {
            Action action = rendeingService.getAction("SetMute");
            if (action != null) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Channel", "Master");
                action.setArgumentValue("DesiredMute", str);
                isSuccess = action.postControlAction(uid);
            }
        }
        return isSuccess;
    }

    @Override
    public String getMute(Device device) {
        String ret = null;
        Service rendeingService = device.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rendeingService != null) {
            Action action = rendeingService.getAction("GetMute");
            if (action != null) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Channel", "Master");
                // The post's result is not checked; CurrentMute is read whatever the post
                // returned.
                action.postControlAction(uid);
                ret = action.getArgumentValue("CurrentMute");
            }
        }
        return ret;
    }

    @Override
    public boolean setVolume(Device device, int args) {
        boolean isSuccess = false;
        Service rendeingService = device.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rendeingService != null) {
            Action action = rendeingService.getAction("SetVolume");
            if (action != null) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Channel", "Master");
                // The requested volume is sent as given, without clamping to the range from
                // getMinVolume or getMaxVolume.
                action.setArgumentValue("DesiredVolume", args);
                isSuccess = action.postControlAction(uid);
            }
        }
        return isSuccess;
    }

    @Override
    public int getVolume(Device device) {
        // -1 marks failure and is kept when the service, action or post is missing or fails.
        int currentVolume = -1;
        Service rendeingService = device.getService("urn:schemas-upnp-org:service:RenderingControl:1");
        if (rendeingService != null) {
            Action action = rendeingService.getAction("GetVolume");
            if (action != null) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Channel", "Master");
                if (action.postControlAction(uid)) {
                    currentVolume = action.getArgumentIntegerValue("CurrentVolume");
                }
            }
        }
        return currentVolume;
    }

    @Override
    public boolean stop(Device device) {
        boolean isSuccess = false;
        Service avTransService = device
                .getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avTransService != null) {
            Action action = avTransService.getAction("Stop");
            if (action != null) {
                // Stop and Pause send only InstanceID, and the result is the post's success.
                action.setArgumentValue("InstanceID", 0);
                isSuccess = action.postControlAction(uid);
            }
        }
        return isSuccess;
    }

    @Override
    public boolean pause(Device device) {
        boolean isSuccess = false;
        Service avTransService = device
                .getService("urn:schemas-upnp-org:service:AVTransport:1");
        if (avTransService != null) {
            Action action = avTransService.getAction("Pause");
            if (action != null) {
                action.setArgumentValue("InstanceID", 0);
                isSuccess = action.postControlAction(uid);
            }
        }
        return isSuccess;
    }

    @Override
    public void addEventListener(EventListener listener) {
        // When getLastestControlPoint returns null the call does nothing, and the same holds for
        // removal, subscribe and unsubscribe below.
        if (ControlPoint.getLastestControlPoint() != null) {
            ControlPoint.getLastestControlPoint().addEventListener(listener);
        }

    }

    @Override
    public void removeEventListener(EventListener listener) {
        if (ControlPoint.getLastestControlPoint() != null) {
            ControlPoint.getLastestControlPoint().removeEventListener(listener);
        }

    }

    @Override
    public boolean subscribe(Device device) {
        boolean isSuccess = false;
        if (ControlPoint.getLastestControlPoint() != null) {
            Service avTransService = device
                    .getService("urn:schemas-upnp-org:service:AVTransport:1");
            if (avTransService != null) {
                isSuccess = ControlPoint.getLastestControlPoint().subscribe(avTransService);
            }
        }
        return isSuccess;
    }

    @Override
    public void unsubscribe() {
        if (ControlPoint.getLastestControlPoint() != null) {
            ControlPoint.getLastestControlPoint().unsubscribe();
        }
    }

}
