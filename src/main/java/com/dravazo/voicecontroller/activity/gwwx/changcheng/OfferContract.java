/*
 * Pairs a view that receives the display rows plus both raw offer lists, or an error tip, with a
 * package-private presenter that loads them.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import com.dravazo.voicecontroller.entity.OfferInfoEntity;

import java.util.List;

public class OfferContract {
    /**
     * view
     */
    public interface OfferView {
        /** 保存用户数据 **/
        void setData(List<OfferInfoEntity> listTotal,List<OfferInfoEntity> mList, List<OfferInfoEntity> mOfferList);
        /** 失败提示 **/
        void errorTip(String msg);
    }

    /** 逻辑层接口 **/
    interface OfferPresenter {
        // 加载套餐和三方增值业务
        void loadOffers();
    }
}
