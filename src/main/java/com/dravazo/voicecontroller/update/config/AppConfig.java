/*
 * Keeps one shared AppConfig that update code fills through with(context) and the chained setters,
 * then reads through the getters. download compares the stored version code with the installed one
 * before showing UpdateDialog. release drops the shared instance, so the next with starts from
 * blank fields.
 */
package com.dravazo.voicecontroller.update.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dravazo.voicecontroller.update.dialog.UpdateDialog;

/**
 * 升级管理：保存新版本信息（with(...) 链式设置），download() 在有新版本时弹出升级对话框；
 * 对话框点击升级后通过 checkUpdate 交给下载服务的设置
 */
public class AppConfig {
    /**
     * Created lazily under the class lock in getInstance, and cleared by release.
     */
    private static AppConfig instance;

    private Context context;
    private String apkName;
    private String apkUrl;
    private int smallIcon;
    private boolean forceUpdate;
    private String downloadPath;
    private int apkVersionCode;
    private String apkVersionName;
    private String apkSize;
    private String apkDescription;
    private UpdateConfig settings;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Only replaces the context on the shared instance. Values set earlier stay until release.
     */
    public static AppConfig with(Context context) {
        AppConfig config = getInstance();
        config.context = context;
        return config;
    }

    public AppConfig setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public AppConfig setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public AppConfig setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public AppConfig setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public AppConfig setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public AppConfig setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public AppConfig setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public AppConfig setApkSize(String apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    public AppConfig setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    /**
     * 新版本号大于已安装版本号时显示升级对话框
     */
    public void download() {
        // A new code of 12 against an installed 11 shows the dialog, and an equal code does
        // nothing. A version code that was never set (0) never shows it.
        if (apkVersionCode <= installedVersionCode()) {
            return;
        }
        // Uses the context from the last with call, so with must come first.
        new UpdateDialog(context).show();
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, 0 is used, so any positive new code shows the
            // dialog.
            return 0;
        }
    }

    public String getSize() {
        return apkSize;
    }

    public String getVersion() {
        return apkVersionName;
    }

    public String getDescription() {
        return apkDescription;
    }

    public String getDownloadUrl() {
        return apkUrl;
    }

    public String getFileName() {
        return apkName;
    }

    public String getSavePath() {
        return downloadPath;
    }

    /**
     * 单连接下载
     */
    public int getMaxThreads() {
        // Always one connection.
        return 1;
    }

    public void checkUpdate(UpdateConfig config) {
        // Only stores the config so getSettings can return it; nothing is contacted here.
        this.settings = config;
    }

    public UpdateConfig getSettings() {
        return settings;
    }

    /**
     * 下载完成后释放：下次 with(...) 从新实例开始
     */
    public void release() {
        synchronized (AppConfig.class) {
            // Clears the shared pointer only while it still points to this object, so an older
            // instance cannot drop a newer one.
            if (instance == this) {
                instance = null;
            }
        }
        // Only the context and settings are cleared on this object; the apk fields keep their
        // values.
        context = null;
        settings = null;
    }
}
