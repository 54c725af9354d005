/*
 * Pay data source whose four methods all have empty bodies, so no request is sent and the given
 * subscriber is never subscribed or called back. It can fill either slot of PayDataSourceProxy.
 */
package com.dravazo.voicecontroller.activity.livePay.source.dummy;

import android.content.Context;

import com.dravazo.voicecontroller.activity.livePay.source.PayDataSource;
import com.dravazo.voicecontroller.activity.livePay.source.entity.CheckOrderResultEntity;
import com.dravazo.voicecontroller.activity.livePay.source.entity.PayEntranceEntity;
import com.dravazo.voicecontroller.subscriber.BaseSubscriber;

import okhttp3.ResponseBody;

public class NoopPayDataSource implements PayDataSource {
    /**
     * Nothing is done with any argument, including the subscriber.
     */
    @Override
    public void requestPayment(Context context, String uuid, String domain, BaseSubscriber<ResponseBody> baseSubscriber) {

    }

    @Override
    public void requestPaymentWithId(Context context, String productId, String uuid, String domain, BaseSubscriber<ResponseBody> baseSubscriber) {

    }



    @Override
    public void checkOrder(Context context, PayEntranceEntity payEntranceEntity, String outTradeNo, BaseSubscriber<CheckOrderResultEntity> baseSubscriber) {

    }

    @Override
    public void checkOrderByChannel(Context context, PayEntranceEntity payEntranceEntity, String outTradeNo, int paymentChannel, BaseSubscriber<CheckOrderResultEntity> baseSubscriber) {


    }
}
