/*
 * Pairs a view that gets payment records with the phone number, or a tip with an error code, with
 * a package-private presenter that loads them.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import com.dravazo.voicecontroller.entity.PayInfoEntity;

import java.util.List;

public class PayContract {

    /**
     * view
     */
    public interface PayView {
        /**
         * 保存用户数据
         */
        void setData(List<PayInfoEntity> listTotal, String phoneNumber);

        /**
         * 失败提示
         */
        void errorTip(String msg, String phoneNumber,int errorCode);
    }

    /**
     * 逻辑层接口
     */
    interface PayPresenter {
        void loadPayInfo();
    }
}
