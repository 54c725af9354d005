/*
 * Builds key and voice commands as JSON and hands them to NettyUtil for sending. It is a lazily
 * created singleton. Every send funnels into the synchronized sendKeyCommand, which reuses one
 * KeyCodeEntity, gives it a type and a fresh Message, and serializes it with Gson. The voice
 * helpers use keycode 8 with KEY_STREAM.
 */
package com.dravazo.voicecontroller.activity.netty;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 组装键值并发送给netty服务器
 */
public final class KeyCodeSender {
    private static final String TAG = "NT-KeyCodeSender";

    /**
     * The annotation has source retention and only marks int parameters. The values 1 to 3 are
     * what is written as the type field in the JSON.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeyType {
        int KEY_PRESS = 1;
        int KEY_STREAM = 2;
        int KEY_RELEASE = 3;
    }

    private Gson gson;
    private KeyCodeEntity entity = null;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static KeyCodeSender instance;

    private KeyCodeSender() {
        gson = new Gson();
    }

    public static KeyCodeSender getInstance() {
        if (instance == null) {
            synchronized (KeyCodeSender.class) {
                if (instance == null) {
                    instance = new KeyCodeSender();
                }
            }
        }
        return instance;
    }

    public void sendKeyPress(int keycode, @NonNull String keyEvent) {
        sendKeyCommand(keycode, KeyType.KEY_PRESS, keyEvent, 0);
    }

    public void sendKeyRelease(int keycode, @NonNull String keyEvent) {
        sendKeyCommand(keycode, KeyType.KEY_RELEASE, keyEvent, 0);
    }

    public void sendKeyStream(int keycode, @NonNull String keyEvent, int streamLength) {
        sendKeyCommand(keycode, KeyType.KEY_STREAM, keyEvent, streamLength);
    }

    // 通知语音开始
    public void sendVoiceStartNotice() {
        // This announces voice start with length 0, while sendVoiceStart uses a different event
        // name and carries the real byte count.
        sendKeyStream(8, "onVoiceStart", 0);
    }

    // 语音开始，发送长度信息
    public void sendVoiceStart(int streamLength) {
        sendKeyStream(8, "voiceStart", streamLength);
    }

    /**
     * Synchronized because entity is shared and mutated; without the lock, two callers could
     * serialize each other's content. Stream length is set only for KEY_STREAM. Any exception is
     * printed, and the caller is not told.
     */
    public synchronized void sendKeyCommand(int keycode, @KeyType int keyType, @NonNull String keyEvent, int streamLength) {
        try {
            Log.d(TAG, String.format("sendKeyCommand: type:%s,keycode:%s,length:%s", keyType, keycode, streamLength));
            if (entity == null) {
                entity = new KeyCodeEntity();
            }
            entity.setType(keyType);
            KeyCodeEntity.Message message = new KeyCodeEntity.Message();
            message.setKeyCode(keycode);
            message.setKeyEvent(keyEvent);
            if (keyType == KeyType.KEY_STREAM) {
                message.setStreamlength(streamLength);
            }
            entity.setContent(message);
            if (gson == null) {
                gson = new Gson();
            }
            String json = gson.toJson(entity);
            NettyUtil.getInstance().sendMessage(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
