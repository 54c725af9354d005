/*
 * Remote pay data source that builds request URLs, runs them through the shared API service's
 * downloadStream call and hands the result to a BaseSubscriber. Payment requests return the raw
 * ResponseBody. Order checks format a query from the trade number, the entity's user uuid and a
 * channel, then parse the body into CheckOrderResultEntity with Gson. Every call goes through
 * subscribe, which runs the request on the IO scheduler and delivers the callbacks on the Android
 * main thread.
 */
package com.dravazo.voicecontroller.activity.livePay.source.remote;

import android.content.Context;

import com.dravazo.voicecontroller.activity.livePay.source.PayDataSource;
import com.dravazo.voicecontroller.activity.livePay.source.entity.CheckOrderResultEntity;
import com.dravazo.voicecontroller.activity.livePay.source.entity.PayEntranceEntity;
import com.dravazo.voicecontroller.http.HttpMethods;
import com.dravazo.voicecontroller.subscriber.BaseSubscriber;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class DefaultPayDataSource implements PayDataSource {

    /** Order state of a trade number at the pay centre: {"out_trade_no":..,"trade_state":"SUCCESS"|"NOTPAY"}. */
    private static final String CHECK_ORDER_URL = "http://api.paycenter.example/api/vip/order/check.json?out_trade_no=%s&user_uuid=%s&payment_channel=%s";

    /**
     * Lazily created through getInstance; the private constructor blocks other instances.
     */
    private static DefaultPayDataSource instance;

    private DefaultPayDataSource() {

    }

    public static DefaultPayDataSource getInstance() {
        if (instance == null) {
            instance = new DefaultPayDataSource();
        }
        return instance;
    }

    @Override
    public void requestPayment(Context context, String URL, String url, BaseSubscriber<ResponseBody> baseSubscriber) {
        subscribe(HttpMethods.getInstance().getApiService().downloadStream(url + "?trade_no=" + URL), baseSubscriber);
    }

    @Override
    public void requestPaymentWithId(Context context, String ID, String key, String url, BaseSubscriber<ResponseBody> baseSubscriber) {
        subscribe(HttpMethods.getInstance().getApiService().downloadStream(url + "?trade_no=" + key + "&product_id=" + ID), baseSubscriber);
    }


    @Override
    public void checkOrder(Context context, PayEntranceEntity payEntranceEntity, String outTradeNo, BaseSubscriber<CheckOrderResultEntity> baseSubscriber) {
        // Channel 0 is passed as the default.
        checkOrderByChannel(context, payEntranceEntity, outTradeNo, 0, baseSubscriber);
    }

    @Override
    public void checkOrderByChannel(Context context, PayEntranceEntity payEntranceEntity, String outTradeNo, int paymentChannel, BaseSubscriber<CheckOrderResultEntity> baseSubscriber) {
        // The int channel is formatted with %s, so outTradeNo "A1", uuid "U" and channel 0 give a
        // query ending in out_trade_no=A1&user_uuid=U&payment_channel=0. A null entity throws
        // here, before any request is made.
        String url = String.format(CHECK_ORDER_URL, outTradeNo, payEntranceEntity.getUser_uuid(), paymentChannel);
        subscribe(HttpMethods.getInstance().getApiService().downloadStream(url).map(new Function<ResponseBody, CheckOrderResultEntity>() {
            @Override
            public CheckOrderResultEntity apply(ResponseBody body) throws Exception {
                // The body is read once as a string; if reading or parsing throws, RxJava routes
                // the exception to the subscriber's onError rather than onNext.
                return new Gson().fromJson(body.string(), CheckOrderResultEntity.class);
            }
        }), baseSubscriber);
    }

    /**
     * The request starts only when subscribe runs; it works on the IO scheduler, and the
     * subscriber's callbacks run on the main thread, so they can update the UI directly.
     */
    private <T> void subscribe(Observable<T> observable, BaseSubscriber<T> baseSubscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseSubscriber);
    }
}
