/*
 * Pairs a view that shows one month's bill items, a formatted total or an error tip with a
 * presenter that loads a month's bill and supplies six-month choice lists.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import com.dravazo.voicecontroller.entity.BillMoneyEntity;

import java.util.List;

/**
 * A holder class whose only members are the two nested interfaces.
 */
public class BillMoneyContract {

    /**
     * view
     */
    public interface BillMoneyView {
        /** 设置账单列表 **/
        void setBilling(List<BillMoneyEntity.InfoBean> list, String month);

        /** 设置本月消费金额数据 **/
        void setAllMoney(String allMoney);

        /** 失败提示 **/
        void errorTip(String msg);
    }

    /** 逻辑层接口 **/
    public interface BillMoneyPresenter {
        /** 请求实时话费列表 **/
        void loadBilling(String month);
        /** 获取半年内月份列表 **/
        List<String> getMonths();
        /** 获取半年内月份列表拆分 **/
        List<String> getMonthParts();
    }
}
