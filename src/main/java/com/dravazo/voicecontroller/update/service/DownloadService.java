/*
 * Android service that downloads an update APK when started. Each start with an intent reads the
 * URL, file name, save path, callback and auto-install flag from AppConfig and creates the save
 * directory. It then runs one download through the configured Downloader, or through a
 * DownloadTask when none is set, passing itself as the callback. It forwards start, progress,
 * finish and failure to the configured callback. A finish can launch the installer and then stops
 * the service and releases AppConfig; a failure only clears the busy flag.
 */
package com.dravazo.voicecontroller.update.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dravazo.voicecontroller.update.callback.DownloadCallback;
import com.dravazo.voicecontroller.update.config.AppConfig;
import com.dravazo.voicecontroller.update.download.Downloader;
import com.dravazo.voicecontroller.update.manager.DownloadTask;
import com.dravazo.voicecontroller.update.util.ApkInstallLauncher;
import com.dravazo.voicecontroller.update.util.DebugLog;
import com.dravazo.voicecontroller.update.util.FileUtils;

import java.io.File;

/**
 * APK更新服务
 */
public final class DownloadService extends Service implements DownloadCallback {
    private static final String TAG = "DownloadService";
    private DownloadCallback callback;
    private String fileName;
    private boolean installOnFinish;
    /**
     * 是否正在下载
     */
    private boolean downloading;
    private int maxThreads;
    private String downloadUrl;
    private String savePath;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips loading settings, so no download begins; START_STICKY asks the
        // system to keep the service running.
        if (intent == null) {
            return START_STICKY;
        }
        loadSettings();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Settings are read again on every start, so a later start uses whatever AppConfig holds at
     * that moment.
     */
    private void loadSettings() {
        downloadUrl = AppConfig.getInstance().getDownloadUrl();
        fileName = AppConfig.getInstance().getFileName();
        savePath = AppConfig.getInstance().getSavePath();
        maxThreads = AppConfig.getInstance().getMaxThreads();
        // The directory must exist before startDownload runs, because the built-in DownloadTask
        // writes into savePath.
        FileUtils.createDirectory(savePath);
        callback = AppConfig.getInstance().getSettings().getCallback();
        installOnFinish = AppConfig.getInstance().getSettings().isAutoInstall();
        startDownload();
    }

    /**
     * 开始下载
     */
    private synchronized void startDownload() {
        // Guards against a second start command while a download is still running; the
        // synchronized method keeps two starts from both passing this check.
        if (downloading) {
            DebugLog.logString(TAG, "download: 当前正在下载，请务重复下载！");
            return;
        }
        // Set before the download starts, so a downloader that finishes or fails at once can
        // reset it.
        downloading = true;
        // 自定义下载器
        Downloader downloader = AppConfig.getInstance().getSettings().getUpdateChecker();
        // A Downloader from settings takes priority; the built-in DownloadTask is used only when
        // none is configured.
        if (downloader != null) {
            downloader.checkUpdate(downloadUrl, fileName, this);
        } else {
            new DownloadTask(this, savePath).download(downloadUrl, fileName, this);
        }
    }

    @Override
    public void onDownloadStart() {
        if (callback != null) {
            DebugLog.logString(TAG, "start: ");
            callback.onDownloadStart();
        }
    }


    @Override
    public void onProgress(int total, int progress) {
        DebugLog.logString(TAG, "progress1: " + progress);
        if (callback != null) {
            DebugLog.logString(TAG, "progress: " + progress);
            callback.onProgress(total, progress);
        }
    }

    @Override
    public void onFinish(File apk) {
        // Cleared first so that a later start command can download again.
        downloading = false;
        if (callback != null) {
            DebugLog.logString(TAG, "done: ");
            callback.onFinish(apk);
        }
        if (installOnFinish) {
            ApkInstallLauncher.install(this, apk);
        }
        // Runs after the callback and the installer launch, because it releases AppConfig, whose
        // settings those steps read.
        stopService();
    }


    @Override
    public void onFailure(Exception e) {
        DebugLog.logString(TAG, "error: " + e);
        // The service keeps running after a failure, and the cleared flag lets a new start command
        // retry.
        downloading = false;
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    private void stopService() {
        // stopSelf comes first; AppConfig's settings are released only after that.
        stopSelf();
        AppConfig.getInstance().release();
    }

}
