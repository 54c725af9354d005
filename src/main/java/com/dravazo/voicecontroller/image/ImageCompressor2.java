/*
 * Compresses one picture into a new JPEG in the app cache, off the main thread. The builder fields
 * are set first and then read by the worker thread that launch starts. Every listener call goes
 * through one main-looper handler, so it runs on the main thread in the order it was posted. A
 * path that is not an image fails before any thread starts.
 */
package com.dravazo.voicecontroller.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Front end to {@link ImageCompressor}: with(context).load(path).setQuality(q)
 * .setCompressListener(l).launch() compresses one picture on a worker thread into the app cache
 * and reports onStart, then onSuccess(file) or onError(e), on the main thread.
 */
public class ImageCompressor2 {
    /**
     * Sub-folder of the cache dir that receives the output files.
     */
    private static final String CACHE_DIR = "image_compress";
    private static final int DEFAULT_QUALITY = 60;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String path;
    private int quality = DEFAULT_QUALITY;
    private CompressListener compressListener;

    private ImageCompressor2(Context context) {
        // Keeps the application context when there is one and falls back to the given context.
        // Only getCacheDir is read from it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageCompressor2 with(Context context) {
        return new ImageCompressor2(context);
    }

    public ImageCompressor2 load(String path) {
        this.path = path;
        return this;
    }

    /**
     * JPEG quality of the output, 0-100.
     */
    public ImageCompressor2 setQuality(int quality) {
        // Passed to ImageCompressor unchanged; no range check is made here.
        this.quality = quality;
        return this;
    }

    public ImageCompressor2 setCompressListener(CompressListener compressListener) {
        this.compressListener = compressListener;
        return this;
    }

    public void launch() {
        // A non-image path reports only onError: onStart is never posted and no thread is started.
        if (!ImageUtils.isImageFile(path)) {
            postError(new IllegalArgumentException("not an image file: " + path));
            return;
        }
        // onStart is posted before the worker starts, and later posts go to the same handler, so
        // it always reaches the listener before onSuccess or onError.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the callback runs, so a listener set after launch
                // still receives it.
                if (compressListener != null) {
                    compressListener.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageCompressor compressor = new ImageCompressor(path, newOutputFile());
                    // The quality chosen by the builder, 60 unless setQuality changed it.
                    compressor.quality = quality;
                    final File result = compressor.compress();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (compressListener != null) {
                                compressListener.onSuccess(result);
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // IOException and RuntimeException from creating the cache folder or
                    // compressing both end here. The worker thread then finishes and the listener
                    // gets onError.
                    postError(e);
                }
            }
        }, "ImageCompressor2").start();
    }

    private File newOutputFile() throws IOException {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        // The folder is created only when it is missing. If mkdirs fails, the IOException is
        // caught in launch and reported as onError.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The name is the current millisecond count, an underscore and a random 0-999, for example
        // 12345_678.jpg.
        return new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
    }

    private void postError(final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (compressListener != null) {
                    compressListener.onError(e);
                }
            }
        });
    }
}
