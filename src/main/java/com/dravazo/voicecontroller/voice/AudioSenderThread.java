/*
 * Takes chunks from the shared audio queue on a background-priority thread, Base64-encodes each
 * one, wraps it in a JSON message of type 11 and sends it through ControllerManager. The thread
 * blocks on the queue until a chunk arrives and ends only when requestStop interrupts it.
 */
package com.dravazo.voicecontroller.voice;

import android.os.Process;
import android.util.Base64;

import com.baidu.roocore.imp.ControllerManager;
import com.dravazo.voicecontroller.utils.LogUtils;

import java.util.concurrent.BlockingQueue;

public class AudioSenderThread extends Thread {

    private static final String TAG = AudioSenderThread.class.getName();

    private boolean stopRequested;
    private final BlockingQueue<byte[]> audioQueue;

    AudioSenderThread(BlockingQueue<byte[]> audioQueue) {
        this.audioQueue = audioQueue;
    }

    void requestStop() {
        stopRequested = true;
        this.interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        long startTimestamp;
        while (true) {
            startTimestamp = System.currentTimeMillis();
            byte[] audio;
            try {
                audio = audioQueue.take();
            } catch (InterruptedException e) {
                // On a requested stop, chunks still in the queue are discarded rather than sent.
                // Any other interrupt just goes back to waiting.
                if (stopRequested) {
                    audioQueue.clear();
                    return;
                }
                continue;
            }
            LogUtils.log(TAG, "Idle wait time %1$s 'ms", System.currentTimeMillis() - startTimestamp);

            startTimestamp = System.currentTimeMillis();
            // NO_WRAP keeps line breaks out of the encoded text.
            String audioBase64 = Base64.encodeToString(audio, Base64.NO_WRAP);
            LogUtils.log(TAG, "Encoding time %1$s 'ms", System.currentTimeMillis() - startTimestamp);

            startTimestamp = System.currentTimeMillis();
            // The encoded text becomes the voiceBytes string, and the message is turned into bytes
            // with the platform default charset.
            String msg = "{\"version\":1,\"type\":11,\"content\":{\"voiceBytes\":\"" + audioBase64 + "\"}}";

            ControllerManager.instance.send(msg.getBytes());
            LogUtils.log(TAG, "Send time time %1$s 'ms", System.currentTimeMillis() - startTimestamp);
        }
    }
}
