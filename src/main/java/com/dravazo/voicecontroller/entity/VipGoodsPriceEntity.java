/*
 * Carries one priced item as a serializable bean: identifiers, a sequence number, display texts,
 * prices in yuan and fen forms, a duration in months and several external identifiers. Each field
 * has a getter and setter that store the value unchanged, and toString prints them all for logs.
 * No field is derived from another, so a caller must set related fields together.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * [VIP价格信息]
 *
 */
@SuppressWarnings("serial")
public class VipGoodsPriceEntity implements Serializable{
	
	private int goods_id;
	private int price_id;
	/**
	 * The class never sorts or compares by price_seq; any ordering it implies is applied by
	 * callers.
	 */
	private int price_seq;
	
	private String price_desc;
	private String price_name;

	/**
	 * original_yuan and original_fen are set independently and never kept in step; for example,
	 * setting original_fen to 1990 leaves original_yuan null until it is set as well.
	 */
	private String original_yuan;
	private int original_fen;
	/**
	 * The present price follows the same rule: present_yuan and present_fen are separate fields
	 * that the class does not derive from each other.
	 */
	private String present_yuan;
	private int present_fen;

	/**
	 * effective_months has no range check; it is 0 until set and accepts negative values
	 * unchanged.
	 */
	private int effective_months;

	private String apple_product_id;

	/**
	 * belong_to_renewal is an int flag, not a boolean, and no value is interpreted within this
	 * class.
	 */
	private  int  belong_to_renewal;

	private String weixin_plan_id;
	private String corner_image_url;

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

	public int getPrice_seq() {
		return price_seq;
	}

	public void setPrice_seq(int price_seq) {
		this.price_seq = price_seq;
	}

	public String getPrice_desc() {
		return price_desc;
	}

	public void setPrice_desc(String price_desc) {
		this.price_desc = price_desc;
	}

	public String getPrice_name() {
		return price_name;
	}

	public void setPrice_name(String price_name) {
		this.price_name = price_name;
	}

	public String getOriginal_yuan() {
		return original_yuan;
	}

	public void setOriginal_yuan(String original_yuan) {
		this.original_yuan = original_yuan;
	}

	public int getOriginal_fen() {
		return original_fen;
	}

	public void setOriginal_fen(int original_fen) {
		this.original_fen = original_fen;
	}

	public String getPresent_yuan() {
		return present_yuan;
	}

	public void setPresent_yuan(String present_yuan) {
		this.present_yuan = present_yuan;
	}

	public int getPresent_fen() {
		return present_fen;
	}

	public void setPresent_fen(int present_fen) {
		this.present_fen = present_fen;
	}

	public int getEffective_months() {
		return effective_months;
	}

	public void setEffective_months(int effective_months) {
		this.effective_months = effective_months;
	}

	public String getApple_product_id() {
		return apple_product_id;
	}

	public void setApple_product_id(String apple_product_id) {
		this.apple_product_id = apple_product_id;
	}

	public int getBelong_to_renewal() {
		return belong_to_renewal;
	}

	public void setBelong_to_renewal(int belong_to_renewal) {
		this.belong_to_renewal = belong_to_renewal;
	}

	public String getWeixin_plan_id() {
		return weixin_plan_id;
	}

	public void setWeixin_plan_id(String weixin_plan_id) {
		this.weixin_plan_id = weixin_plan_id;
	}

	public String getCorner_image_url() {
		return corner_image_url;
	}

	public void setCorner_image_url(String corner_image_url) {
		this.corner_image_url = corner_image_url;
	}

	@Override
	public String toString() {
		// String fields are printed in single quotes and int fields bare, so an unset
		// weixin_plan_id shows as 'null' and an unset price_id as 0.
		return "VipGoodsPriceEntity{" +
				"goods_id=" + goods_id +
				", price_id=" + price_id +
				", price_seq=" + price_seq +
				", price_desc='" + price_desc + '\'' +
				", price_name='" + price_name + '\'' +
				", original_yuan='" + original_yuan + '\'' +
				", original_fen=" + original_fen +
				", present_yuan='" + present_yuan + '\'' +
				", present_fen=" + present_fen +
				", effective_months=" + effective_months +
				", apple_product_id='" + apple_product_id + '\'' +
				", belong_to_renewal=" + belong_to_renewal +
				", weixin_plan_id='" + weixin_plan_id + '\'' +
				", corner_image_url='" + corner_image_url + '\'' +
				'}';
	}
}
