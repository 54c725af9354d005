package com.raltavex.okhttputil.interceptor;

import android.content.Context;

import com.raltavex.okhttputil.Catch.CacheSource;
import com.raltavex.okhttputil.Catch.disk.DiskCacheStore;
import com.raltavex.okhttputil.Catch.store.CacheStore;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Caches the bodies of requests marked with the header "cache" (see CacheConstants):
 * "cache:true" goes to the network and stores each successful body, falling back to the stored
 * body when the network fails; "cache:cache_first" answers from the store when it holds the URL.
 * Requests without the header pass through untouched. The header itself is not sent.
 */
public class CacheInterceptor implements Interceptor {

    public enum Type {
        FILE
    }

    private static final String HEADER = "cache";
    private static final String CACHE_FIRST = "cache_first";

    private final CacheStore store;

    public CacheInterceptor(Context context, Type type) {
        store = DiskCacheStore.getInstance(new File(context.getCacheDir(), "okhttputil-cache"), context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String mode = request.header(HEADER);
        if (mode == null) {
            return chain.proceed(request);
        }
        request = request.newBuilder().removeHeader(HEADER).build();
        String key = request.url().toString();

        if (CACHE_FIRST.equals(mode) && store.contains(key)) {
            String cached = store.get(key);
            if (cached != null) {
                return fromCache(request, cached);
            }
        }

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            String cached = store.contains(key) ? store.get(key) : null;
            if (cached != null) {
                return fromCache(request, cached);
            }
            throw e;
        }
        if (!response.isSuccessful() || response.body() == null) {
            return response;
        }
        MediaType contentType = response.body().contentType();
        String body = response.body().string();
        store.put(key, body);
        return response.newBuilder().body(ResponseBody.create(contentType, body)).build();
    }

    private Response fromCache(Request request, String body) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message(CacheSource.fromDiskCache)
                .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                .build();
    }
}
