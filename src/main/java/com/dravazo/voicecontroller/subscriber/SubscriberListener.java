package com.dravazo.voicecontroller.subscriber;

import com.dravazo.voicecontroller.exception.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * subscriber回调
 */
public interface SubscriberListener<T> {

    /**
     * 完成
     */
    void onComplete();

    /**
     * 错误
     */
    void onError(ApiException e);

    /**
     * 开始
     */
    void onSubscribe(Disposable d);

    /**
     * 返回数据
     */
    void onNext(T t);
}
