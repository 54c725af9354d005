package com.dravazo.voicecontroller.subscriber;

import com.dravazo.voicecontroller.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求的基础观察者
 * <p>
 * Every failure reaches subclasses as an ApiException: one that already is one (the request
 * wrappers map errors before they arrive) is passed on as it is, anything else is mapped by
 * ApiException.handleException.
 */
public abstract class BaseSubscriber<T> implements Observer<T> {

    /**
     * The subscription of the running request, kept from onSubscribe.
     */
    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onError((ApiException) e);
        } else {
            onError(ApiException.handleException(e));
        }
    }

    /**
     * 错误回调，参数为统一转换后的异常
     */
    public abstract void onError(ApiException e);

    @Override
    public void onComplete() {
        // The request is over, so the kept subscription is no longer needed.
        disposable = null;
    }
}
