/*
 * Downloads one file over HTTP on its own thread into savePath, streaming the body to disk in 8 KB
 * chunks. Callbacks are posted to a main-looper handler, so they reach the main thread in order:
 * onDownloadStart first, then onProgress at most once per whole percent, then onFinish on success
 * or onFailure on an IOException.
 */
package com.dravazo.voicecontroller.update.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravazo.voicecontroller.http.OKHttpFactory;
import com.dravazo.voicecontroller.update.callback.DownloadCallback;
import com.dravazo.voicecontroller.update.util.FileUtils;
import com.dravazo.voicecontroller.update.util.UpdateConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 默认下载器：在下载线程中把APK写入保存目录，开始、进度、完成、失败回调在主线程执行
 */
public final class DownloadTask {
    private final Context context;
    private final String savePath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(Context context, String savePath) {
        this.context = context.getApplicationContext();
        this.savePath = savePath;
    }

    public void download(final String url, final String fileName, final DownloadCallback callback) {
        // Each call starts a new thread; calls are not queued or merged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, fileName, callback);
            }
        }, UpdateConstants.THREAD_NAME).start();
    }

    private void fetch(String url, String fileName, final DownloadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadStart();
            }
        });
        // A separate client is built for each download from OKHttpFactory's builder, with connect
        // and read timeouts from UpdateConstants.
        OkHttpClient client = OKHttpFactory.newBuilder()
                .connectTimeout(UpdateConstants.TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(UpdateConstants.TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
        // The folder is made before the request, but the file is only opened once the response is
        // successful.
        FileUtils.createDirectory(savePath);
        final File apk = FileUtils.resolveFile(savePath, fileName);
        Response response = null;
        FileOutputStream out = null;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                // A non-2xx reply becomes an IOException, so it reaches onFailure the same way
                // network errors do.
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length, which makes total non-positive,
            // so no progress is posted.
            final int total = (int) body.contentLength();
            InputStream in = body.byteStream();
            out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int current = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                if (total > 0) {
                    // The multiplication is done in long so current*100 cannot overflow. For
                    // example, 250,000 of 1,000,000 bytes gives 25. A post is made only when the
                    // percent changes, so there are at most 101.
                    int percent = (int) (current * 100L / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // The byte count is copied, because current keeps growing before the
                        // posted runnable runs. onProgress receives bytes, not a percent.
                        final int progress = current;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(total, progress);
                            }
                        });
                    }
                }
            }
            // The file is flushed before onFinish is posted.
            out.flush();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(apk);
                }
            });
        } catch (final IOException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e);
                }
            });
        } finally {
            // The file stream and the response are closed on every path, including failures. A
            // close error on the file is ignored.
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
}
