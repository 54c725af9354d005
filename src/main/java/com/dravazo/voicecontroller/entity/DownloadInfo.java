/*
 * Tracks one app download: the app's identity and version, its source URL and local file path, two
 * size counts held as decimal strings, and int and String state codes. clone builds a fresh record
 * from a HomeAppEntity, with progress and state reset and a file path that DownloadConfig derives
 * from the download URL. getProgress turns the two size strings into a whole percentage. Because
 * appSize and currentSize start at "0" and downloadState at 0, a new record reports 0 percent
 * until appSize is set.
 */
package com.dravazo.voicecontroller.entity;

import com.dravazo.voicecontroller.download.DownloadConfig;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
	private Long id_key; // 主键
	private Integer id; // 第三方应用id

	private String appName; // 第三方应用名称
	/**
	 * Both sizes must hold plain decimal integers, since getProgress feeds them to Long.parseLong,
	 * which throws NumberFormatException on anything else.
	 */
	private String appSize = "0"; // APP大小
	private String currentSize = "0"; // 已下载文件大小

	private Integer downloadState = 0; // 下载状态

	private String appUrl; // 下载地址
	private String filePath; // 保存本地地址
	private String createTime; // 创建时间
	private String appState; // APP状态
	private String iconUrl;// 第三方应用图标Url
	private String appVersionName; // 第三方应用版本名称
	private Integer appVersionCode; // 第三方应用版本号
	private String appPackageName;

	public DownloadInfo() {
		super();
	}

	public DownloadInfo(Long id_key, Integer id, String appName,
			String appSize, String currentSize, Integer downloadState,
			String appUrl, String filePath, String createTime, String appState,
			String iconUrl, String appVersionName, Integer appVersionCode,String appPackageName) {
		super();
		this.id_key = id_key;
		this.id = id;
		this.appName = appName;
		this.appSize = appSize;
		this.currentSize = currentSize;
		this.downloadState = downloadState;
		this.appUrl = appUrl;
		this.filePath = filePath;
		this.createTime = createTime;
		this.appState = appState;
		this.iconUrl = iconUrl;
		this.appVersionName = appVersionName;
		this.appVersionCode = appVersionCode;
		this.appPackageName = appPackageName;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	/**
	 * setAppVersionCode and setDownloadState each come as an Integer and an int overload. An int
	 * argument selects the int one and a boxed Integer the other, and both store into the same
	 * boxed field.
	 */
	public void setAppVersionCode(Integer appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public void setDownloadState(Integer downloadState) {
		this.downloadState = downloadState;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	/**
	 * Unboxes the Integer field into an int, so appVersionCode must have been set before this is
	 * called.
	 */
	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public Long getId_key() {
		return id_key;
	}

	public void setId_key(Long id_key) {
		this.id_key = id_key;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Starts from the no-argument constructor, so id_key stays null and appSize keeps its default
	 * "0". currentSize, downloadState and appState are reset explicitly, so the record always
	 * begins with no progress.
	 */
	public static DownloadInfo clone(HomeAppEntity appInfo) {
		DownloadInfo mDownloadInfo = new DownloadInfo();
		mDownloadInfo.setId(appInfo.getApplicationId());
		mDownloadInfo.setAppName(appInfo.getApplicationName());
		mDownloadInfo.setIconUrl(appInfo.getApplicationIconUrl());
		mDownloadInfo.setAppVersionName(appInfo
				.getThirdApplicationVersionNumber());
		mDownloadInfo.setAppVersionCode(appInfo.getThirdApplicationVersionCode());
		mDownloadInfo.setAppPackageName(appInfo.getApplicationAndroidAddress());
		mDownloadInfo.setCurrentSize("0");
		// The literal 0 selects the int overload of setDownloadState.
		mDownloadInfo.setDownloadState(0);
		mDownloadInfo.setAppState("0");
		mDownloadInfo.setAppUrl(appInfo.getThirdApplicationUrl());
		// The creation time is the current epoch time in milliseconds, turned into a decimal
		// string.
		mDownloadInfo.setCreateTime(System.currentTimeMillis() + "");
		// The file path is computed from the same URL stored as appUrl, so changing one without
		// the other leaves them inconsistent.
		mDownloadInfo.setFilePath(DownloadConfig.getLocalFilePath(appInfo
				.getThirdApplicationUrl()));
		return mDownloadInfo;
	}
	
	public String getAppState() {
		return appState;
	}

	public void setAppState(String appState) {
		this.appState = appState;
	}

	/**
	 * Returns 0 when appSize equals "0". Otherwise it multiplies currentSize by 100 before
	 * dividing by appSize in long arithmetic, so the result is truncated: "512" of "2048" gives
	 * 51200 / 2048 = 25, where dividing first would give 0.
	 */
	public int getProgress() {
		int progresslong = 0;
		if ("0".equals(getAppSize())) {
			progresslong = 0;
		} else {
			progresslong = (int) (Long.parseLong(getCurrentSize()) * 100 / Long
					.parseLong(getAppSize()));
		}
		return progresslong;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(String currentSize) {
		this.currentSize = currentSize;
	}

	/**
	 * Unboxes downloadState like getAppVersionCode does, so the field must not be null when this
	 * is called.
	 */
	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		return "DownloadInfo{" +
				"id_key=" + id_key +
				", id=" + id +
				", appName='" + appName + '\'' +
				", appSize='" + appSize + '\'' +
				", currentSize='" + currentSize + '\'' +
				", downloadState=" + downloadState +
				", appUrl='" + appUrl + '\'' +
				", filePath='" + filePath + '\'' +
				", createTime='" + createTime + '\'' +
				", appState='" + appState + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", appVersionName='" + appVersionName + '\'' +
				", appVersionCode=" + appVersionCode +
				", appPackageName='" + appPackageName + '\'' +
				'}';
	}
}
