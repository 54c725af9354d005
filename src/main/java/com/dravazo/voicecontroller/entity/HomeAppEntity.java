/*
 * Serializable description of one application entry. It holds per-platform addresses, an icon URL,
 * an id and name, third-party version data, a guide image, linked content fields, a tab and a
 * display state. Every accessor stores or returns its field unchanged, except the guide image
 * getter, which turns null into an empty string. toString prints all seventeen fields.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class HomeAppEntity implements Serializable{
	private String thirdApplicationUrl;
	private String applicationAndroidAddress;
	private String applicationIconUrl;
	/**
	 * applicationUrlType is an int with no range check, and it reads as 0 when never set.
	 */
	private int applicationUrlType;
	private String applicationIosAddress;
	/**
	 * applicationId is an int while aiqiyiContentId and tabId are Strings. Ids from these fields
	 * are therefore compared differently: numerically here, with equals there.
	 */
	private int applicationId;
	private String applicationName;
	private String applicationThirdGuideImg;//经典模式第三方图标下的二维码图片地址 ；
	/**
	 * The int code allows numeric comparison, such as 12 > 9. The String version number gets this
	 * wrong if compared as text, because "12" sorts before "9".
	 */
	private int thirdApplicationVersionCode;//第三方应用升级 VERSION_CODE
	private String thirdApplicationVersionNumber;//第三方应用升级 VERSION_NAME
	private String applicationIosDownLoadAddress;
	private String aiqiyiContentUrl;
	private String aiqiyiContentName;
	private String aiqiyiContentId;
	private String tabId;
	private String tabName;
	/**
	 * Because appState is a String, test it with "1".equals(appState). A null state matches
	 * neither value.
	 */
	private String appState;//app的状态  1，显示  0不显示
	
	
	public String getThirdApplicationUrl() {
		return thirdApplicationUrl;
	}
	public void setThirdApplicationUrl(String thirdApplicationUrl) {
		this.thirdApplicationUrl = thirdApplicationUrl;
	}
	public String getAppState() {
		return appState;
	}
	public void setAppState(String appState) {
		this.appState = appState;
	}
	public String getApplicationAndroidAddress() {
		return applicationAndroidAddress;
	}
	public void setApplicationAndroidAddress(String applicationAndroidAddress) {
		this.applicationAndroidAddress = applicationAndroidAddress;
	}
	public String getApplicationIconUrl() {
		return applicationIconUrl;
	}
	public void setApplicationIconUrl(String applicationIconUrl) {
		this.applicationIconUrl = applicationIconUrl;
	}
	public int getApplicationUrlType() {
		return applicationUrlType;
	}
	public void setApplicationUrlType(int applicationUrlType) {
		this.applicationUrlType = applicationUrlType;
	}
	public String getApplicationIosAddress() {
		return applicationIosAddress;
	}
	public void setApplicationIosAddress(String applicationIosAddress) {
		this.applicationIosAddress = applicationIosAddress;
	}
	public int getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	/**
	 * Returns "" instead of null, so callers can use the result without a null check. The field
	 * itself can still hold null.
	 */
	public String getApplicationThirdGuideImg() {
		return applicationThirdGuideImg==null?"":applicationThirdGuideImg;
	}
	/**
	 * Stores null as given; the defaulting happens only in the getter above.
	 */
	public void setApplicationThirdGuideImg(String applicationThirdGuideImg) {
		this.applicationThirdGuideImg = applicationThirdGuideImg;
	}
	public int getThirdApplicationVersionCode() {
		return thirdApplicationVersionCode;
	}
	public void setThirdApplicationVersionCode(int thirdApplicationVersionCode) {
		this.thirdApplicationVersionCode = thirdApplicationVersionCode;
	}
	public String getThirdApplicationVersionNumber() {
		return thirdApplicationVersionNumber;
	}
	public void setThirdApplicationVersionNumber(
			String thirdApplicationVersionNumber) {
		this.thirdApplicationVersionNumber = thirdApplicationVersionNumber;
	}
	public String getApplicationIosDownLoadAddress() {
		return applicationIosDownLoadAddress;
	}
	public void setApplicationIosDownLoadAddress(
			String applicationIosDownLoadAddress) {
		this.applicationIosDownLoadAddress = applicationIosDownLoadAddress;
	}
	
	
	public String getAiqiyiContentUrl() {
		return aiqiyiContentUrl;
	}
	public void setAiqiyiContentUrl(String aiqiyiContentUrl) {
		this.aiqiyiContentUrl = aiqiyiContentUrl;
	}
	public String getAiqiyiContentName() {
		return aiqiyiContentName;
	}
	public void setAiqiyiContentName(String aiqiyiContentName) {
		this.aiqiyiContentName = aiqiyiContentName;
	}
	public String getAiqiyiContentId() {
		return aiqiyiContentId;
	}
	public void setAiqiyiContentId(String aiqiyiContentId) {
		this.aiqiyiContentId = aiqiyiContentId;
	}
	public String getTabId() {
		return tabId;
	}
	public void setTabId(String tabId) {
		this.tabId = tabId;
	}
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	/**
	 * Prints the raw guide image field, so an unset one shows as null here even though its getter
	 * returns an empty string. Fields are printed in a different order from their declarations.
	 */
	@Override
	public String toString() {
		return "HomeAppEntity{" + "applicationAndroidAddress='" + applicationAndroidAddress + '\'' + ", applicationIconUrl='" + applicationIconUrl + '\'' + ", applicationUrlType=" + applicationUrlType + ", applicationIosAddress='" + applicationIosAddress + '\'' + ", applicationId=" + applicationId + ", applicationName='" + applicationName + '\'' + ", applicationThirdGuideImg='" + applicationThirdGuideImg + '\'' + ", thirdApplicationUrl='" + thirdApplicationUrl + '\'' + ", thirdApplicationVersionCode=" + thirdApplicationVersionCode + ", thirdApplicationVersionNumber='" + thirdApplicationVersionNumber + '\'' + ", applicationIosDownLoadAddress='" + applicationIosDownLoadAddress + '\'' + ", aiqiyiContentUrl='" + aiqiyiContentUrl + '\'' + ", aiqiyiContentName='" + aiqiyiContentName + '\'' + ", aiqiyiContentId='" + aiqiyiContentId + '\'' + ", tabId='" + tabId + '\'' + ", tabName='" + tabName + '\'' + ", appState='" + appState + '\'' + '}';
	}
}
