package com.dravazo.voicecontroller.http;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.raltavex.okhttputil.interceptor.CacheInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * An enum singleton, so the client is built once, on first access, with a 10 MiB disk cache.
 */
public enum OKHttpFactory {
    INSTANCE;
    private static final int CONNECT_TIMEOUT_SECONDS = 25;
    private static final int READ_TIMEOUT_SECONDS = 25;

    private final OkHttpClient okHttpClient;

    OKHttpFactory() {
        // Despite its name, this logs full request and response bodies.
        HttpLoggingInterceptor stetho = new HttpLoggingInterceptor();
        stetho.setLevel(HttpLoggingInterceptor.Level.BODY);
        int cacheSize = 10 * 1024 * 1024;
        Cache cache = new Cache(new File(VoiceControllerApplication.getInstance().getCacheDir(), "http-cache"),
                cacheSize);
        okHttpClient = newBuilder()
                .addInterceptor(stetho)
                .addNetworkInterceptor(new StethoInterceptor())
                .cache(cache)
                .addInterceptor(new CacheInterceptor(VoiceControllerApplication.getInstance(),CacheInterceptor.Type.FILE))
                .retryOnConnectionFailure(true)
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                .build();
    }

    /**
     * Every OkHttpClient the app builds starts here, so the api.host setting reaches all of them.
     */
    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder().addInterceptor(new ApiHostInterceptor());
    }

    /**
     * The one place that reads the system property api.host (for example "127.0.0.1:8080"). When
     * it is set, the url goes to that host and port over http with path and query unchanged;
     * when it is unset or blank, the url is returned as it is.
     */
    public static HttpUrl withApiHost(HttpUrl url) {
        String apiHost = System.getProperty("api.host");
        if (apiHost == null || apiHost.trim().isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get("http://" + apiHost.trim());
        return url.newBuilder()
                .scheme("http")
                .host(target.host())
                .port(target.port())
                .build();
    }

    /** withApiHost for a url given as text (a web view's page); text that is no http(s) url stays as it is. */
    public static String withApiHost(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : withApiHost(parsed).toString();
    }

    /** Sends each request of the client where withApiHost points its url. */
    public static final class ApiHostInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(withApiHost(request.url())).build());
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
