/*
 * Fetches one month's call, data-usage or SMS detail for the bound phone number and hands the
 * result to the view it was built with. Each load method first checks a stored binding flag and
 * stops with a tip if it is unset. Otherwise it builds a query URL that differs only in its type
 * value and passes it, with a listener, to the application's service. The listener forwards the
 * parsed list and the requested month on a zero code, and the server's message otherwise.
 * getMonths and getMonthParts build the six-month choice lists from DateUtils.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import android.util.Log;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.BillCallEntity;
import com.dravazo.voicecontroller.entity.BillGprsEntity;
import com.dravazo.voicecontroller.entity.BillSmsEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.DateUtils;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillDetailPresenterImpl implements BillDetailContract.BillDetailPresenter {
    private static final String TAG = BillDetailPresenterImpl.class.getSimpleName();
    /**
     * Receives every callback; it is assigned only in the constructor.
     */
    private BillDetailContract.BillDetailView view;

    public BillDetailPresenterImpl(BillDetailContract.BillDetailView view){
        this.view = view;
    }

    @Override
    public void loadBillCall(final String month, int offset) {
        // The flag defaults to false, so a device that never stored it gets the tip and no request
        // is sent.
        if(!PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile",false)) {
            view.errorTip("请先绑定星辰通信手机号码");
            return;
        }
        // Call records send type 1, data usage type 2 and SMS type 3. The offset comes from the
        // caller unchanged and the limit is pageLimit, so the caller moves through pages by
        // changing offset.
        String url = String.format("https://api.telecom.example/wechathall/app/getBillDetail?phone_number=%s&month=%s&type=%s&offset=%s&limit=%s",
                PreferenceStore.getDefault().getString("move_mobile_number"),month, 1, offset, pageLimit);
        VoiceControllerApplication.getInstance().getDomyShowService()
                .getBillCallDetail(new SubscriberListener<BillCallEntity>() {
                    // The Disposable is not kept, so nothing in this class cancels a request once
                    // it is sent.
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(BillCallEntity billCallEntity) {
                        // A null entity produces no callback at all, so the view gets neither a
                        // list nor a tip.
                        if (billCallEntity != null) {
                            Log.d(TAG, "onNext: 内容 = " + billCallEntity.toString());
                            // Only code 0 counts as success and sends the list together with the
                            // month captured by this call. Any other code sends the server's
                            // message as a tip.
                            if (billCallEntity.getCode() == 0) {
                                List<BillCallEntity.CallDetailBean> list = billCallEntity.getCallDetail();
                                view.setBillDetailCall(list, month);
                            } else {
                                view.errorTip(billCallEntity.getMessage());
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
                }, url);
    }

    @Override
    public void loadBillNet(final String month, int offset) {
        if(!PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile",false)) {
            view.errorTip("请先绑定星辰通信手机号码");
            return;
        }
        String url = String.format("https://api.telecom.example/wechathall/app/getBillDetail?phone_number=%s&month=%s&type=%s&offset=%s&limit=%s",
                PreferenceStore.getDefault().getString("move_mobile_number"),month, 2, offset, pageLimit);
        VoiceControllerApplication.getInstance().getDomyShowService()
                .getBillGprsDetail(new SubscriberListener<BillGprsEntity>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(BillGprsEntity billGprsEntity) {
                        if (billGprsEntity != null) {
                            // Same rule as the call load: code 0 sends the net detail list, and
                            // any other code sends the message.
                            if (billGprsEntity.getCode() == 0) {
                                List<BillGprsEntity.NetDetailBean> list = billGprsEntity.getNetDetail();
                                view.setBillDetailNet(list,month);
                            } else {
                                view.errorTip(billGprsEntity.getMessage());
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
                }, url);
    }

    @Override
    public void loadBillSms(final String month, int offset) {
        if(!PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile",false)) {
            view.errorTip("请先绑定星辰通信手机号码");
            return;
        }
        String url = String.format("https://api.telecom.example/wechathall/app/getBillDetail?phone_number=%s&month=%s&type=%s&offset=%s&limit=%s",
                PreferenceStore.getDefault().getString("move_mobile_number"),month, 3, offset, pageLimit);
        VoiceControllerApplication.getInstance().getDomyShowService()
                .getBillSmsDetail(new SubscriberListener<BillSmsEntity>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(BillSmsEntity billSmsEntity) {
                        if (billSmsEntity != null) {
                            if (billSmsEntity.getCode() == 0) {
                                List<BillSmsEntity.SmsDetailBean> list = billSmsEntity.getSmsDetail();
                                view.setBillDetailSms(list,month);
                            } else {
                                view.errorTip(billSmsEntity.getMessage());
                            }
                        }
                    }

                    // A failed request shows a tip, as in the call and data loads.
                    @Override
                    public void onError(ApiException e) {
                        view.errorTip(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }, url);
    }

    @Override
    public List<String> getMonths() {
        // The do-while runs for offsets 0, -1, -2, -3, -4 and -5 and stops once months reaches -6.
        // The list therefore always holds six entries, offset 0 first, each from DateUtils with
        // the flag false.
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
        // Uses the same six offsets with the flag true, splits each string on "-" and appends
        // every piece in order. A string with one dash adds two entries, which is what the
        // capacity of 12 allows for; a string with no dash adds itself unsplit.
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
