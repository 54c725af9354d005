/*
 * Pairs a microphone-reading thread with a sending thread through a bounded queue of ten byte
 * chunks, so recorded audio flows from the recorder, through the queue, to the sender.
 */
package com.dravazo.voicecontroller.voice;

import java.util.concurrent.LinkedBlockingQueue;

public class VoiceStreamController {

    private final AudioRecorderThread recorderThread;
    private final AudioSenderThread senderThread;

    public VoiceStreamController() {
        LinkedBlockingQueue<byte[]> voiceLinkedBlockingQueue = new LinkedBlockingQueue<>(10);
        recorderThread = new AudioRecorderThread(voiceLinkedBlockingQueue);
        senderThread = new AudioSenderThread(voiceLinkedBlockingQueue);
    }

    public void start() {
        // The sender starts first so a consumer is already waiting. Both are Thread objects, so
        // start may be called only once per controller instance.
        senderThread.start();
        recorderThread.start();
    }

    public void stop() {
        recorderThread.requestStop();
        senderThread.requestStop();
    }

    public void resumeRecording() {
        recorderThread.startRecording();
    }

    public void pauseRecording() {
        recorderThread.stopRecording();
    }
}
