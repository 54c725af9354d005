package com.dravazo.voicecontroller.video;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dravazo.voicecontroller.http.OKHttpFactory;
import com.dravazo.voicecontroller.utils.AppContext;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.videodispatch.PlayUrlUtils;
import com.dravazo.voicecontroller.videodispatch.TaskExecutor;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an episode's play address into something the player can open. The address's host is
 * swapped for the dispatch service, whose JSON reply names the real address in "u"; with a CDN
 * level (isLevel) the real address is taken from businessCDN instead of its own host. An .mp4
 * address is handed on as it is; otherwise it is a playlist, which is downloaded, its entries made
 * absolute on the real host, and saved to a local file for the local server (port 8999). Results
 * arrive on the main thread; only the latest load is delivered.
 */
public class VideoLoader {

    private static final String TAG = "VideoLoader";
    private static final int TRY_TIMES = 10;
    private static final String PLAYLIST_NAME = "video.m3u8";
    private static final Pattern URL_HOST = Pattern.compile("^(https?://)([^/]+)");

    public interface PlayerCallback {
        void onM3u8Complete(File path, String playUrl);

        void onMp4Complete(String url);

        void onfail();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger loadId = new AtomicInteger();
    private PlayerCallback playerCallback;

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void load(final String playId, final boolean isLevel, final String businessCDN) {
        final int id = loadId.incrementAndGet();
        final String dispatchUrl = DateUtils.isBlank(playId) ? null : PlayUrlUtils.replaceHost(playId);
        Log.d(TAG, "load playId=" + playId + " dispatchUrl=" + dispatchUrl + " isLevel=" + isLevel + " businessCDN=" + businessCDN);
        if (dispatchUrl == null) {
            deliverFail(id);
            return;
        }
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String realUrl = parseUrl(download(dispatchUrl));
                    if (DateUtils.isBlank(realUrl)) {
                        deliverFail(id);
                        return;
                    }
                    if (isLevel && !DateUtils.isBlank(businessCDN)) {
                        realUrl = replaceUrlHost(realUrl, businessCDN);
                    }
                    if (realUrl.toLowerCase().endsWith(PlayUrlUtils.MP4_SUFFIX)) {
                        deliverMp4(id, realUrl);
                        return;
                    }
                    byte[] playlist = download(realUrl);
                    if (playlist.length == 0) {
                        deliverFail(id);
                        return;
                    }
                    File file = writePlaylist(new String(playlist, "UTF-8"), realUrl);
                    deliverM3u8(id, file, realUrl);
                } catch (Exception e) {
                    Log.e(TAG, "load failed", e);
                    deliverFail(id);
                }
            }
        });
    }

    /**
     * Every entry line (not a "#" tag) is made absolute against the playlist's address, and entries
     * that name another host are moved to the playlist's host.
     */
    private File writePlaylist(String playlist, String realUrl) throws Exception {
        URL base = new URL(realUrl);
        String host = base.getAuthority();
        StringBuilder out = new StringBuilder();
        for (String line : playlist.split("\r?\n")) {
            String trimmed = line.trim();
            if (trimmed.length() > 0 && !trimmed.startsWith("#")) {
                line = replaceUrlHost(new URL(base, trimmed).toString(), host);
            }
            out.append(line).append('\n');
        }
        File dir = new File(AppContext.getContext().getCacheDir(), "premiere");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        File file = new File(dir, PLAYLIST_NAME);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(out.toString().getBytes("UTF-8"));
        } finally {
            fos.close();
        }
        return file;
    }

    private static String replaceUrlHost(String url, String host) {
        Matcher matcher = URL_HOST.matcher(url);
        return matcher.find() ? matcher.replaceFirst("$1" + Matcher.quoteReplacement(host)) : url;
    }

    private static String parseUrl(byte[] json) {
        try {
            return new JSONObject(new String(json, "UTF-8")).getString("u");
        } catch (Exception e) {
            Log.e(TAG, "no \"u\" in dispatch reply");
            return "";
        }
    }

    /**
     * Up to TRY_TIMES attempts with 3 s timeouts and an empty User-Agent, through the app's OkHttp
     * builder (OKHttpFactory, which applies the api.host setting); empty on failure.
     */
    private static byte[] download(String urlStr) {
        OkHttpClient client = OKHttpFactory.newBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .build();
        for (int i = 0; i < TRY_TIMES; i++) {
            try {
                Response response = client.newCall(new Request.Builder().url(urlStr).header("User-Agent", "").build()).execute();
                try {
                    if (response.code() == 200 && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        if (bytes.length > 0) {
                            return bytes;
                        }
                    }
                } finally {
                    response.close();
                }
            } catch (Exception e) {
                Log.w(TAG, "download " + urlStr + ": " + e.getMessage());
            }
        }
        return new byte[0];
    }

    private void deliverMp4(final int id, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id == loadId.get() && playerCallback != null) {
                    playerCallback.onMp4Complete(url);
                }
            }
        });
    }

    private void deliverM3u8(final int id, final File file, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id == loadId.get() && playerCallback != null) {
                    playerCallback.onM3u8Complete(file, url);
                }
            }
        });
    }

    private void deliverFail(final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id == loadId.get() && playerCallback != null) {
                    playerCallback.onfail();
                }
            }
        });
    }
}
