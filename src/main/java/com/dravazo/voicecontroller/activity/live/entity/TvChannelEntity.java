/*
 * Serializable record of one TV channel: ids, names, int flags, several URLs, a sequence number
 * and an optional list of ProgramEntity items. It is used as an element of EpgInfoEntity.tvList
 * and as the tv field of TvInfoEntity. Every accessor is a plain get or set with no checks.
 */
package com.dravazo.voicecontroller.activity.live.entity;

import java.io.Serializable;
import java.util.List;

public class TvChannelEntity implements Serializable{
	private int damaiId;
	private String damaiName;
	/**
	 * The isBarrage, isEffective, isTimeshift, isViewback and isVip flags are ints, not booleans.
	 * The class accepts any int and gives no value a meaning.
	 */
	private int isBarrage;
	private int isEffective;
	private int isTimeshift;
	private int isViewback;
	private int isVip;
	/**
	 * liveUrl, screenUrl, logoUrl and viewbackUrl are plain Strings; nothing here checks their
	 * format or whether they are null.
	 */
	private String liveUrl;
	private String screenUrl;
	private String logoUrl;
	private String pyName;
	private int signalType;
	private int tvId;
	private String tvName;
	/**
	 * int position value; this class never sorts channels by it.
	 */
	private int tvSeq;
	private String viewbackUrl;
	/**
	 * Null until setProgramEntityList is called; the setter keeps the caller's list reference
	 * rather than a copy.
	 */
	private List<ProgramEntity> programEntityList;


	public int getDamaiId() {
		return damaiId;
	}

	public void setDamaiId(int damaiId) {
		this.damaiId = damaiId;
	}

	public String getDamaiName() {
		return damaiName;
	}

	public void setDamaiName(String damaiName) {
		this.damaiName = damaiName;
	}

	public int getIsBarrage() {
		return isBarrage;
	}

	public void setIsBarrage(int isBarrage) {
		this.isBarrage = isBarrage;
	}

	public int getIsEffective() {
		return isEffective;
	}

	public void setIsEffective(int isEffective) {
		this.isEffective = isEffective;
	}

	public int getIsTimeshift() {
		return isTimeshift;
	}

	public void setIsTimeshift(int isTimeshift) {
		this.isTimeshift = isTimeshift;
	}

	public int getIsViewback() {
		return isViewback;
	}

	public void setIsViewback(int isViewback) {
		this.isViewback = isViewback;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getScreenUrl() {
		return screenUrl;
	}

	public void setScreenUrl(String screenUrl) {
		this.screenUrl = screenUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getPyName() {
		return pyName;
	}

	public void setPyName(String pyName) {
		this.pyName = pyName;
	}

	public int getSignalType() {
		return signalType;
	}

	public void setSignalType(int signalType) {
		this.signalType = signalType;
	}

	public int getTvId() {
		return tvId;
	}

	public void setTvId(int tvId) {
		this.tvId = tvId;
	}

	public String getTvName() {
		return tvName;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}

	public int getTvSeq() {
		return tvSeq;
	}

	public void setTvSeq(int tvSeq) {
		this.tvSeq = tvSeq;
	}

	public String getViewbackUrl() {
		return viewbackUrl;
	}

	public void setViewbackUrl(String viewbackUrl) {
		this.viewbackUrl = viewbackUrl;
	}

	public List<ProgramEntity> getProgramEntityList() {
		return programEntityList;
	}

	public void setProgramEntityList(List<ProgramEntity> programEntityList) {
		this.programEntityList = programEntityList;
	}

	@Override
	public String toString() {
		// String fields are single-quoted and int fields are not. The program list is printed
		// through its elements' toString, so the output can get long.
		return "TvChannelEntity{" +
				"damaiId=" + damaiId +
				", damaiName='" + damaiName + '\'' +
				", isBarrage=" + isBarrage +
				", isEffective=" + isEffective +
				", isTimeshift=" + isTimeshift +
				", isViewback=" + isViewback +
				", isVip=" + isVip +
				", liveUrl='" + liveUrl + '\'' +
				", screenUrl='" + screenUrl + '\'' +
				", logoUrl='" + logoUrl + '\'' +
				", pyName='" + pyName + '\'' +
				", signalType=" + signalType +
				", tvId=" + tvId +
				", tvName='" + tvName + '\'' +
				", tvSeq=" + tvSeq +
				", viewbackUrl='" + viewbackUrl + '\'' +
				", programEntityList=" + programEntityList +
				'}';
	}
}
