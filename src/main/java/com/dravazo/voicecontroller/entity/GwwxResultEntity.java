package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * 固网魔音返回的实体
 * @Title: GwwxResultEntity.java
 * @Package com.dravazo.voicecontroller.entity
 */
public class GwwxResultEntity<T> implements Serializable {

	/** 
	 *返回码
	 */  
	private int code;

	/** 
	 *返回消息文案
	 */  
	private String message;

	/** 
	 *业务暂时ID
	 */  
	private String specId;
	
	/** 
	 *注意升级资费列表（可选附加包）
	 */  
	private T offer_infos;
	
	/** 
	 *基本包实体
	 */  
	private T offer_info;
	
	/** 
	 *余额实体
	 */  
	private T acct_info;
	
	/** 
	 *套餐详情
	 */  
	private T pay_info;
	
	/** 
	 *购买流量包资费列表
	 */  
	private T add_offer_infos;
	
	/** 
	 *余额值
	 */  
	private float realBalance;
	
	/** 
	 *手机号码列表
	 */  
	private T phoneNums;
	
	/** 
	 *获取的号码信息
	 */  
	private T phoneInfo;
	
	/** 
	 *用于跳转H5页面的URL
	 */  
	private String pay_url;

	
	
	
	
	
	/**
	 * @return the code
	 */
	public int getCode() {
		// A missing code deserializes to the int default 0, so callers cannot tell an absent code
		// from a zero one.
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}


	/**
	 * @return the offer_infos
	 */
	public T getOffer_infos() {
		return offer_infos;
	}

	/**
	 * @param offer_infos the offer_infos to set
	 */
	public void setOffer_infos(T offer_infos) {
		this.offer_infos = offer_infos;
	}

	/**
	 * @return the specId
	 */
	public String getSpecId() {
		return specId;
	}

	/**
	 * @param specId the specId to set
	 */
	public void setSpecId(String specId) {
		this.specId = specId;
	}

	/**
	 * @return the offer_info
	 */
	public T getOffer_info() {
		return offer_info;
	}

	/**
	 * @param offer_info the offer_info to set
	 */
	public void setOffer_info(T offer_info) {
		this.offer_info = offer_info;
	}

	/**
	 * @return the acct_info
	 */
	public T getAcct_info() {
		return acct_info;
	}

	/**
	 * @param acct_info the acct_info to set
	 */
	public void setAcct_info(T acct_info) {
		this.acct_info = acct_info;
	}

	/**
	 * @return the realBalance
	 */
	public float getRealBalance() {
		// Held as a float, so decimal balances are approximate. For example, 0.1f is stored as
		// about 0.100000001.
		return realBalance;
	}

	/**
	 * @param realBalance the realBalance to set
	 */
	public void setRealBalance(float realBalance) {
		this.realBalance = realBalance;
	}

	/**
	 * @return the phoneNums
	 */
	public T getPhoneNums() {
		return phoneNums;
	}

	/**
	 * @param phoneNums the phoneNums to set
	 */
	public void setPhoneNums(T phoneNums) {
		this.phoneNums = phoneNums;
	}

	/**
	 * @return the pay_info
	 */
	public T getPay_info() {
		return pay_info;
	}

	/**
	 * @param pay_info the pay_info to set
	 */
	public void setPay_info(T pay_info) {
		this.pay_info = pay_info;
	}

	/**
	 * @return the add_offer_infos
	 */
	public T getAdd_offer_infos() {
		return add_offer_infos;
	}

	/**
	 * @param add_offer_infos the add_offer_infos to set
	 */
	public void setAdd_offer_infos(T add_offer_infos) {
		this.add_offer_infos = add_offer_infos;
	}

	/**
	 * @return the phoneInfo
	 */
	public T getPhoneInfo() {
		return phoneInfo;
	}

	/**
	 * @param phoneInfo the phoneInfo to set
	 */
	public void setPhoneInfo(T phoneInfo) {
		this.phoneInfo = phoneInfo;
	}

	/**
	 * @return the pay_url
	 */
	public String getPay_url() {
		return pay_url;
	}

	/**
	 * @param pay_url the pay_url to set
	 */
	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	@Override
	public String toString() {
		// Concatenates every generic field, so the result depends on the toString of whatever type
		// T is bound to. Null fields print as "null".
		return "GwwxResultEntity{" + "code=" + code + ", message='" + message + '\'' + ", specId='" + specId + '\'' + ", offer_infos=" + offer_infos + ", offer_info=" + offer_info + ", acct_info=" + acct_info + ", pay_info=" + pay_info + ", add_offer_infos=" + add_offer_infos + ", realBalance=" + realBalance + ", phoneNums=" + phoneNums + ", phoneInfo=" + phoneInfo + ", pay_url='" + pay_url + '\'' + '}';
	}
}
