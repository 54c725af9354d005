/*
 * Loads the bill for one month of the bound number, reorders its item lists and passes them, with
 * a formatted total, to the view. loadBilling records the requested month in latestMonth first,
 * then checks the binding flag and requests the billing URL. The listener ignores any answer or
 * error whose month no longer matches latestMonth. On code 0 the main items come first and the
 * extra-charge items after, each group with its marked items moved to the top.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import android.util.Log;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.BillMoneyEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillMoneyPresenterImpl implements BillMoneyContract.BillMoneyPresenter {
    private static final String TAG = BillMoneyPresenterImpl.class.getSimpleName();
    private BillMoneyContract.BillMoneyView view;
    /** The month asked for last; a late answer for a month asked for before it is dropped. */
    private String latestMonth;

    public BillMoneyPresenterImpl(BillMoneyContract.BillMoneyView view){
        this.view = view;
    }

    @Override
    public void loadBilling(final String month) {
        // Set before the binding check, so even a call that stops with the tip causes any pending
        // answer for an earlier month to be dropped.
        latestMonth = month;
        if(!PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile",false)) {
            view.errorTip("请先绑定星辰通信手机号码");
            return;
        }
        String url = String.format("https://api.telecom.example/wechathall/app/getBilling?phone_number=%s&month=%s",
                PreferenceStore.getDefault().getString("move_mobile_number"),month);
        VoiceControllerApplication.getInstance().getDomyShowService()
                .getBilling(new SubscriberListener<BillMoneyEntity>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(BillMoneyEntity billMoneyEntity) {
                        // month is the value this call captured. If March and then April are
                        // requested and March's answer arrives last, March's answer is discarded
                        // and April's stays shown. Two requests for the same month both pass.
                        if (!month.equals(latestMonth)) {
                            return;
                        }
                        if (billMoneyEntity != null) {
                            Log.d(TAG, "onNext: 内容 = " + billMoneyEntity.toString());
                            if (billMoneyEntity.getCode() == 0) {

                                // Built fresh so the view gets main items followed by extra-charge
                                // items. When both source lists are null or empty, the view still
                                // gets an empty list and the total.
                                List<BillMoneyEntity.InfoBean> list = new ArrayList<>();
                                // 如果主账单不为空，对其重新排列，将 item_id 为 201 的条目标色并放在第一位
                                List<BillMoneyEntity.InfoBean> mainInfoList = billMoneyEntity.getMain_info();
                                if (mainInfoList != null && mainInfoList.size() > 0) {
                                    List<BillMoneyEntity.InfoBean> gprsList = new ArrayList<>(mainInfoList.size());
                                    for (BillMoneyEntity.InfoBean infoBean : mainInfoList) {
                                        // Each item with id 201 is marked with colour type 1 on
                                        // the entity itself and inserted at index 0, so several
                                        // such items end up in reverse order: [A, 201x, B, 201y]
                                        // becomes [201y, 201x, A, B].
                                        if ("201".equals(infoBean.getItem_id())) {
                                            infoBean.setColorType(1);
                                            gprsList.add(0, infoBean);
                                        } else {
                                            gprsList.add(infoBean);
                                        }
                                    }
                                    list.addAll(gprsList);
                                }

                                // 如果附加费用账单不为空，对其重新排列，将 item_id 为 202 的条目标色并放在第一位
                                List<BillMoneyEntity.InfoBean> vasInfoList = billMoneyEntity.getVas_info();
                                if (vasInfoList != null && vasInfoList.size() > 0) {
                                    List<BillMoneyEntity.InfoBean> sysList = new ArrayList<>(vasInfoList.size());
                                    for (BillMoneyEntity.InfoBean infoBean : vasInfoList) {
                                        // Same rule with id 202 for the extra-charge group, whose
                                        // items follow all main items.
                                        if ("202".equals(infoBean.getItem_id())) {
                                            infoBean.setColorType(1);
                                            sysList.add(0, infoBean);
                                        } else {
                                            sysList.add(infoBean);
                                        }
                                    }
                                    list.addAll(sysList);
                                }

                                // Dividing by 100.0 turns a total of 12345 into 123.45 and a total
                                // of 5000 into 50.0.
                                String allMoney = "本月消费金额：" + (billMoneyEntity.getTotal_fee() / 100.0) + "元";
                                view.setAllMoney(allMoney);// 本月消费金额
                                view.setBilling(list,month);// 账单列表

                            } else {
                                view.errorTip(billMoneyEntity.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The same month check keeps a late failure for a superseded month from
                        // showing a tip over the newer month's bill.
                        if (!month.equals(latestMonth)) {
                            return;
                        }
                        view.errorTip(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }, url);
    }

    @Override
    public List<String> getMonths() {
        List<String> list = new ArrayList<>(6);
        int months = 0;
        do {
            String month = DateUtils.getDateAfterMonths(months,false);
            list.add(month);
            months--;
        } while (months > -6);
        return list;
    }

    @Override
    public List<String> getMonthParts() {
        List<String> list = new ArrayList<>(12);
        int monthGap = 0;
        do{
            String month = DateUtils.getDateAfterMonths(monthGap,true);
            list.addAll(Arrays.asList(month.split("-")));
            monthGap--;//递减一个月
        }while (monthGap > -6);
        return list;
    }
}
