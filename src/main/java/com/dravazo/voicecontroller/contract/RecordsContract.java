/*
 * Defines the records contract. The presenter queries purchase records and activations by user id
 * and page, and the view shows each returned entity.
 */
package com.dravazo.voicecontroller.contract;

import com.dravazo.voicecontroller.entity.ActivationListEntity;
import com.dravazo.voicecontroller.entity.PurchaseRecordsListEntity;

/**
 * 文件名: com.dravazo.voicecontroller.contract.RecordsContract.
 * 作用:消费记录的MVP
 */

public class RecordsContract {
    public interface RecordsView{
        void showPurchaseRecordsList(PurchaseRecordsListEntity purchaseRecordsListEntity);

        public void showActivatList(ActivationListEntity activationListEntity);
    }
    public interface  RecordsPresenter{
        /**
         * currentPager is a page number, passed alongside the user id.
         */
        void queryRecords(String userId, int currentPager);
        void activate(String userId, int currentPager);
}
}
