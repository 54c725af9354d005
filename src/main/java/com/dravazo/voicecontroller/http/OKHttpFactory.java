package com.dravazo.voicecontroller.http;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.raltavex.okhttputil.interceptor.CacheInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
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
        okHttpClient = new OkHttpClient.Builder()
                .a(stetho)
                .b(new StethoInterceptor())
                .cache(cache)
                .a(new CacheInterceptor(VoiceControllerApplication.getInstance(),CacheInterceptor.Type.FILE))
                .c(true)
                .c(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .b(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                .c();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
