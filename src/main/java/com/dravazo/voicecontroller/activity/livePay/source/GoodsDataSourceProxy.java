/*
 * Goods data source that holds a primary and a fallback GoodsDataSource and sends each of the
 * three calls, unchanged, to the primary. Callers usually get it through getInstance, which keeps
 * one shared instance.
 */
package com.dravazo.voicecontroller.activity.livePay.source;

import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.NullChecker;

/**
 * 单例
 */
public class GoodsDataSourceProxy implements GoodsDataSource {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static GoodsDataSourceProxy instance = null;

    private final GoodsDataSource primary;
    private final GoodsDataSource fallback;


    public GoodsDataSourceProxy(GoodsDataSource primary, GoodsDataSource fallback) {
        // Both sources must be non-null, so a proxy is never built with a missing delegate.
        this.primary = NullChecker.requireNonNull(primary);
        this.fallback = NullChecker.requireNonNull(fallback);
    }

    /**
     * Only the arguments of the first call take effect; later calls return the same instance and
     * ignore the sources passed in.
     */
    public static GoodsDataSourceProxy getInstance(GoodsDataSource primary, GoodsDataSource fallback) {
        if (instance == null) {
            instance = new GoodsDataSourceProxy(primary, fallback);
        }
        return instance;
    }

    @Override
    public void getGoodsList(SubscriberListener subscriberListener) {
        // Results reach the listener only through the primary source.
        primary.getGoodsList(subscriberListener);
    }

    @Override
    public void getExpiration(String uuid, int paymentChannel, SubscriberListener subscriberListener) {
        primary.getExpiration(uuid, paymentChannel, subscriberListener);
    }

    @Override
    public void buyGoods(String goodsId, String priceID, String phoneNumber, String userId, int paymentChannel, String thirdAppID, SubscriberListener subscriberListener) {
        primary.buyGoods(goodsId, priceID, phoneNumber, userId, paymentChannel, thirdAppID, subscriberListener);

    }
}
