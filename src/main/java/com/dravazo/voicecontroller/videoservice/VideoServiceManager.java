package com.dravazo.voicecontroller.videoservice;

import android.util.Log;

import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.videodispatch.PlayUrlUtils;
import com.elteren.http.Logger;
import com.elteren.http.media.LocalFileServer;
import com.elteren.http.media.MediaHandler;
import com.video.drm.VideoServer;

import java.io.File;

/**
 * Runs the phone's local video servers: the file server on port 8999 that serves a downloaded
 * playlist at http://host:8999/<absolute path>, from the two playlist folders only, and the DRM
 * stream server on port 5080 that LicenseHelper.buildStreamUrl points at. start() is safe to call
 * on every play: a server already running is kept; stop() shuts both down.
 */
public final class VideoServiceManager {

    private static final String TAG = "VideoServiceManager";
    public static final int FILE_PORT = 8999;
    public static final int DRM_PORT = 5080;

    private static LocalFileServer fileServer;
    private static VideoServer drmServer;

    private VideoServiceManager() {
    }

    public static synchronized void start() {
        if (fileServer == null) {
            MediaHandler.roots = new File[]{new File(AppContext.getContext().getCacheDir(), "premiere"),
                    new File(PlayUrlUtils.PREMIERE_DIR)};
            fileServer = new LocalFileServer(FILE_PORT) {
            };
            fileServer.setLogger(new Logger() {
                @Override
                public void log(String tag) {
                    Log.i(TAG, tag);
                }

                @Override
                public void log(String tag, Throwable throwable) {
                    Log.e(TAG, tag, throwable);
                }
            });
            fileServer.setDaemon(true);
            fileServer.start();
        }
        if (drmServer == null) {
            drmServer = new VideoServer(DRM_PORT);
            drmServer.setDaemon(true);
            drmServer.start();
        }
    }

    public static synchronized void stop() {
        if (fileServer != null) {
            fileServer.shutdown();
            fileServer = null;
        }
        if (drmServer != null) {
            drmServer.shutdown();
            drmServer = null;
        }
    }
}
