/*
 * Serializable holder of a single goods id, with a plain getter and setter and a toString that
 * prints it as VipJumpEntity{goods_id=...}.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 会员跳转配置
 */
public class VipJumpEntity implements Serializable {

    /**
     * Stays 0 until setGoods_id is called.
     */
    private int goods_id;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    @Override
    public String toString() {
        return "VipJumpEntity{" +
                "goods_id=" + goods_id +
                '}';
    }
}
