/*
 * Loads up to 100 payment records for the bound number, starting at offset 0, and hands them with
 * that number to the view.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.GwwxResultEntity;
import com.dravazo.voicecontroller.entity.PayInfoEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import java.util.List;

public class PayPresenterImpl implements PayContract.PayPresenter {
    private PayContract.PayView view;

    public PayPresenterImpl(PayContract.PayView view){
        this.view = view;
    }

    @Override
    public void loadPayInfo() {
        // Read before the binding check so that every tip, including the not-bound one, carries
        // the stored number.
        final String PHONE_NUMBER = PreferenceStore.getDefault().getString("move_mobile_number");
        if(!PreferenceStore.getDefault().getBoolean("move_is_chang_cheng_mombile",false)) {
            // Error code 1 marks both an unbound number and a failed request; code 2 marks a
            // server answer of 9999.
            view.errorTip("请先绑定星辰通信手机号码",PHONE_NUMBER,1);
            return;
        }
        String url = String.format("https://api.telecom.example/wechathall/app/paymentRecord?phone_number=%s&offset=0&limit=100",
                PHONE_NUMBER);
        // Unlike the bill loads, this service call also takes the application instance before the
        // URL.
        VoiceControllerApplication.getInstance().getDomyShowService()
                .getPaymentRecord(new SubscriberListener<GwwxResultEntity<List<PayInfoEntity>>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(GwwxResultEntity<List<PayInfoEntity>> paymentRecordEntity) {
                        if (paymentRecordEntity!=null) {
                            int code = paymentRecordEntity.getCode();
                            // Only codes 0 and 9999 reach the view; a null result or any other
                            // code produces no callback.
                            if (code == 0) {
                                List<PayInfoEntity> listTotal = paymentRecordEntity.getPay_info();
                                // The records go to the view as returned, without sorting or
                                // filtering.
                                view.setData(listTotal,PHONE_NUMBER);
                            } else if (code == 9999) {
                                view.errorTip(paymentRecordEntity.getMessage(),PHONE_NUMBER,2);
                            }
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        view.errorTip(e.getMessage(),PHONE_NUMBER,1);
                    }

                    @Override
                    public void onComplete() {

                    }
                }, VoiceControllerApplication.getInstance(),url);
    }
}
