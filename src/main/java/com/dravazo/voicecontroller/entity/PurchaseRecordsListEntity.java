/*
 * Wraps a list of purchase records, each a static nested bean carrying an order's trade number,
 * goods and price ids, validity in months, phone number, names, amount paid, payment channel and
 * payment time. Both classes only store and return values; none of the fields is parsed, checked
 * or defaulted here.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.List;

public class PurchaseRecordsListEntity implements Serializable {
    /**
     * Null until setData is called; getData returns the stored list itself, so callers should
     * check for null before iterating.
     */
    private List<PurchaseRecordsListBean> data;

    public List<PurchaseRecordsListBean> getData() {
        return data;
    }

    public void setData(List<PurchaseRecordsListBean> data) {
        this.data = data;
    }

    /**
     * Declared static, so records can be created and deserialized without an enclosing
     * PurchaseRecordsListEntity, unlike an inner class.
     */
    public static class PurchaseRecordsListBean implements Serializable{
        /**
         * trade_no : SHW2018171dc068f4110e4236b6f743208b6ee3ed1325
         * goods_id : 27
         * price_id : 72
         * effective_months : 1
         * user_phone_num :
         * goods_name : 手机VIP
         * price_name : 试用期试用一个月
         * total_amount : 10
         * payment_channel : 1
         * payment_time : 2018-04-24T16:19:13
         */

        private String trade_no; //商品订单交易号
        /**
         * The ids and counts are ints, so a value missing from the reply reads as 0 rather than
         * null, and 0 cannot be told apart from a real zero.
         */
        private int goods_id;    // 商品ID
        private int price_id;    // 商品单价ID
        private int effective_months;  //商品有效期
        private String weixin_plan_id;  //微信续费合同编号(当开通续费时 不为null)
        private String user_phone_num; // 用户手机号
        private String goods_name;  //商品名称
        private String price_name;  //商品单价名称
        /**
         * Kept as a whole int and returned unchanged; this class does no unit conversion or
         * formatting on it.
         */
        private int total_amount;  //实付金额
        private int payment_channel;  //支付渠道
        /**
         * Stored as the raw string from the reply, so callers must parse it themselves; no date
         * conversion happens here.
         */
        private String payment_time; //支付时间

        public String getWeixin_plan_id() {
            return weixin_plan_id;
        }

        public void setWeixin_plan_id(String weixin_plan_id) {
            this.weixin_plan_id = weixin_plan_id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getPrice_id() {
            return price_id;
        }

        public void setPrice_id(int price_id) {
            this.price_id = price_id;
        }

        public int getEffective_months() {
            return effective_months;
        }

        public void setEffective_months(int effective_months) {
            this.effective_months = effective_months;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getUser_phone_num() {
            return user_phone_num;
        }

        public void setUser_phone_num(String user_phone_num) {
            this.user_phone_num = user_phone_num;
        }

        public String getPrice_name() {
            return price_name;
        }

        public void setPrice_name(String price_name) {
            this.price_name = price_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public int getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(int total_amount) {
            this.total_amount = total_amount;
        }

        public int getPayment_channel() {
            return payment_channel;
        }

        public void setPayment_channel(int payment_channel) {
            this.payment_channel = payment_channel;
        }

        public String getPayment_time() {
            return payment_time;
        }

        public void setPayment_time(String payment_time) {
            this.payment_time = payment_time;
        }
    }
}
