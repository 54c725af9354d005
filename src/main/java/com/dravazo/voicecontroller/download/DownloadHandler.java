/*
 * Downloads one URL into a local file on whichever thread runs it and reports start, progress,
 * success or failure through the callback on the Android main thread. run() adds a Range header
 * when resuming a partial file, streams the body to disk chunk by chunk and checks the stop and
 * cancel flags between chunks. stop() and cancel() may be called from another thread; both abort
 * the in-flight call through the shared call field, and cancel also drops callbacks not yet
 * delivered.
 */
package com.dravazo.voicecontroller.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一个下载请求：在后台线程把地址写入目标文件（续传时从已有长度继续），
 * 回调在主线程执行。stop() 结束下载并报告 "user stop download thread"，
 * cancel() 结束下载且不再回调。
 */
public class DownloadHandler<T> implements Runnable {
	static final String USER_STOP = "user stop download thread";

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final OkHttpClient client;
	private final Request request;
	private final String target;
	private final boolean resume;
	private final DownloadCallback<File> callback;

	/**
	 * Volatile because stop and cancel set these on the caller's thread while run reads them on
	 * the download thread.
	 */
	private volatile boolean stopped;
	private volatile boolean cancelled;
	private volatile Call call;
	private Future<?> future;

	DownloadHandler(OkHttpClient client, Request request, String target, boolean resume,
			DownloadCallback<File> callback) {
		this.client = client;
		this.request = request;
		this.target = target;
		this.resume = resume;
		this.callback = callback;
	}

	void setFuture(Future<?> future) {
		this.future = future;
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Setting the flag first makes a run that has not started, or is between chunks, report the
	 * user-stop failure; cancelling the call breaks a blocking read, so that happens without
	 * waiting for more data.
	 */
	public void stop() {
		stopped = true;
		Call c = call;
		if (c != null) {
			c.cancel();
		}
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		Call c = call;
		if (c != null) {
			c.cancel();
		}
		// Returns true when no future was set; otherwise returns whatever the future's own cancel
		// reports.
		return future == null || future.cancel(mayInterruptIfRunning);
	}

	@Override
	public void run() {
		if (stopped || cancelled) {
			failure(new IOException(USER_STOP), 0, USER_STOP);
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		final File file = new File(target);
		// Resumes only when asked and a file already exists; for example, a 4000-byte partial file
		// sends "bytes=4000-".
		long existing = resume && file.isFile() ? file.length() : 0;
		Request req = request;
		if (existing > 0) {
			req = request.newBuilder().header("Range", "bytes=" + existing + "-").build();
		}
		call = client.newCall(req);
		Response response = null;
		FileOutputStream out = null;
		try {
			response = call.execute();
			if (!response.isSuccessful()) {
				failure(new IOException(response.code() + " " + response.message()), response.code(),
						response.message());
				return;
			}
			ResponseBody body = response.body();
			// Only a 206 reply appends; a 200 carries the whole file, so the file is overwritten
			// and the count restarts at 0.
			boolean append = response.code() == 206;
			long total = body.contentLength();
			long current = append ? existing : 0;
			// A partial reply's length covers only the remainder: 6000 more bytes after 4000
			// existing gives a total of 10000; an unknown length of -1 is left as is.
			if (append && total >= 0) {
				total += existing;
			}
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file, append);
			InputStream in = body.byteStream();
			byte[] buf = new byte[DownloadConfig.BUFFER_SIZE];
			long lastReport = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				if (stopped || cancelled) {
					failure(new IOException(USER_STOP), 0, USER_STOP);
					return;
				}
				out.write(buf, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				// Throttles progress to at most one report per callback timeout; when enabled, a
				// final report after the loop shows the last bytes.
				if (callback.getEnabled() && now - lastReport >= callback.getTimeout()) {
					lastReport = now;
					progress(total, current);
				}
			}
			out.flush();
			if (callback.getEnabled()) {
				progress(total, current);
			}
			post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(file);
				}
			});
		} catch (IOException e) {
			// A cancelled call surfaces here as an IOException, so the flags decide whether it is
			// reported as a user stop or with the network error's own message.
			if (stopped || cancelled) {
				failure(e, 0, USER_STOP);
			} else {
				failure(e, 0, e.getMessage());
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			if (response != null) {
				response.close();
			}
		}
	}

	private void progress(final long total, final long current) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.onProgress(total, current);
			}
		});
	}

	private void failure(final Throwable error, final int code, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(error, code, msg);
			}
		});
	}

	/**
	 * Callbacks are dropped once the request is cancelled.
	 */
	private void post(final Runnable r) {
		// The cancelled check runs on the main thread at delivery time, so callbacks already
		// queued before cancel() are dropped too.
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					r.run();
				}
			}
		});
	}
}
