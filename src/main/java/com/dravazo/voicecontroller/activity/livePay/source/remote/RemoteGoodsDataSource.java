/*
 * Remote goods source that builds pay-centre URLs and passes them, together with the caller's
 * listener, to the application's show service, which performs the request and reports back. The
 * goods list uses a fixed endpoint. The expiration query formats its two arguments into a GET URL.
 * A purchase sends its fields as an ordered parameter map to the buy endpoint. getInstance holds
 * the single instance.
 */
package com.dravazo.voicecontroller.activity.livePay.source.remote;

import com.dravazo.voicecontroller.activity.livePay.source.GoodsDataSource;
import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;

import java.util.LinkedHashMap;

/**
 * 具体操作Goods的类
 */
public class RemoteGoodsDataSource implements GoodsDataSource {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static RemoteGoodsDataSource instance;

    private RemoteGoodsDataSource() {

    }

    public static RemoteGoodsDataSource getInstance() {
        if (instance == null) {
            instance = new RemoteGoodsDataSource();
        }
        return instance;
    }


    @Override
    public void getGoodsList(SubscriberListener subscriberListener) {
        String url = "http://api.paycenter.example/api/vip/goods/list";
        VoiceControllerApplication.getInstance().getDomyShowService()
                .requestGoodsList(subscriberListener, url);
    }

    @Override
    public void getExpiration(String uuid, int paymentChannel, SubscriberListener subscriberListener) {
        // uuid fills phone_number and paymentChannel fills user_id, in that order, so uuid "U" and
        // channel 2 give phone_number=U&user_id=2.
        String url = String.format("http://api.paycenter.example/api/vip/expiration/get.json?phone_number=%s&user_id=%s", uuid, paymentChannel);
        VoiceControllerApplication.getInstance().getDomyShowService()
                .requestExpiration(subscriberListener, VoiceControllerApplication.getInstance(), url);
    }

    @Override
    public void buyGoods(String goodsId, String priceID, String phoneNumber, String userId, int paymentChannel, String thirdAppID, SubscriberListener subscriberListener) {
        // The format string has no placeholders, so the URL is the literal unchanged.
        String url = String.format("http://api.paycenter.example/api/vip/goods/buy.json");
        //利用LinkedHashMap
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Keys are put in this fixed order, and the map keeps that insertion order when it is
        // passed on.
        params.put("goods_id", goodsId);
        params.put("price_id", priceID);
        params.put("phone_number", phoneNumber);
        params.put("user_id", userId);
        // Appending "" turns the channel into its decimal text, for example 2 into "2".
        params.put("payment_channel", paymentChannel + "");
        params.put("third_app_id", thirdAppID);
        // The application instance is passed in as the context along with the URL and the
        // parameter map.
        VoiceControllerApplication.getInstance().getDomyShowService()
                .requestBuyGoods(subscriberListener, VoiceControllerApplication.getInstance(), url, params);
    }
}
