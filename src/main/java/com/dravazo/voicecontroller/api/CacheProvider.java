/*
 * Declares RxCache providers that keep the type-list and TV-list responses for 30 minutes per
 * dynamic key, with an evict flag that can force a fresh network call.
 */
package com.dravazo.voicecontroller.api;

import com.dravazo.voicecontroller.entity.ApiTvListResult;
import com.dravazo.voicecontroller.entity.ApiTypeListResult;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.LifeCache;
import io.rx_cache2.EvictDynamicKey;

import java.util.concurrent.TimeUnit;

/**
 * Description:网络请求数据缓存
 */

public interface CacheProvider {
    @LifeCache(duration = 30L, timeUnit = TimeUnit.MINUTES)
    Observable<ApiTypeListResult> fetchTypeListCache(Observable<ApiTypeListResult> apiData, DynamicKey dynamicKey, EvictDynamicKey updateDynamicKey);


    /**
     * DomyShowService builds this key from the path plus typeId only, so differing query maps
     * share one entry.
     */
    @LifeCache(duration = 30L, timeUnit = TimeUnit.MINUTES)
    Observable<ApiTvListResult> fetchTvListCache(Observable<ApiTvListResult> apiData, DynamicKey dynamicKey, EvictDynamicKey updateDynamicKey);


}
