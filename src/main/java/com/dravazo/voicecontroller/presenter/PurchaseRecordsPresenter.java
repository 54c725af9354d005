/*
 * Fetches two per-user lists from the service and passes them to the RecordsView. activate
 * requests the activation list and shows it only when its return code is 0. queryRecords requests
 * the purchase order list and shows any non-null result. Both build a GET URL from the user id and
 * the phone number. Both ignore errors, so on failure the view receives nothing.
 */
package com.dravazo.voicecontroller.presenter;

import android.util.Log;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.contract.RecordsContract;
import com.dravazo.voicecontroller.entity.ActivationListEntity;
import com.dravazo.voicecontroller.entity.PurchaseRecordsListEntity;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;

import io.reactivex.disposables.Disposable;

public class PurchaseRecordsPresenter implements RecordsContract.RecordsPresenter
{

    private String TAG = "PurchaseRecordsPresenter";
    private RecordsContract.RecordsView view;

    public PurchaseRecordsPresenter(RecordsContract.RecordsView phoneBindView)
    {
        // Stored as given, with no null check.
        view = phoneBindView;
    }

    @Override
    public void activate(final String phoneNum, final int UserId)
    {
        // The format puts the user id first and the phone number second.
        String url = String.format("http://api.service.example/activation/getUserActivationList?userId=%s&phoneNumber=%s", UserId, phoneNum);
        Log.i( TAG , "url +" + url);
        VoiceControllerApplication.getInstance().getDomyShowService()
                .getActivationList(new SubscriberListener<ActivationListEntity>() {
                    @Override
                    public void onNext(ActivationListEntity activationListEntity) {
                        Log.i( TAG , "ActivationListEntity +" + activationListEntity.toString());
                        // A list is shown only when its return_code is exactly 0; any other code
                        // is dropped without notice.
                        if (activationListEntity != null && activationListEntity.getReturn_code() == 0){
                            view.showActivatList(activationListEntity);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                }, url);
    }

    @Override
    public void queryRecords(final String phoneNum, final int UserId)
    {
        // Same argument order as activate, but the query names here are user_id and phone_number.
        final String url = String.format("http://api.service.example/api/vip/order/list?user_id=%s&phone_number=%s", UserId, phoneNum);
        Log.i( TAG , "url +" + url);
        VoiceControllerApplication.getInstance().getDomyShowService()
                .getPurchaseRecords(new SubscriberListener<PurchaseRecordsListEntity>()
                {
                    @Override
                    public void onNext(PurchaseRecordsListEntity purchaseRecordsListEntity) {
                        Log.i( TAG , "purchaseRecordsListEntity +" + purchaseRecordsListEntity.toString());
                        // Unlike activate, no return code is checked; any non-null result goes to
                        // the view.
                        if (purchaseRecordsListEntity != null){
                            view.showPurchaseRecordsList(purchaseRecordsListEntity);

                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                }, url);
    }

}
