package com.dravazo.voicecontroller.activity.netty;

import android.util.Log;

import com.dravazo.voicecontroller.utils.MainThreadPoster;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the life of the link to the box. The netty handlers report what happens on the channel
 * (connected, heartbeat sent, server hello, channel gone); registered screens hear "alive" for the
 * first three and "dead" for the last. Reports arrive on the netty I/O thread and are handed to the
 * callbacks on the main thread, so the callback list is only touched there.
 */
public final class NettyLifeWatcher {

    private static final String TAG = "NT-NettyLifeWatcher";

    private static volatile NettyLifeWatcher instance;

    private final List<OnDlnaLifeCallback> callbacks = new ArrayList<>();

    /**
     * Screens implement one pair: onDlnaAlive/onDlnaDead (remote control) or onHeartBeat/onDied
     * (home device bar); the first pair hands on to the second by default.
     */
    public interface OnDlnaLifeCallback {
        default void onDlnaAlive() {
            onHeartBeat();
        }

        default void onDlnaDead() {
            onDied();
        }

        default void onHeartBeat() {
        }

        default void onDied() {
        }
    }

    private NettyLifeWatcher() {
    }

    public static NettyLifeWatcher getInstance() {
        if (instance == null) {
            synchronized (NettyLifeWatcher.class) {
                if (instance == null) {
                    instance = new NettyLifeWatcher();
                }
            }
        }
        return instance;
    }

    // ---- reports from the link ----

    public void onConnected() {
        Log.d(TAG, "onConnected");
        markAlive();
    }

    public void onHeartbeatSent() {
        markAlive();
    }

    public void onHelloReceived() {
        Log.d(TAG, "onHelloReceived");
        markAlive();
    }

    public void onChannelInactive() {
        Log.d(TAG, "onChannelInactive");
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                for (OnDlnaLifeCallback callback : new ArrayList<>(callbacks)) {
                    callback.onDlnaDead();
                }
            }
        });
    }

    private void markAlive() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                for (OnDlnaLifeCallback callback : new ArrayList<>(callbacks)) {
                    callback.onDlnaAlive();
                }
            }
        });
    }

    // ---- registration (main thread) ----

    public void addLifeCallback(OnDlnaLifeCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeLifeCallback(OnDlnaLifeCallback callback) {
        callbacks.remove(callback);
    }

    public void addCallback(OnDlnaLifeCallback callback) {
        addLifeCallback(callback);
    }

    public void removeCallback(OnDlnaLifeCallback callback) {
        removeLifeCallback(callback);
    }

    /**
     * Drops every registered callback.
     */
    public void release() {
        callbacks.clear();
    }
}
