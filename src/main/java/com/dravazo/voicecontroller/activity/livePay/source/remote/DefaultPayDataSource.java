package com.dravazo.voicecontroller.activity.livePay.source.remote;

import android.content.Context;

import com.dravazo.voicecontroller.activity.livePay.source.PayDataSource;
import com.dravazo.voicecontroller.activity.livePay.source.entity.CheckOrderResultEntity;
import com.dravazo.voicecontroller.activity.livePay.source.entity.PayEntranceEntity;
import com.dravazo.voicecontroller.subscriber.BaseSubscriber;

import okhttp3.ResponseBody;

public class DefaultPayDataSource implements PayDataSource {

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

    }

    @Override
    public void requestPaymentWithId(Context context, String ID, String key, String url, BaseSubscriber<ResponseBody> baseSubscriber) {

    }


    @Override
    public void checkOrder(Context context, PayEntranceEntity payEntranceEntity, String outTradeNo, BaseSubscriber<CheckOrderResultEntity> baseSubscriber) {

    }

    @Override
    public void checkOrderByChannel(Context context, PayEntranceEntity payEntranceEntity, String outTradeNo, int paymentChannel, BaseSubscriber<CheckOrderResultEntity> baseSubscriber) {

    }
}
