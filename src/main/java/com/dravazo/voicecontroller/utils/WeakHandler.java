package com.dravazo.voicecontroller.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner (an activity, fragment or manager) through a weak reference, so a
 * queued or delayed message does not keep a destroyed owner alive. It runs on the looper of the
 * thread that builds it. Once the owner is gone, messages are dropped; while it lives, each one is
 * handed to handleMessage(Message, int) with its what code.
 *
 * @param <T> the owner's type
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> ownerReference;

    public WeakHandler(T owner) {
        super();
        ownerReference = new WeakReference<>(owner);
    }

    /**
     * @return the owner, or null once it has been collected
     */
    public T getOwner() {
        return ownerReference.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        if (getOwner() == null) {
            return;
        }
        handleMessage(msg, msg.what);
    }

    /**
     * Handles one message while the owner is still alive.
     *
     * @param msg  the message
     * @param what msg.what
     */
    protected abstract void handleMessage(Message msg, int what);
}
