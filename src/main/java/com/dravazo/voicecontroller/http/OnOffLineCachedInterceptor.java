package com.dravazo.voicecontroller.http;

import android.util.Log;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.utils.DeviceInfoUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Forces cache-only reads while offline. Responses are rewritten as cacheable for 90 seconds when
 * online and 14 days when offline.
 */
public class OnOffLineCachedInterceptor implements Interceptor {
    private String TAG = "OnOffLineCachedInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean netStatus = DeviceInfoUtils.isNetworkAvailable(VoiceControllerApplication.getInstance());
        if (!netStatus) {
            //没网强制从缓存读取
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            Log.e(TAG, "no network");
        }
        Response response = chain.proceed(request);
        Response responseLatest;
        if (netStatus) {
            Log.e(TAG, "有网络");
            // Never used afterwards.
            String cacheControl = request.cacheControl().toString();
            responseLatest = response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=90").build();
        } else {
            Log.e(TAG, "没有网络的缓存设置");
            //没网的时候读自定义的缓存策略
            int maxTime = 60 * 60 * 24 * 14;
            responseLatest = response.newBuilder().header("Cache-Control", "public, max-age=" + maxTime).removeHeader("Pragma").build();
        }
        return responseLatest;
    }
}
