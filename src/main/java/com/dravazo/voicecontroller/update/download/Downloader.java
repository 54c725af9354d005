package com.dravazo.voicecontroller.update.download;

import com.dravazo.voicecontroller.update.callback.DownloadCallback;

/**
 * 版本检查器，负责实现App版本的检查
 *
 */
public abstract class Downloader {
	/**
	 * 检查版本的方法
	 * @param url 版本检查地址
	 * @param path 下载地址
	 * @param callback 下载回调，用于显示进度
	 */
	public abstract void checkUpdate(String url, String path, DownloadCallback callback);
}
