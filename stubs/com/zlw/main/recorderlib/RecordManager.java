/*
 * Stand-in for ZlwAudioRecorder's entry point (not served): com.zlw.main.recorderlib.RecordManager.
 * start() records from the microphone with android.media.AudioRecord (the config's sample rate,
 * encoding, mono) on its own thread into a new raw PCM file in the record directory; stop() ends
 * it and, on that thread, hands the file to the RecordResultListener (not told when nothing
 * was recorded).
 */
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static final String TAG = "RecordManager";
    private static volatile RecordManager instance;

    private Application context;
    private boolean showLog;
    private RecordConfig config = new RecordConfig();
    private RecordResultListener resultListener;
    private volatile boolean recording;
    private Thread thread;

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application, boolean showLog) {
        this.context = application;
        this.showLog = showLog;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordDir(String dir) {
        config.setRecordDir(dir);
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public synchronized void start() {
        if (recording) {
            return;
        }
        final RecordConfig cfg = config;
        String dir = cfg.getRecordDir() != null ? cfg.getRecordDir()
                : (context != null ? context.getFilesDir().getAbsolutePath() : ".");
        final File file = new File(dir, "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
                .format(new Date()) + cfg.getFormat().getExtension());
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(cfg, file);
            }
        }, "RecordManager");
        thread.start();
    }

    public synchronized void stop() {
        recording = false;
    }

    private void record(RecordConfig cfg, File file) {
        int minSize = AudioRecord.getMinBufferSize(cfg.getSampleRate(), cfg.getChannelConfig(), cfg.getEncodingConfig());
        int bufferSize = Math.max(minSize, 2048);
        AudioRecord audioRecord = null;
        long written = 0;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, cfg.getSampleRate(),
                    cfg.getChannelConfig(), cfg.getEncodingConfig(), bufferSize);
            byte[] buffer = new byte[bufferSize];
            try (OutputStream out = new FileOutputStream(file)) {
                audioRecord.startRecording();
                while (recording) {
                    int n = audioRecord.read(buffer, 0, buffer.length);
                    if (n > 0) {
                        out.write(buffer, 0, n);
                        written += n;
                    } else if (n < 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A failed recording is only logged here, and no listener hears of it. The library
            // also offers a state listener with an error callback, which this stub lacks.
            Log.e(TAG, "record failed", e);
        } finally {
            recording = false;
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException ignored) {
                }
                audioRecord.release();
            }
        }
        if (showLog) {
            Log.d(TAG, "recorded " + written + " bytes to " + file);
        }
        RecordResultListener listener = resultListener;
        if (written > 0 && listener != null) {
            listener.onResult(file);
        }
    }
}
