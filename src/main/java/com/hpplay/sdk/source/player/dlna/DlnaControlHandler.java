/*
 * Runs DLNA playback commands on the thread of the given Looper and reports each outcome through a
 * DlnaControlCallback. Callers set the device, callback and session name, then post MSG_*
 * messages. handleMessage routes each message to a private method that calls the
 * DlnaActionController built in the constructor. That method then calls callback.onEvent with a
 * numeric event code and the result. The device used is the field, not anything in the message, so
 * setDevice must come first. play stores the LelinkPlayerInfo and resets retryCount, and later
 * position queries use that info to seek to its start position once.
 */
package com.hpplay.sdk.source.player.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.cybergarage.upnp.Device;
import com.hpplay.cybergarage.upnp.event.EventListener;
import com.hpplay.cybergarage.xml.XML;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.log.SourceLog;
import com.hpplay.sdk.source.protocol.DlnaMetadataBuilder;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class DlnaControlHandler extends Handler {
    private final static String TAG = "DLNAControlHandler";

    public static final int MSG_INIT = 0x1;
    public static final int MSG_PLAY = 0x2;
    public static final int MSG_PAUSE = 0x3;
    public static final int MSG_RESUME = 0x5;
    public static final int MSG_STOP = 0x6;
    public static final int MSG_SEEK = 0x7;
    public static final int MSG_GET_POSITION = 0x8;
    public static final int MSG_GET_DURATION = 0x9;
    public static final int MSG_SET_VOLUME = 0xa;
    public static final int MSG_GET_TRANSPORT_STATE = 0xb;

    private static final String NOT_IMPLEMENTED_TEXT = "NOT_IMPLEMENTED";

    private Device device;
    private DlnaController controller;
    private DlnaControlCallback callback;
    /**
     * Seconds from the last queryMediaDuration call, read by fastGoOrBack.
     */
    private int mediaDuration;
    private String sessionName;
    /**
     * Retries spent by queryMediaDuration. It is reset only by play, so once three retries are
     * used, later duration queries do not retry until the next play.
     */
    private int retryCount;
    /**
     * Info from the last play request. queryPositionInfo reads its start position and may set it
     * to null, after which getPlayerType returns 0.
     */
    private LelinkPlayerInfo playerInfo;

    /**
     * The controller is built once here with the UID Session holds at this moment.
     */
    public DlnaControlHandler(Context context, Looper looper) {
        super(looper);
        if (controller == null) {
            controller = new DlnaActionController(Session.getInstance().getUID());
        }
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setCallback(DlnaControlCallback callback) {
        this.callback = callback;
    }

    /**
     * This method and the three after it delegate to the controller, which forwards to the current
     * ControlPoint.
     */
    public void addEventListener(EventListener eventListener) {
        if (controller != null) {
            controller.addEventListener(eventListener);
        }
    }

    public void removeEventListener(EventListener eventListener) {
        if (controller != null) {
            controller.removeEventListener(eventListener);
        }
    }

    public boolean subscribe(Device device) {
        return controller != null && controller.subscribe(device);
    }

    public void unsubscribe() {
        if (controller != null) {
            controller.unsubscribe();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // MSG_SEEK carries milliseconds in arg1, MSG_PLAY a LelinkPlayerInfo in obj, and
        // MSG_SET_VOLUME any object whose toString is an integer. Other what values reach only the
        // base Handler.
        switch (msg.what) {
            case MSG_INIT:
                initDevice(device);
                break;
            case MSG_PLAY:
                play(device, (LelinkPlayerInfo) msg.obj);
                break;
            case MSG_PAUSE:
                pause(device);
                break;
            case MSG_RESUME:
                resume(device);
                break;
            case MSG_STOP:
                stop(device);
                break;
            case MSG_SEEK:
                seek(device, msg.arg1);
                break;
            case MSG_GET_POSITION:
                SourceLog.debug(TAG, "---- start get positionn ---");
                queryPositionInfo(device);
                break;
            case MSG_GET_DURATION:
                queryMediaDuration(device);
                break;
            case MSG_SET_VOLUME:
                // A null obj or non-numeric text throws here and is only logged, so no event 12 is
                // sent.
                try {
                    setVoice(device, Integer.valueOf(msg.obj.toString()));
                } catch (Exception e) {
                    SourceLog.error(TAG, e);
                }
                break;
            case MSG_GET_TRANSPORT_STATE:
                queryTransportState(device);
                break;
        }
        super.handleMessage(msg);
    }

    /**
     * Takes effect only while a player info is held, that is, after play and before
     * queryPositionInfo clears it; otherwise the value is dropped.
     */
    public void setStartPosition(int startPosition) {
        if (playerInfo != null) {
            playerInfo.setStartPosition(startPosition);
        }
    }

    /**
     * Reports max volume (event 10), current volume (event 8) and mute state (event 9), in that
     * order.
     */
    private void initDevice(Device device) {
        queryMaxVolume(device);
        queryVolume(device);
        queryMute(device);
    }

    private void queryMute(Device device) {
        if (device == null) {
            SourceLog.warn(TAG, "getMute device is null");
            return;
        }
        // A null result is still forwarded as event 9, so the callback receives null on failure.
        String isMuteStr = controller.getMute(device);
        if (isMuteStr == null) {
            SourceLog.info(TAG, "get mute failed...");
        } else {
            SourceLog.info(TAG, "get mute success");
        }
        if (callback != null) {
            callback.onEvent(9, isMuteStr);
        }
    }

    public int getPlayerType() {
        return playerInfo != null ? playerInfo.getType() : 0;
    }

    /**
     * Reports and returns -1 when device is null, 100 when the renderer gives a non-positive
     * maximum, and otherwise the parsed MaxValue. A non-integer reply throws from getMaxVolume.
     */
    public int queryMaxVolume(Device device) {
        int maxVolumn = -1;
        if (device != null) {
            maxVolumn = controller.getMaxVolume(device);
            if (maxVolumn <= 0) {
                SourceLog.debug(TAG, "get Max Volumn Value failed..");
                maxVolumn = 100;
            }
        } else {
            SourceLog.warn(TAG, "getMaxVolumn Device is null");
        }
        if (callback != null) {
            callback.onEvent(10, maxVolumn);
        }
        return maxVolumn;
    }

    /**
     * Returns false without any event when device, info or its URL is missing. Otherwise one event
     * is sent: 13 for type 103 and 1 for every other type.
     */
    private synchronized boolean play(Device device, LelinkPlayerInfo info) {
        playerInfo = info;
        retryCount = 0;
        boolean isPlaySuccess = false;
        if (device == null) {
            SourceLog.warn(TAG, "play device is null");
            return isPlaySuccess;
        }
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return isPlaySuccess;
        }
        // A single trailing '&' is removed from the info itself, so the stored playerInfo keeps
        // the shortened URL; "a=1&" becomes "a=1".
        if (info.getUrl().endsWith("&")) {
            info.setUrl(info.getUrl().substring(0, info.getUrl().length() - 1));
        }
        // The trimmed copy only goes into the metadata; setUriAndPlay below still receives
        // info.getUrl() untrimmed.
        String url = info.getUrl().trim();
        // Types other than 101, 102 and 103 send the literal "0" as metadata.
        String meta = "0";

        // Type 102 builds video metadata with the URL XML-escaped; the retry after a failure uses
        // the unescaped URL.
        if (info.getType() == 102) {

            meta = new DlnaMetadataBuilder()
                    .setPushUri(Session.getInstance().getPushUri())
                    .setCreator("DLNA-Video")
                    .setTitle("DLNA-Video")
                    .setSessionName(sessionName)
                    .setId("1")
                    .setParentId("0")
                    .setUpnpClass("object.item.videoItem")
                    .setProtocolInfo("\"http-get:*:video/mp4:*;DLNA.ORG_OP=01;\" ")
                    .setUrl(XML.escapeXMLChars(url))
                    .asVideo().build(false);

        } else if (info.getType() == 103) {
            // Type 103 is sent as image metadata with its byte size. The size comes from the file
            // at getLocalPath when no URI is set; otherwise it is counted by reading the content
            // URI stream to the end in 8192-byte chunks. A read error is logged, and the size
            // counted so far is kept.
            int length = 0;
            try {
                if (!TextUtils.isEmpty(info.getLocalPath()) && info.getLoaclUri() == null) {
                    // File.length returns a long, and the int cast wraps for files of 2 GiB or
                    // more.
                    length = (int) (new File(info.getLocalPath()).length());
                } else if (info.getLoaclUri() != null) {
                    try (InputStream inputStream = HapplayUtils.getApplication().getContentResolver().openInputStream(info.getLoaclUri())) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            length += read;
                        }
                    }
                }
            } catch (Exception e) {
                SourceLog.error(TAG, e);
            }
            meta = new DlnaMetadataBuilder()
                    .setPushUri(Session.getInstance().getPushUri())
                    .setSessionName(sessionName)
                    .setUrl(url)
                    .setSize(length)
                    .asImage().build(false);

        } else if (info.getType() == 101) {

            // Type 101 becomes audio metadata titled DLNA-Music.
            meta = new DlnaMetadataBuilder()
                    .setPushUri(Session.getInstance().getPushUri())
                    .setTitle("DLNA-Music")
                    .setSessionName(sessionName)
                    .setUrl(url)
                    .asAudio().build(false);

        }
        SourceLog.debug(TAG, "metaData---> " + meta);
        isPlaySuccess = controller.setUriAndPlay(device, info.getUrl(), meta);
        if (isPlaySuccess) {
            SourceLog.debug(TAG, "play success");
        } else {
            SourceLog.debug(TAG, "play failed");
            // Only video gets a second attempt, with the same URL but unescaped in the metadata;
            // other types report the first result.
            if (info.getType() == 102) {

                String metaLast = new DlnaMetadataBuilder()
                        .setPushUri(Session.getInstance().getPushUri())
                        .setCreator("DLNA-Video")
                        .setTitle("DLNA-Video")
                        .setSessionName(sessionName)
                        .setId("1")
                        .setParentId("0")
                        .setUpnpClass("object.item.videoItem")
                        .setProtocolInfo("\"http-get:*:video/mp4:*;DLNA.ORG_OP=01;\" ")
                        .setUrl(url)
                        .asVideo().build(false);

                isPlaySuccess = controller.setUriAndPlay(device, info.getUrl(), metaLast);
            }
            SourceLog.debug(TAG, "play agin " + isPlaySuccess);
        }
        if (callback != null) {
            if (info.getType() != 103) {
                callback.onEvent(1, isPlaySuccess);
            } else if (info.getType() == 103) {
                callback.onEvent(13, isPlaySuccess);
            }
        }

        return isPlaySuccess;
    }

    /**
     * pause, resume and stop report their results as events 2, 3 and 4. With a null device they
     * return false and send nothing.
     */
    private synchronized boolean pause(Device device) {
        boolean isSuccess = false;
        if (device == null) {
            SourceLog.warn(TAG, "pause device is null");
            return isSuccess;
        }
        isSuccess = controller.pause(device);
        SourceLog.debug(TAG, "pause isSucess-->" + isSuccess);
        if (callback != null) {
            callback.onEvent(2, isSuccess);
        }
        return isSuccess;
    }

    private synchronized boolean resume(Device device) {
        boolean isSuccess = false;
        if (device == null) {
            SourceLog.warn(TAG, "resume device is null");
            return isSuccess;
        }
        isSuccess = controller.play(device);
        if (callback != null) {
            callback.onEvent(3, isSuccess);
        }
        return isSuccess;
    }

    private synchronized boolean stop(Device device) {
        boolean isSuccess = false;
        if (device == null) {
            SourceLog.warn(TAG, "stop device is null");
            return isSuccess;
        }
        isSuccess = controller.stop(device);
        if (callback != null) {
            callback.onEvent(4, isSuccess);
        }
        return isSuccess;
    }

    /**
     * Event 8 is sent before the check, so the callback sees -1 on failure; a null device returns
     * false without an event.
     */
    public boolean queryVolume(Device device) {
        boolean isSuccess = true;
        if (device == null) {
            SourceLog.warn(TAG, "updateVoice device is null");
            return false;
        }
        int currentVolume = controller.getVolume(device);
        SourceLog.debug(TAG, "currentVoice-->" + currentVolume);
        if (callback != null) {
            callback.onEvent(8, currentVolume);
        }
        if (currentVolume == -1) {
            SourceLog.info(TAG, "get current voice failed");
            isSuccess = false;
        } else {
            isSuccess = true;
            SourceLog.info(TAG, "get current voice success");
        }
        return isSuccess;
    }

    /**
     * Queues MSG_SEEK instead of seeking inline, so the seek runs after this message finishes on
     * the same looper. Any exception is logged and swallowed.
     */
    private synchronized void queryPositionInfo(Device device) {
        if (device == null) {
            SourceLog.debug(TAG, "getPositionInfo device is null");
            return;
        }
        try{
            HashMap<String, Long> map = controller.getPositionInfo(device);
            if (callback != null && map != null) {
                SourceLog.debug(TAG, "Get position info and the value is " + map.size());

                // When a duration above zero is reported and a start position is set, a seek to it
                // is queued and playerInfo is dropped so it happens only once. For example, start
                // position 30 gives arg1 30000 ms. The map is reported as event 6 either way.
                if (playerInfo != null
                        && playerInfo.getStartPosition() > 0
                        && map.get(DlnaActionController.DURATION_KEY) > 0) {
                    //seek to the start position once a duration is reported
                    Message msg = Message.obtain();
                    msg.what = MSG_SEEK;
                    msg.arg1 = playerInfo.getStartPosition() * 1000;
                    sendMessage(msg);
                    SourceLog.debug(TAG, "start seek to startPosition : " + playerInfo.getStartPosition());
                    playerInfo = null;
                }
                callback.onEvent(6, map);
            } else if (map == null && playerInfo != null && playerInfo.getStartPosition() > 0) {
                SourceLog.debug(TAG, "-- send seek to startPosition msg --");

                //if position info is null & startPosition >0
                Message msg = Message.obtain();
                msg.what = MSG_SEEK;
                msg.arg1 = playerInfo.getStartPosition() * 1000;
                playerInfo.setStartPosition(0);
                sendMessage(msg);
            } else {
                SourceLog.debug(TAG, "start seek to startPosition : " + (map == null) + "  " + (callback == null));
            }
        }catch (Exception e){
            SourceLog.error(TAG,e);
        }
    }

    /**
     * An empty, NOT_IMPLEMENTED or non-positive duration makes this call sleep one second and call
     * itself, up to three retries in all since play. Each nesting level still sends event 7 with
     * the mediaDuration field. So a failure followed by a success sends the new value twice, inner
     * call first.
     */
    private synchronized void queryMediaDuration(Device device) {
        if (device == null) {
            SourceLog.warn(TAG, "getMediaDuration device is null");
            return;
        }
        String durationStrig = controller.getMediaDuration(device);
        int intLength = parseDuration(durationStrig);
        mediaDuration = intLength;
        SourceLog.info(TAG, "Get media duration and the value is " + intLength);

        if (TextUtils.isEmpty(durationStrig) || NOT_IMPLEMENTED_TEXT.equals(durationStrig) || intLength <= 0) {
            try {
                // Sleeping on the handler thread holds back every other queued message for that
                // second.
                Thread.sleep(1000);
                SourceLog.warn(TAG, "Get media duration failed, retry later.Duration:" + durationStrig + "intLength:" + intLength);
                if (retryCount < 3) {
                    retryCount++;
                    queryMediaDuration(device);
                }
            } catch (InterruptedException e) {
                SourceLog.error(TAG, e);
            }
        }
        if (callback != null) {
            callback.onEvent(7, mediaDuration);
        }
    }

    /**
     * Event 12 carries the requested volume on success and -1 on failure.
     */
    private synchronized void setVoice(Device device, int volume) {
        if (device == null) {
            SourceLog.warn(TAG, "setVoice device is null");
            return;
        }
        boolean isSuccess = controller.setVolume(device, volume);
        if (callback != null) {
            callback.onEvent(12, isSuccess ? volume : -1);
        }
    }

    /**
     * Accepts "H:MM:SS" or "M:SS" and returns seconds. For example, "01:02:03" gives 3723.
     * Fractional seconds such as "00:00:05.000" are truncated, and any other shape, along with null or
     * empty input, gives 0.
     */
    public static int parseDuration(String durationStrig) {
        // Parts are added as they parse, so a bad part keeps what came before it: "01:xx:05" gives
        // 3600, not 0. A NumberFormatException from Double.parseDouble is caught as well.
        int result = 0;
        if (!TextUtils.isEmpty(durationStrig)) {
            String[] durations = durationStrig.split(":");
            try {
                if (durations.length == 3) {
                    result += 60 * 60 * Integer.parseInt(durations[0]);
                    result += 60 * Integer.parseInt(durations[1]);
                    result += (int) Double.parseDouble(durations[2]);
                } else if (durations.length == 2) {
                    result += 60 * Integer.parseInt(durations[0]);
                    result += (int) Double.parseDouble(durations[1]);
                }
            } catch (NumberFormatException e) {
                SourceLog.error(TAG, e);
            }
        }
        return result;
    }

    /**
     * Pads 0 to 9 with a leading zero and returns 10 to 60 unchanged, so 7 gives "07"; negatives
     * and values above 60 give "00".
     */
    public static String formatTwoDigits(int time) {
        SourceLog.debug(TAG, "unitFormat");
        String retStr = "00";
        if (time >= 0 && time < 10) {
            retStr = "0" + Integer.toString(time);
        } else if (time >= 10 && time <= 60) {
            retStr = "" + time;
        }
        return retStr;
    }

    /**
     * Returns "" with no event for a null device. Otherwise the controller's value, which is null
     * on any failure, goes out as event 11.
     */
    private synchronized String queryTransportState(Device device) {
        String transportState = "";
        if (device == null) {
            SourceLog.warn(TAG, "getTransportState device is null");
            return transportState;
        }
        transportState = controller.getTransportState(device);
        SourceLog.info(TAG, "Get transportState :" + transportState);
        if (callback != null) {
            callback.onEvent(11, transportState);
        }
        return transportState;
    }

    private synchronized void fastGoOrBack(Device device, String durationStrig, boolean isFastGo) {
        SourceLog.debug(TAG, "fastGoOrBack");
        if (isFastGo == true) {
            if ((parseDuration(durationStrig) + 10) > mediaDuration) {
            }
        } else if ((parseDuration(durationStrig) - 10) < 0) {
        }
    }

    /**
     * milliSeconds comes from msg.arg1, widened to long. HapplayUtils.millisToFormat turns it into
     * a time string before the controller tries REL_TIME and then ABS_TIME. Event 5 reports the
     * result.
     */
    private synchronized void seek(Device device, long milliSeconds) {
        if (device == null) {
            SourceLog.warn(TAG, "seek device is null");
            return;
        }
        String realTime = HapplayUtils.millisToFormat(milliSeconds);
        SourceLog.info("seek", "seek target p " + realTime);
        boolean isSuccess = controller.seek(device, realTime);
        if (isSuccess) {
            SourceLog.info(TAG, "seek success");
        } else {
            SourceLog.info(TAG, "seek failed..");
        }
        if (callback != null) {
            callback.onEvent(5, isSuccess);
        }
    }

    /**
     * Converts seconds to "HH:MM:SS". Zero or less gives "00:00:00", under an hour keeps the hours
     * at "00", and more than 99 hours gives "99:59:59". For example, 3723 gives minute 62, hence
     * hour 1, minute 2, second 3 and "01:02:03".
     */
    public static String secToTime(int time) {
        SourceLog.debug(TAG, "secToTime");
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) return "00:00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + formatTwoDigits(minute) + ":" + formatTwoDigits(second);
            } else {
                hour = minute / 60;
                if (hour > 99) return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = formatTwoDigits(hour) + ":" + formatTwoDigits(minute) + ":" + formatTwoDigits(second);
            }
        }
        return timeStr;
    }
}
