/*
 * Wraps a SubscriberListener so every network result passes through here first. Failed
 * GwwxResultEntity results get their message reduced to a key, and errors show a fixed
 * network-error toast. Each event is then forwarded to the listener when one is set.
 */
package com.dravazo.voicecontroller.subscriber;

import android.content.Context;
import android.util.Log;

import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求返回回调
 */
public class TransactionSubscriber<T> extends BaseSubscriber<T> {

    private SubscriberListener listener;
    private Context context;

    public TransactionSubscriber(SubscriberListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onNext(T t) {
        // Only entities with a non-zero code are rewritten. A message such as
        // "key":"abc","msg":"x" is wrapped in braces, parsed, and replaced by abc; if parsing
        // fails, the message is left unchanged.
        if (t instanceof GwwxResultEntity && ((GwwxResultEntity) t).getCode() != 0) {
            try {
                String key;
                if (((GwwxResultEntity) t).getMessage().contains("key")) {
                    JSONObject mes = new JSONObject("{" + ((GwwxResultEntity) t).getMessage() + "}");
                    key = mes.getString("key");
                    Log.v("onNext", mes.toString());
                } else {
                    key = ((GwwxResultEntity) t).getMessage();
                }
                ((GwwxResultEntity) t).setMessage(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onNext(t);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onError(ApiException e) {
        Log.v("onError111", e.toString());

        // Shown for every error, before the listener runs.
        ToastUtils.getInstance().show2("网络错误");
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // In onSubscribe and onComplete, super runs before the listener, so BaseSubscriber sees
        // each event first.
        super.onSubscribe(d);
        if (listener != null) {
            listener.onSubscribe(d);
        }
    }
}
