/*
 * Pay data source that wraps a primary and a fallback PayDataSource and passes all four calls,
 * unchanged, to the primary. getInstance keeps one shared instance, so every caller that uses it
 * shares the same primary. The delegate does the work and picks the threads; the proxy only
 * forwards.
 */
package com.dravazo.voicecontroller.activity.livePay.source;

import android.content.Context;

import com.dravazo.voicecontroller.activity.livePay.source.entity.CheckOrderResultEntity;
import com.dravazo.voicecontroller.activity.livePay.source.entity.PayEntranceEntity;
import com.dravazo.voicecontroller.subscriber.BaseSubscriber;
import com.dravazo.voicecontroller.utils.NullChecker;

import okhttp3.ResponseBody;

public class PayDataSourceProxy implements PayDataSource {

    /**
     * Lazily created shared instance; it lives for the whole process once set.
     */
    private static PayDataSourceProxy instance = null;

    private final PayDataSource primary;
    private final PayDataSource fallback;


    public PayDataSourceProxy(PayDataSource primary, PayDataSource fallback) {
        // Construction fails right away on a null source, so the forwarding methods can call
        // primary without checking it.
        this.primary = NullChecker.requireNonNull(primary);
        this.fallback = NullChecker.requireNonNull(fallback);
    }

    /**
     * The first call fixes both sources; the arguments of any later call are ignored and the
     * existing proxy is returned.
     */
    public static PayDataSourceProxy getInstance(PayDataSource primary, PayDataSource fallback) {
        if (instance == null) {
            instance = new PayDataSourceProxy(primary, fallback);
        }
        return instance;
    }


    /**
     * The Context, uuid and domain reach the primary as given, and the subscriber gets the raw
     * ResponseBody.
     */
    @Override
    public void requestPayment(Context context, String uuid, String domain, BaseSubscriber<ResponseBody> baseSubscriber) {
        primary.requestPayment(context, uuid, domain, baseSubscriber);
    }

    @Override
    public void requestPaymentWithId(Context context, String productId, String uuid, String domain, BaseSubscriber<ResponseBody> baseSubscriber) {
        primary.requestPaymentWithId(context, productId, uuid, domain, baseSubscriber);
    }


    @Override
    public void checkOrder(Context context, PayEntranceEntity payEntranceEntity, String outTradeNo, BaseSubscriber<CheckOrderResultEntity> baseSubscriber) {
        primary.checkOrder(context, payEntranceEntity, outTradeNo, baseSubscriber);
    }

    @Override
    public void checkOrderByChannel(Context context, PayEntranceEntity payEntranceEntity, String outTradeNo, int paymentChannel, BaseSubscriber<CheckOrderResultEntity> baseSubscriber) {
        primary.checkOrderByChannel(context, payEntranceEntity, outTradeNo, paymentChannel, baseSubscriber);
    }
}
