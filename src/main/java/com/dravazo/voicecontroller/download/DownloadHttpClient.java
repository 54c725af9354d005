/*
 * Builds a request from a URL and the stored headers, wraps it in a DownloadHandler and submits it
 * to one static single-thread executor, so downloads from every instance run one after another.
 * The OkHttpClient is static as well and is built once, by the first constructor call.
 */
package com.dravazo.voicecontroller.download;

import com.dravazo.voicecontroller.http.OKHttpFactory;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 文件下载客户端：请求依次在一个下载线程上执行，同一时间只下载一个文件
 */
public class DownloadHttpClient {
	private static final ExecutorService DOWNLOAD_THREAD = Executors.newSingleThreadExecutor();

	private static OkHttpClient client;

	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public DownloadHttpClient() {
		// Locks on the class so two instances created at the same time still build only one
		// client.
		synchronized (DownloadHttpClient.class) {
			if (client == null) {
				client = OKHttpFactory.newBuilder().build();
			}
		}
	}

	public void addHeader(String name, String value) {
		// Null names or values are skipped; a repeated name replaces its earlier value.
		if (name != null && value != null) {
			headers.put(name, value);
		}
	}

	/**
	 * @param url    下载地址
	 * @param target 保存的本地文件
	 * @param resume 本地已有部分时是否续传
	 */
	public DownloadHandler<File> download(String url, String target, boolean resume,
			DownloadCallback<File> callback) {
		Request.Builder builder = new Request.Builder().url(url);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			builder.header(header.getKey(), header.getValue());
		}
		DownloadHandler<File> handler = new DownloadHandler<File>(client, builder.build(), target,
				resume, callback);
		// The handler is returned with its future already set, so cancel() can also keep a
		// still-queued download from starting.
		handler.setFuture(DOWNLOAD_THREAD.submit(handler));
		return handler;
	}
}
