/*
 * Goods source that only fetches the goods list, by handing a fixed list endpoint and the listener
 * to the application's show service. The expiration and purchase methods do nothing, so their
 * listeners are never called.
 */
package com.dravazo.voicecontroller.activity.livePay.source.dummy;

import com.dravazo.voicecontroller.activity.livePay.source.GoodsDataSource;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;

public class GoodsListDataSource implements GoodsDataSource {
    private static GoodsListDataSource instance;

    private GoodsListDataSource() {

    }

    public static GoodsListDataSource getInstance() {
        if (instance == null) {
            instance = new GoodsListDataSource();
        }
        return instance;
    }

    @Override
    public void getGoodsList(SubscriberListener subscriberListener) {
        // Same list endpoint as the one in RemoteGoodsDataSource.
        String url = "http://api.paycenter.example/api/vip/goods/list";
        VoiceControllerApplication.getInstance().getDomyShowService()
                .requestGoodsList(subscriberListener, url);
    }

    /**
     * Empty body: the listener gets no callback at all.
     */
    @Override
    public void getExpiration(String uuid, int paymentChannel, SubscriberListener subscriberListener) {

    }

    @Override
    public void buyGoods(String goodsId, String priceID, String phoneNumber, String userId, int paymentChannel, String thirdAppID, SubscriberListener subscriberListener) {

    }


}
