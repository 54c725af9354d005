/*
 * Stand-in for the Lelink (hpplay) casting SDK's entry point (not served):
 * com.hpplay.sdk.source.api.LelinkSourceSDK. A plain device driver:
 * - bindSdk keeps the context and binds (the app id and secret are not checked);
 * - startBrowse reports one receiver per address in the system property "tvbox.hosts"
 *   (comma separated, e.g. 127.0.0.1); with none configured it finds none;
 * - connect succeeds when the receiver's DLNA port (system property "tvbox.dlna.port", default
 *   49152) takes a TCP connection;
 * - startPlayMedia / pause / resume / stopPlay / seekTo / setVolume go to the receiver as UPnP
 *   AVTransport / RenderingControl requests through the tree's DlnaControlHandler, whose results
 *   come back to the player listener; the duration is asked once playing starts, position and
 *   transport state are polled once a second (the receiver stand-in: stub/tvbox/DlnaReceiver);
 * - startMirror starts a mirror session on the connected receiver (no screen frames are sent).
 * Listener calls arrive on the stand-in's worker thread.
 */
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.cybergarage.upnp.ControlPoint;
import com.hpplay.cybergarage.upnp.Device;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.log.SourceLog;
import com.hpplay.sdk.source.player.dlna.DlnaActionController;
import com.hpplay.sdk.source.player.dlna.DlnaControlCallback;
import com.hpplay.sdk.source.player.dlna.DlnaControlHandler;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LelinkSourceSDK {
    private static final String TAG = "LelinkSourceSDK";
    public static final String HOSTS_PROPERTY = "tvbox.hosts";
    public static final String DLNA_PORT_PROPERTY = "tvbox.dlna.port";
    public static final int DEFAULT_DLNA_PORT = 49152;

    private static LelinkSourceSDK instance;

    private final Handler worker;
    private final DlnaControlHandler dlna;
    private volatile IBrowseListener browseListener;
    private volatile IConnectListener connectListener;
    private volatile ILelinkPlayerListener playerListener;
    private volatile LelinkServiceInfo connected;
    private volatile boolean mirroring;
    private volatile boolean polling;
    private volatile boolean seenPlaying;
    private volatile int maxVolume = 100;
    private volatile int lastSeekSeconds;
    private boolean debug;

    public static synchronized LelinkSourceSDK getInstance() {
        if (instance == null) {
            instance = new LelinkSourceSDK();
        }
        return instance;
    }

    private LelinkSourceSDK() {
        HandlerThread thread = new HandlerThread("lelink-sdk");
        thread.setDaemon(true);
        thread.start();
        worker = new Handler(thread.getLooper());
        new ControlPoint();
        dlna = new DlnaControlHandler(null, thread.getLooper());
        dlna.setSessionName("Lelink");
        dlna.setCallback(dlnaCallback);
    }

    public void bindSdk(Context context, String appId, String appSecret, IBindSdkListener listener) {
        HapplayUtils.setApplication(context);
        if (listener != null) {
            // The listener hears success at once, on the calling thread, whatever the app id and
            // secret are; the real SDK reports the outcome of checking the app's credentials, so
            // there it can be false.
            listener.onBindCallback(true);
        }
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    /** The receivers named by "tvbox.hosts". */
    public static List<LelinkServiceInfo> configuredReceivers() {
        List<LelinkServiceInfo> list = new ArrayList<>();
        String hosts = System.getProperty(HOSTS_PROPERTY, "");
        int port = Integer.getInteger(DLNA_PORT_PROPERTY, DEFAULT_DLNA_PORT);
        for (String host : hosts.split("[,\\s]+")) {
            if (!TextUtils.isEmpty(host)) {
                list.add(new LelinkServiceInfo("电视盒子 (" + host + ")", host, port));
            }
        }
        return list;
    }

    public void startBrowse() {
        worker.post(new Runnable() {
            @Override
            public void run() {
                List<LelinkServiceInfo> list = configuredReceivers();
                if (debug) {
                    SourceLog.debug(TAG, "browse found " + list);
                }
                IBrowseListener l = browseListener;
                if (l != null) {
                    // There is one call per startBrowse, with the whole configured list; the real
                    // SDK searches the network and can call onBrowse again as more receivers
                    // appear, until stopBrowse.
                    l.onBrowse(1, list);
                }
            }
        });
    }

    /** A browse is one pass, so there is nothing left to stop. */
    public void stopBrowse() {
    }

    public void connect(final LelinkServiceInfo info) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                IConnectListener l = connectListener;
                if (info == null) {
                    return;
                }
                boolean reachable;
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(info.getIp(), info.getPort()), 2000);
                    reachable = true;
                } catch (Exception e) {
                    reachable = false;
                }
                if (reachable) {
                    connected = info;
                    dlna.setDevice(new Device(info.getIp(), info.getPort()));
                    dlna.sendEmptyMessage(DlnaControlHandler.MSG_INIT);
                    if (l != null) {
                        l.onConnect(info, 1);
                    }
                } else if (l != null) {
                    l.onDisconnect(info, 212010, 212011);
                }
            }
        });
    }

    public void disConnect(final LelinkServiceInfo info) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                polling = false;
                mirroring = false;
                if (info != null && info.equals(connected)) {
                    connected = null;
                    dlna.setDevice(null);
                    IConnectListener l = connectListener;
                    if (l != null) {
                        l.onDisconnect(info, 212000, 0);
                    }
                }
            }
        });
    }

    public void startMirror(final LelinkPlayerInfo info) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener l = playerListener;
                LelinkServiceInfo target = info == null ? null : info.getLelinkServiceInfo();
                if (connected == null || (target != null && !target.equals(connected))) {
                    if (l != null) {
                        l.onError(211000, 211004);
                    }
                    return;
                }
                mirroring = true;
                if (l != null) {
                    l.onLoading();
                    l.onStart();
                }
            }
        });
    }

    public void startPlayMedia(final LelinkPlayerInfo info) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                ILelinkPlayerListener l = playerListener;
                if (connected == null) {
                    if (l != null) {
                        l.onError(210000, 210004);
                    }
                    return;
                }
                mirroring = false;
                seenPlaying = false;
                if (l != null) {
                    l.onLoading();
                }
                Message.obtain(dlna, DlnaControlHandler.MSG_PLAY, info).sendToTarget();
            }
        });
    }

    public void pause() {
        dlna.sendEmptyMessage(DlnaControlHandler.MSG_PAUSE);
    }

    public void resume() {
        dlna.sendEmptyMessage(DlnaControlHandler.MSG_RESUME);
    }

    public void stopPlay() {
        worker.post(new Runnable() {
            @Override
            public void run() {
                polling = false;
                if (mirroring) {
                    mirroring = false;
                    ILelinkPlayerListener l = playerListener;
                    if (l != null) {
                        l.onStop();
                    }
                } else {
                    dlna.sendEmptyMessage(DlnaControlHandler.MSG_STOP);
                }
            }
        });
    }

    /** position in seconds. */
    public void seekTo(int position) {
        lastSeekSeconds = position;
        Message.obtain(dlna, DlnaControlHandler.MSG_SEEK, position * 1000, 0).sendToTarget();
    }

    public void setVolume(int volume) {
        Message.obtain(dlna, DlnaControlHandler.MSG_SET_VOLUME, volume).sendToTarget();
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (polling) {
                dlna.sendEmptyMessage(DlnaControlHandler.MSG_GET_POSITION);
                dlna.sendEmptyMessage(DlnaControlHandler.MSG_GET_TRANSPORT_STATE);
                worker.postDelayed(this, 1000);
            }
        }
    };

    private void startPolling() {
        if (!polling) {
            polling = true;
            worker.postDelayed(poll, 1000);
        }
    }

    private final DlnaControlCallback dlnaCallback = new DlnaControlCallback() {
        @Override
        public void onEvent(int code, Object value) {
            ILelinkPlayerListener l = playerListener;
            boolean ok = value instanceof Boolean && (Boolean) value;
            switch (code) {
                case 1:
                case 13:
                    if (ok) {
                        dlna.sendEmptyMessage(DlnaControlHandler.MSG_GET_DURATION);
                        startPolling();
                        if (l != null) l.onStart();
                    } else if (l != null) {
                        l.onError(210010, 210012);
                    }
                    break;
                case 2:
                    if (l != null) {
                        if (ok) l.onPause(); else l.onError(210020, 210012);
                    }
                    break;
                case 3:
                    if (ok) {
                        startPolling();
                        if (l != null) l.onStart();
                    } else if (l != null) {
                        l.onError(210040, 210012);
                    }
                    break;
                case 4:
                    polling = false;
                    if (l != null) {
                        if (ok) l.onStop(); else l.onError(210030, 210012);
                    }
                    break;
                case 5:
                    if (ok && l != null) l.onSeekComplete(lastSeekSeconds);
                    break;
                case 6:
                    if (l != null && value instanceof Map) {
                        Map<?, ?> map = (Map<?, ?>) value;
                        Object duration = map.get(DlnaActionController.DURATION_KEY);
                        Object position = map.get(DlnaActionController.POSITION_KEY);
                        l.onPositionUpdate(duration == null ? 0 : (Long) duration, position == null ? 0 : (Long) position);
                    }
                    break;
                case 10:
                    if (value instanceof Integer && (Integer) value > 0) maxVolume = (Integer) value;
                    break;
                case 11:
                    if ("PLAYING".equals(value)) {
                        seenPlaying = true;
                    } else if ("STOPPED".equals(value) && seenPlaying && polling) {
                        polling = false;
                        seenPlaying = false;
                        if (l != null) l.onCompletion();
                    }
                    break;
                case 12:
                    if (l != null && value instanceof Integer && (Integer) value >= 0) {
                        l.onVolumeChanged((Integer) value / (float) maxVolume);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
