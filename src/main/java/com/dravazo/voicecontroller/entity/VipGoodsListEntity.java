/*
 * Holds one member product as an int goods_id and a goods_name string. The accessors keep the
 * underscore names, so property-based mapping sees goods_id and goods_name.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 会员商品
 */
public class VipGoodsListEntity implements Serializable {

    private int goods_id;
    private String goods_name;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    @Override
    public String toString() {
        return "VipGoodsListEntity{" +
                "goods_id=" + goods_id +
                ", goods_name='" + goods_name + '\'' +
                '}';
    }
}
