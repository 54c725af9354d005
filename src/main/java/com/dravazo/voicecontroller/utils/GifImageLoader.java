/*
 * Shows a GIF in a GifImageView, first from the disk cache and otherwise by downloading it. The
 * URL is reduced to its word characters to form the disk file name, so displayGif and loadFromNet
 * resolve the same file. A download runs on the shared thread pool, and its bytes come back
 * through a Handler to a callback that saves them with GifDiskCache and then decodes them into a
 * GifDrawable for the view. An LruCache of byte arrays, weighed by their length, is also kept and
 * created lazily by initMemoryCache.
 */
package com.dravazo.voicecontroller.utils;

import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.dravazo.voicecontroller.comman.ThreadPoolManager;
import com.dravazo.voicecontroller.http.OKHttpFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifImageLoader {

    private static LruCache<String, byte[]> memoryCache;
    private static final String LOG_TAG = GifImageLoader.class.getName();

    /**
     * Returns true only when no usable disk copy exists and a download is started; a null URL, a
     * disk hit, or a disk copy that fails to decode and falls back to the network all return
     * false.
     */
    public static boolean displayGif(String url, GifImageView imageView) {
        byte[] gifByte = null;
        initMemoryCache();
        if (url != null) {
            Log.v(LOG_TAG, "Gif图-地址不为空");
            gifByte = readDiskCache(url.replaceAll("[^\\w]", ""));
            if (gifByte != null) { //读取本地磁盘缓存
                Log.v(LOG_TAG, "Gif图-本地缓存");
                try {
                    GifDrawable gifDrawable = new GifDrawable(gifByte);
                    if (gifDrawable != null) {
                        imageView.setImageDrawable(gifDrawable);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(LOG_TAG, "has IOException loadFromNet");

                    loadFromNet(url, imageView); //本地读取异常，从网络下载
                }
            } else {
                Log.v(LOG_TAG, "loadFromNet");

                loadFromNet(url, imageView); //从网络下载
                return true;
            }
        }

        return false;
    }

    /**
     * 从 网络下载
     */
    public static void loadFromNet(final String url, final GifImageView imageView) {
        URL myFileUrl = null;
        try {
            // A malformed URL is only logged and no download is attempted.
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }

        // Must match the key built in displayGif, or saved files would never be read back.
        final String fileName = url.replaceAll("[^\\w]", "");

        //从网络下载 Gif图片
        GifDownloader.download(myFileUrl, imageView, new LoadCallback() {
            @Override
            public void onImageLoaded(byte[] gifByte, String path) {
                Log.v(LOG_TAG, "Gif图-OnLoadImage");

                //保存在磁盘缓存
                try {
                    Log.v(LOG_TAG, "Gif图-保存在磁盘缓存");
                    // The disk copy is written before decoding, so bytes that fail to decode are
                    // still cached and are tried again from disk on the next display.
                    GifDiskCache.saveFile(fileName, gifByte);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.v(LOG_TAG, "Gif图-加入内存缓存");
                try {
                    GifDrawable gifDrawable = new GifDrawable(gifByte);
                    if (gifDrawable != null) {
                        Log.v(LOG_TAG, "Gif图-setImageDrawable");
                        imageView.setImageDrawable(gifDrawable);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载handler
     */
    public static class GifDownloader {
        public static void download(final URL url, final GifImageView imageView, final LoadCallback callback) {

            // A Handler built with no arguments uses the Looper of the thread calling download, so
            // download must be called from a thread that has one; the callback, and so
            // setImageDrawable, then runs on that thread rather than the pool thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    byte[] gifByte = (byte[]) msg.obj;
                    callback.onImageLoaded(gifByte, null);
                }
            };

            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Log.v(LOG_TAG, "Gif图-run");
                    try {
                        okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                                .build();

                        // execute() blocks until the response arrives, which is why this runs on
                        // the pool thread instead of the caller's.
                        okhttp3.Call mCall = OKHttpFactory.INSTANCE.getOkHttpClient().newCall(request);
                        // Only the body bytes of a successful response reach the callback; error
                        // statuses are skipped and failures only logged, so the callback never
                        // fires.
                        okhttp3.Response response = mCall.execute();
                        try {
                            if (!response.isSuccessful()) {
                                return;
                            }
                            InputStream inputstream = response.body().byteStream();
                            byte[] gifByte = readStream(inputstream);
                            Message msg = new Message();
                            msg.obj = gifByte;
                            handler.sendMessage(msg);
                        } finally {
                            // Closing in finally releases the response on every path, including
                            // the early return for unsuccessful statuses.
                            response.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public interface LoadCallback {
        void onImageLoaded(byte[] gifByte, String path);
    }


    /**
     * 初始化内存缓存
     */
    public static void initMemoryCache() {
        if (memoryCache == null) {
            // The limit is an eighth of the heap ceiling in bytes, matching sizeOf below; e.g. a
            // 256 MB ceiling gives a 32 MB cache.
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            int cacheSize = maxMemory / 8;
            memoryCache = new LruCache<String, byte[]>(cacheSize) {
                @Override
                protected int sizeOf(String key, byte[] value) {
                    return calculateSize(key, value);
                }

                protected int calculateSize(String key, byte[] gifByte) {
                    return gifByte.length;
                }
            };
        }
    }

    /**
     * 添加到内存缓存
     */
    public static void putMemoryCache(String key, byte[] gifByte) {
        // initMemoryCache must have run first, since getMemoryCache reads the field; an existing
        // entry is kept rather than replaced, and null bytes are ignored.
        if (getMemoryCache(key) == null && gifByte != null) {
            memoryCache.put(key, gifByte);
        }
    }

    /**
     * 本地磁盘缓存
     */
    public static byte[] readDiskCache(String fileName) {
        byte[] gifByte = null;
        // Empty files are treated as missing, so a zero-length save leads to a fresh download.
        if (GifDiskCache.fileExists(fileName) && GifDiskCache.getFileSize(fileName) != 0L) {
            gifByte = GifDiskCache.readFile(fileName);
        }

        return gifByte;
    }

    public static byte[] getMemoryCache(String key) {
        return memoryCache.get(key);
    }

    public static byte[] readStream(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(input, output);
        return output.toByteArray();
    }

    public static int copyStream(InputStream input, OutputStream output) throws IOException {
        long count = copyStreamCount(input, output);
        // Counts beyond the int range are reported as -1, though the bytes are still copied.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyStreamCount(InputStream input, OutputStream output) throws IOException {
        // Copies in 4 KB chunks until end of stream and leaves both streams open for the caller to
        // close.
        byte[] buffer = new byte[1024 * 4];
        int read;
        long count = 0;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            count += read;
        }
        return count;
    }

}
