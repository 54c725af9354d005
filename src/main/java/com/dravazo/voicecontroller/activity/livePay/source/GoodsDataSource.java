/*
 * Contract for loading the goods list, querying an expiration and buying goods, where every result
 * comes back through the given SubscriberListener instead of a return value.
 */
package com.dravazo.voicecontroller.activity.livePay.source;

import com.dravazo.voicecontroller.subscriber.SubscriberListener;

/**
 * 套餐信息的接口类
 */
public interface GoodsDataSource {
    void getGoodsList(SubscriberListener subscriberListener);

    void getExpiration(String uuid, int paymentChannel, SubscriberListener subscriberListener);

    void buyGoods(String goodsId, String priceID, String phoneNumber, String userId, int paymentChannel, String thirdAppID, SubscriberListener subscriberListener);
}
