/*
 * Lazily created singleton that builds one Retrofit instance on the shared OkHttp client from
 * OKHttpFactory, with Gson conversion and RxJava 2 call adapters, and exposes the ApiService it
 * creates. The RxCache-backed CacheProvider is created separately by initCache, so
 * getCacheProvider returns null until initCache has run.
 */
package com.dravazo.voicecontroller.http;

import com.dravazo.voicecontroller.api.ApiService;
import com.dravazo.voicecontroller.api.CacheProvider;
import com.dravazo.voicecontroller.download.DownloadConfig;
import com.dravazo.voicecontroller.update.util.FileUtils;

import io.rx_cache2.internal.RxCache;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpMethods {
    private static final int DEFAULT_TIMEOUT = 5;
    private Retrofit retrofit;
    private ApiService apiService;
    //缓存代理类，获取缓存数据专用
    private CacheProvider cacheProvider;

    private HttpMethods() {
        retrofit = new Retrofit.Builder()
                .client(OKHttpFactory.INSTANCE.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://api.newsapp.cnr.cn/news/")
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public void initCache() {
        if (cacheProvider == null) {
            // Records are stored with GsonSpeaker in a DomyVoice folder under the download
            // directory, and the null check makes repeat calls keep the first provider.
            File cacheDir = FileUtils.ensureDirectory(DownloadConfig.getDownloadDirectory() + "/DomyVoice");
            cacheProvider = new RxCache.Builder().persistence(cacheDir, new GsonSpeaker()).using(CacheProvider.class);
        }
    }

    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation runs once across threads, so the constructor runs once.
     */
    private static class SingletonHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    public ApiService getApiService() {
        return apiService;
    }

    public CacheProvider getCacheProvider() {
        return cacheProvider;
    }
}
