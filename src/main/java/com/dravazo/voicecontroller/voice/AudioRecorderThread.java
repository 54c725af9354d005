/*
 * Reads 16 kHz mono 16-bit PCM from the microphone in 1024-byte chunks and puts a copy of each
 * chunk on the shared queue for the sender. The thread polls every 100 ms until startRecording
 * puts the recorder into the recording state, and it goes back to polling after stopRecording.
 * requestStop ends the loop by setting a flag and then interrupting the thread.
 */
package com.dravazo.voicecontroller.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dravazo.voicecontroller.utils.LogUtils;

import java.util.concurrent.BlockingQueue;

public class AudioRecorderThread extends Thread {

    private static final String TAG = AudioRecorderThread.class.getName();

    private static final int SAMPLE_RATE = 16000;
    private static final int BUFFER_SIZE = 1024;

    private final AudioRecord recorder;
    /**
     * Set by requestStop before the interrupt, so the run loop can tell a stop request from any
     * other interruption.
     */
    private boolean stopRequested;
    private final BlockingQueue<byte[]> audioQueue;

    AudioRecorderThread(BlockingQueue<byte[]> audioQueue) {

        this.audioQueue = audioQueue;

        int buffSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Rounds up to the next multiple of 640 and always adds one step: a minimum of 1000 gives
        // 1280, and 1280 gives 1920.
        buffSize = ((buffSize / 640) + 1) * 640;
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, buffSize);
    }

    void startRecording() {
        // If the AudioRecord failed to initialize, both startRecording and stopRecording return
        // without touching it.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            LogUtils.log(TAG, "star failed as not ini");
            return;
        }
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            recorder.startRecording();
        }
    }

    void stopRecording() {
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            recorder.stop();
        }
    }

    void requestStop() {
        stopRequested = true;
        this.interrupt();
    }

    @Override
    public void run() {

        byte[] buffer = new byte[BUFFER_SIZE];

        while (true) {
            long startTimestamp = System.currentTimeMillis();
            while (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                try {
                    // An interrupt without a stop request only cuts this sleep short, and polling
                    // continues.
                    sleep(100);
                } catch (InterruptedException e) {
                    if (stopRequested) {
                        recorder.release();
                        return;
                    }
                }
            }
            LogUtils.log(TAG, "Recording wait time %1$s 'ms", System.currentTimeMillis() - startTimestamp);

            startTimestamp = System.currentTimeMillis();
            // add throws once all ten queue slots are full. That exception, like a failed read, is
            // caught below: the chunk is dropped and the loop carries on unless a stop was
            // requested.
            try {
                int readSize = recorder.read(buffer, 0, BUFFER_SIZE);
                LogUtils.log(TAG, "Recording wait size", readSize);
                if (readSize > 0) {
                    // the buffer is reused for the next read, so queue a copy
                    audioQueue.add(buffer.clone());
                }
            } catch (Exception e) {
                if (stopRequested) {
                    recorder.release();
                    return;
                }
            }
            LogUtils.log(TAG, "Recording read time %1$s 'ms", System.currentTimeMillis() - startTimestamp);
        }
    }
}
