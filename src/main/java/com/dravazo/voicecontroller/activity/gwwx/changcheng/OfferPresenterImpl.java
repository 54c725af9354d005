/*
 * Loads the bound number's offers and turns them into rows for the view. loadOffers checks the
 * binding flag, requests the offer URL and, on code 0, passes the main offers through
 * buildOfferList. buildOfferList merges all type 1 offers into one row and all type 2 offers into
 * another. A marker row is appended when add-on offers exist, then the rows and both source lists
 * go to the view.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import android.util.Log;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.OfferInfoEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class OfferPresenterImpl implements OfferContract.OfferPresenter {
    private OfferContract.OfferView view;

    public OfferPresenterImpl(OfferContract.OfferView view){
        this.view = view;
    }

    @Override
    public void loadOffers() {
        if(!PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile",false)) {
            view.errorTip("请先绑定星辰通信手机号码");
            return;
        }
        // validType and queryType are fixed on every call; only the phone number varies.
        String url = String.format("https://api.telecom.example/wechathall/app/getUserOfferInfo?phone_number=%s&validType=2&queryType=1",
                PreferenceStore.getDefault().getString("move_mobile_number"));
        VoiceControllerApplication.getInstance().getDomyShowService()
                .getUserOfferInfo(new SubscriberListener<GwwxResultEntity<List<OfferInfoEntity>>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(GwwxResultEntity<List<OfferInfoEntity>> userOfferResult) {
                        if (userOfferResult != null) {
                            int code = userOfferResult.getCode();
                            // Only codes 0 and 9999 lead to a view call; any other code, or a null
                            // result, leaves the view with neither data nor tip.
                            if (code == 0) {

                                List<OfferInfoEntity> offerInfoList = userOfferResult.getOffer_infos();
                                // 用于生成需要展示的offerItem
                                List<OfferInfoEntity> listTotal = buildOfferList(offerInfoList);
                                // 组合
                                List<OfferInfoEntity> addOfferInfoList = userOfferResult.getAdd_offer_infos();
                                // The marker entity carries only recyclerType 2 and is placed
                                // after the merged rows. The add-on offers themselves reach the
                                // view only as the third setData argument.
                                if (addOfferInfoList != null && addOfferInfoList.size() > 0) {
                                    OfferInfoEntity entity = new OfferInfoEntity();
                                    entity.setRecyclerType(2);
                                    listTotal.add(entity);
                                }
                                // 传递给activity等视图
                                view.setData(listTotal,offerInfoList,addOfferInfoList);
                            } else if (code == 9999) {
                                view.errorTip(userOfferResult.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        view.errorTip(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                },VoiceControllerApplication.getInstance(), url);
    }

    /**
     * 生成需要展示用的数据集合：offerType 为 1 的元素合并为一项，offerType 为 2 的元素合并为一项
     * @param offerInfoList 数据源  offerList
     */
    private List<OfferInfoEntity> buildOfferList(List<OfferInfoEntity> offerInfoList) {
        // 展示用的数据集合
        List<OfferInfoEntity> listTotal = new ArrayList<>(offerInfoList.size());
        // offerType 为 2 和 1 的元素拼接成的文字
        StringBuilder offType2String = new StringBuilder();
        // Accumulates one name block and description per type 1 offer and becomes the merged row's
        // name.
        StringBuilder offType1String = new StringBuilder();
        // offerType为1的元素 OfferInfoList
        List<OfferInfoEntity> mPackOfferList = new ArrayList<>();
        // Counts from 1, so it equals the list size exactly at the last element. Offers of other
        // types advance it but add no text.
        int offerIndex = 0;// 当前遍历位置，用于判断是否为最后一个元素
        for (OfferInfoEntity offerInfo : offerInfoList) {
            offerIndex++;
            int offerType = offerInfo.getOfferType();
            if (offerType == 1) {// offerType 取值为1
                mPackOfferList.add(offerInfo);
                // 动态生成 offerType为1的元素拼接字符串
                String temp = offerInfo.getOffer_name();
                String time = offerInfo.getEffectiveDate();
                if (DateUtils.isFutureDate(time)) {
                    temp += "(生效时间:" + time + ")";
                }
                // The first type 1 offer adds its name and a newline; each later one also adds a
                // newline before its name. For A with description a and then B with description b,
                // the text is A, newline, a, newline, B, newline, b.
                offType1String.append(mPackOfferList.size() > 1 ? (temp == null ? "" : "\n" + temp + "\n") : (temp == null ? "" : temp + "\n"));// 拼接
                String desc = offerInfo.getOffer_desc();
                offType1String.append(desc == null ? "" : desc);
            } else if (offerType == 2) {// offerType 取值为2,一行文字
                String temp1 = offerInfo.getOffer_name();
                Log.d("TAG", "dealOfferInfoData: offer type 2 position = " + offerIndex);
                String time1 = offerInfo.getEffectiveDate();
                offType2String.append(DateUtils.isFutureDate(time1) ? temp1 + "(生效时间:" + time1 + ")" : temp1);
                // A newline follows each type 2 name unless that offer is the last element of the
                // whole list, where the loop stops. A type 2 offer followed only by type 1 offers
                // still leaves a trailing newline.
                if (offerIndex != offerInfoList.size()) {
                    Log.d("TAG", "dealOfferInfoData: offer type 2 eee");
                    offType2String.append("\n");
                } else {// offer type 2元素为最后一个数据  break
                    break;
                }
            }
        }
        // 遍历结束，封装成 offer 数据
        if (mPackOfferList.size() > 0) {
            // The row also keeps the original type 1 entities in its offer list alongside the
            // merged text.
            OfferInfoEntity entity1 = new OfferInfoEntity();
            entity1.setOfferType(1);
            entity1.setRecyclerType(1);
            entity1.setOffer_name(offType1String.toString());// 动态生成的offer type为1的字符串
            entity1.setmOffList(mPackOfferList);// offer type为1的元素集合
            listTotal.add(0, entity1);// 放在第一位
        }
        // The type 2 row is added only when at least one type 2 offer contributed text.
        if (offType2String.length() > 0) {
            OfferInfoEntity entity2 = new OfferInfoEntity();
            entity2.setOfferType(2);
            entity2.setRecyclerType(1);
            entity2.setOffer_name(offType2String.toString());
            listTotal.add(entity2);// 排在 offer type为1的元素之后
        }
        // With both types present the result is two rows, type 1 first. With neither it is empty,
        // and loadOffers may still append the marker row.
        return listTotal;
    }
}
