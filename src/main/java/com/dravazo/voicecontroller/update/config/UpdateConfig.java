/*
 * Holds the options for one update run as a fluent builder, where each setter stores its value and
 * returns the same instance so calls can be chained. By default the download is WiFi-only, forced
 * and auto-installing, and it shows a notification.
 */
package com.dravazo.voicecontroller.update.config;

import android.app.NotificationChannel;

import com.dravazo.voicecontroller.BuildConfig;
import com.dravazo.voicecontroller.update.callback.DownloadCallback;
import com.dravazo.voicecontroller.update.download.Downloader;

public class UpdateConfig {
    private int notificationId = 1011;
    private Downloader updateChecker;
    private boolean autoInstall = true;
    private boolean wifiOnly = true;
    private DownloadCallback callback;
    //强制下载，在界面的下次再说，对话框应该消失
    private boolean forceDownload = true;
    /**
     * Notification channel, which stays null until setChannel is called because no default is
     * assigned.
     */
    private NotificationChannel channel;

    public boolean isShowNotification() {
        return showNotification;
    }

    public UpdateConfig setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    //是否显示消息，默认 显示
    private boolean showNotification = true;
    public int getNotificationId() {
        return notificationId;
    }

    public UpdateConfig setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    /**
     * This overload takes a Downloader and fills updateChecker, not callback, so which field is
     * set depends only on the argument's static type.
     */
    public UpdateConfig setCallback(Downloader updateChecker) {
        this.updateChecker = updateChecker;
        return this;
    }

    public Downloader getUpdateChecker() {
        return updateChecker;
    }

    /**
     * This is not a stored option: it reads the build's DEBUG flag, so no setter can change it.
     */
    public boolean isDebugEnabled() {
        return BuildConfig.DEBUG;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public UpdateConfig setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public UpdateConfig setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    /**
     * Listener for download start, progress, finish and failure; it is null until this setter
     * runs.
     */
    public UpdateConfig setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public UpdateConfig setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        return this;
    }

    public NotificationChannel getChannel() {
        return channel;
    }

    public UpdateConfig setChannel(NotificationChannel channel) {
        this.channel = channel;
        return this;
    }
}
