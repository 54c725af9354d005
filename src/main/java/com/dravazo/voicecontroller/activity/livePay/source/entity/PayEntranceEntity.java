/*
 * Serializable carrier for the parameters of one payment request: device and partner identifiers,
 * product details, amounts, coupon data, trade number, timestamp, sign and user uuid. It has no
 * logic; callers fill it through setters and pass it to PayDataSource methods.
 * DefaultPayDataSource reads only the user uuid from it when it checks an order.
 */
package com.dravazo.voicecontroller.activity.livePay.source.entity;

import java.io.Serializable;

public class PayEntranceEntity implements Serializable {

    /**
     * Field names use snake_case, and the getter and setter names keep the same underscores.
     */
    private String bundle_id;
    private String device_mac;
    private String device_sn;
    private String notify_url;
    /**
     * checkOrder and checkOrderByChannel take the trade number as a separate argument and do not
     * read this field.
     */
    private String out_trade_no;
    private String partner_id;
    private String partner_key;
    private String product_duration;
    private String product_icon;
    /**
     * Starts as "1" until setProduct_id changes it.
     */
    private String product_id = "1";
    private String product_name;
    /**
     * Starts as "1003" until setProduct_type replaces it.
     */
    private String product_type = "1003";
    /**
     * Stored as given; nothing in this class computes or checks it.
     */
    private String sign;
    private String timestamp;
    /**
     * DefaultPayDataSource.checkOrderByChannel puts this value into the order-check query as
     * user_uuid.
     */
    private String user_uuid;
    /**
     * Plain int amount that defaults to 0 when never set.
     */
    private int total_amount;
    /**
     * Bean-style boolean: it is read with isAutoRenewal() and written with setAutoRenewal(), not
     * with getter and setter names built from the field.
     */
    private boolean isAutoRenewal;
    private String goods_detail;


    private String version;
    /**
     * Int coupon amount, 0 by default, kept apart from coupon_detail.
     */
    private int coupon_amount;
    private String biz_content;

    private String coupon_detail;
    /**
     * Float amount; strCashAmt holds a string form, and the two setters are separate, so nothing
     * keeps the values matched.
     */
    private float cashAmt;

    /** 字符串类型的amt
     *
     */
    private String strCashAmt;


    /**
     * 是否存在原价；0表示不存在，1表示存在
     */
    private  int haveFirstTimePrice;


    private String plan_id;
    /**优惠价格*/
    private String firstTimePrice;


    /**
     * All fields start at null, 0 or false, except product_id and product_type, which start at
     * their defaults.
     */
    public PayEntranceEntity(){

    }

    /**
     * The accessors below only read and write their fields, with no checks or conversion.
     */
    public int getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(int coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getBiz_content() {
        return biz_content;
    }

    public void setBiz_content(String biz_content) {
        this.biz_content = biz_content;
    }

    public String getCoupon_detail() {
        return coupon_detail;
    }

    public void setCoupon_detail(String coupon_detail) {
        this.coupon_detail = coupon_detail;
    }

    public float getCashAmt() {
        return cashAmt;
    }

    public void setCashAmt(float cashAmt) {
        this.cashAmt = cashAmt;
    }

    public String getStrCashAmt() {
        return strCashAmt;
    }

    public void setStrCashAmt(String strCashAmt) {
        this.strCashAmt = strCashAmt;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public int getHaveFirstTimePrice() {
        return haveFirstTimePrice;
    }

    public void setHaveFirstTimePrice(int haveFirstTimePrice) {
        this.haveFirstTimePrice = haveFirstTimePrice;
    }

    public String getFirstTimePrice() {
        return firstTimePrice;
    }

    public void setFirstTimePrice(String firstTimePrice) {
        this.firstTimePrice = firstTimePrice;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public boolean isAutoRenewal() {
        return isAutoRenewal;
    }

    public void setAutoRenewal(boolean autoRenewal) {
        isAutoRenewal = autoRenewal;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getProduct_duration() {
        return product_duration;
    }

    public void setProduct_duration(String product_duration) {
        this.product_duration = product_duration;
    }

    public String getProduct_icon() {
        return product_icon;
    }

    public void setProduct_icon(String product_icon) {
        this.product_icon = product_icon;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
