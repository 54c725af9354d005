package com.dravazo.voicecontroller.update.callback;

import java.io.File;

/**
 * App下载回调，用于其他组件体现下载进度
 */
public interface DownloadCallback {
    /**
     * 下载开始
     */
    void onDownloadStart();

    /**
     * 下载进度
     */
    void onProgress(int total,int progress);

    /**
     * 下载完成
     */
    void onFinish(File path);

    /**
     * 下载中断
     */
    void onFailure(Exception e);
}
