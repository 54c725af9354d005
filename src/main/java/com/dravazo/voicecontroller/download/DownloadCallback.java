/*
 * Base class for download listeners: each hook does nothing by default, so subclasses override
 * only the ones they need.
 */
package com.dravazo.voicecontroller.download;

/**
 * 下载回调抽象类
 */
public abstract class DownloadCallback<T> {

	private boolean enabled = true;

	private int timeout = 1000;

	public boolean getEnabled() {
		return enabled;
	}

	public int getTimeout() {
		return timeout;
	}

	/**
	 * Sets both fields at once and returns this so the call can be chained on construction;
	 * defaults are enabled with a timeout of 1000.
	 */
	public DownloadCallback<T> configure(boolean enabled, int timeout) {
		this.enabled = enabled;
		this.timeout = timeout;
		return this;
	}

	@SuppressWarnings("unused")
	public void onStart() {

	}

	@SuppressWarnings("unused")
	public void onProgress(long count, long current) {

	}

	@SuppressWarnings("unused")
	public void onSuccess(T result) {

	}

	@SuppressWarnings("unused")
	public void onFailure(Throwable error, int code, String msg) {

	}
}
