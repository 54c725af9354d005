package com.dravazo.voicecontroller.activity.livePay.source.entity;

import java.io.Serializable;

/**
 * 订单查询结果: the trade number and its state at the pay centre, "SUCCESS" once paid.
 */
public class CheckOrderResultEntity implements Serializable {

    private String out_trade_no;
    private String trade_state;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTrade_state() {
        return trade_state;
    }

    public boolean isPaid() {
        return "SUCCESS".equals(trade_state);
    }
}
