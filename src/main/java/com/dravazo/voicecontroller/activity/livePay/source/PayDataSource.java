/*
 * Contract for starting a payment request and checking an order's state, where each result is
 * delivered asynchronously to a BaseSubscriber.
 */
package com.dravazo.voicecontroller.activity.livePay.source;

import android.content.Context;

import com.dravazo.voicecontroller.activity.livePay.source.entity.CheckOrderResultEntity;
import com.dravazo.voicecontroller.activity.livePay.source.entity.PayEntranceEntity;
import com.dravazo.voicecontroller.subscriber.BaseSubscriber;

import okhttp3.ResponseBody;

public interface PayDataSource {

    /**
     * 请求获得支付状态
     *
     * @param context
     * @param domain
     */
    void requestPayment(Context context, String uuid, String domain, BaseSubscriber<ResponseBody> baseSubscriber);

    /**
     * Same as requestPayment, with a product id added to the request.
     */
    void requestPaymentWithId(Context context, String productId, String uuid, String domain, BaseSubscriber<ResponseBody> baseSubscriber);


    /**
     * 通过支付入参请求订单状态
     *
     * @param payEntranceEntity 支付入参
     * @param outTradeNo        订单号
     * @param baseSubscriber    回调
     */
    void checkOrder(Context context, PayEntranceEntity payEntranceEntity, String outTradeNo, BaseSubscriber<CheckOrderResultEntity> baseSubscriber);

    /**
     * Like checkOrder, but the caller picks the payment channel that the query uses.
     */
    void checkOrderByChannel(Context context, PayEntranceEntity payEntranceEntity, String outTradeNo, int paymentChannel, BaseSubscriber<CheckOrderResultEntity> baseSubscriber);

}
