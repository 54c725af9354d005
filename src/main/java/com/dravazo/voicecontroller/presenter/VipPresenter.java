/*
 * Holds a GoodsDataSourceProxy and an EmptyContract.EmptyView, both passed through NullChecker in
 * the constructor with their own messages. The class adds no methods beyond construction.
 */
package com.dravazo.voicecontroller.presenter;

import com.dravazo.voicecontroller.activity.livePay.source.GoodsDataSourceProxy;
import com.dravazo.voicecontroller.contract.EmptyContract;
import com.dravazo.voicecontroller.utils.NullChecker;

/**
 * 会员 -- Presenter
 */

public class VipPresenter implements EmptyContract.EmptyPresenter
{
    private static final String TAG = VipPresenter.class.getSimpleName();
    GoodsDataSourceProxy vipRepository;
    EmptyContract.EmptyView vipView;

    public VipPresenter(GoodsDataSourceProxy vipRepository, EmptyContract.EmptyView vipView)
    {
        this.vipRepository = NullChecker.requireNonNullWithMessage(vipRepository, "vipRepository cannot be null");
        this.vipView = NullChecker.requireNonNullWithMessage(vipView, "vipView cannot be null!");
    }

}
