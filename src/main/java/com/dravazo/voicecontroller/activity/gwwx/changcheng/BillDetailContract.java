/*
 * Pairs a view that receives one month's call, SMS or data-usage detail list, or an error tip,
 * with a presenter that requests those lists a page at a time and supplies the months a user can
 * pick from.
 */
package com.dravazo.voicecontroller.activity.gwwx.changcheng;

import com.dravazo.voicecontroller.entity.BillCallEntity;
import com.dravazo.voicecontroller.entity.BillGprsEntity;
import com.dravazo.voicecontroller.entity.BillSmsEntity;

import java.util.List;

/**
 * A holder for the two nested interfaces. pageLimit, like any interface field, is a public static
 * final constant, so every request built from it asks for 100 rows.
 */
public class BillDetailContract {

    /**
     * view
     */
    public interface BillDetailView {
        /** 设置月账单详单通话记录 **/
        void setBillDetailCall(List<BillCallEntity.CallDetailBean> list, String month);

        /**
         * 设置月账单详单短信记录
         */
        void setBillDetailSms(List<BillSmsEntity.SmsDetailBean> list, String month);

        /**
         * 设置月账单详单流量记录
         */
        void setBillDetailNet(List<BillGprsEntity.NetDetailBean> list, String month);

        /** 失败提示 **/
        void errorTip(String msg);
    }

    /** 逻辑层接口 **/
    public interface BillDetailPresenter {
        /** 每页条数 **/
        int pageLimit = 100;

        /** 请求月账单详单通话记录 **/
        void loadBillCall(String month, int offset);
        /** 请求月账单详单短信记录 **/
        void loadBillSms(String month, int offset);
        /** 请求月账单详单流量记录 **/
        void loadBillNet(String month, int offset);
        /** 获取半年内月份列表 **/
        List<String> getMonths();
        /** 获取半年内月份列表拆分 **/
        List<String> getMonthParts();
    }
}
