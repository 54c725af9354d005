/*
 * Holds one search result item as a plain serializable bean. Each private field has a matching
 * getter and setter that store and return the value unchanged, with no checks or conversion, and
 * toString prints every field for logging. Nothing here validates or derives values, so unset
 * numeric fields read as 0 and unset strings as null.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * renaming a field changes it and stops earlier serialized copies from being read back.
 */
@SuppressWarnings("serial")
public class SearchResultListEntity implements Serializable {
	private String highlight;
	private int score;
	/**
	 * Unlike score, seqScore is a float, so its setter keeps a fractional value such as 0.75 that
	 * score could not hold.
	 */
	private float seqScore;
	private int id;
	private String name;
	private int showType;
	private String blueRayImg;
	private String picUrl;
	/**
	 * albumId is a String while id, cid and videoSetId are ints; its getter and setter sit at the
	 * end of the class, after apkBagName's.
	 */
	private String albumId;

	private String chnName;
	private int cid;
	/**
	 * isEffective and isVip are ints rather than booleans, and the class gives no meaning to any
	 * particular value, so callers must compare them against numbers themselves.
	 */
	private int isEffective;
	
	private int videoSetId;

	private int isVip;
	private String cornerPic;
	
	
	private int templetId;
	private String apkBagName;


	public String getHighlight() {
		return highlight;
	}

	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public float getSeqScore() {
		return seqScore;
	}

	public void setSeqScore(float seqScore) {
		this.seqScore = seqScore;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getBlueRayImg() {
		return blueRayImg;
	}

	public void setBlueRayImg(String blueRayImg) {
		this.blueRayImg = blueRayImg;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getChnName() {
		return chnName;
	}

	public void setChnName(String chnName) {
		this.chnName = chnName;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getIsEffective() {
		return isEffective;
	}

	public void setIsEffective(int isEffective) {
		this.isEffective = isEffective;
	}

	public int getVideoSetId() {
		return videoSetId;
	}

	public void setVideoSetId(int videoSetId) {
		this.videoSetId = videoSetId;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public String getCornerPic() {
		return cornerPic;
	}

	public void setCornerPic(String cornerPic) {
		this.cornerPic = cornerPic;
	}


	public int getTempletId() {
		return templetId;
	}

	public void setTempletId(int templetId) {
		this.templetId = templetId;
	}

	public String getApkBagName() {
		return apkBagName;
	}

	public void setApkBagName(String apkBagName) {
		this.apkBagName = apkBagName;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes and numbers printed bare, so an unset name
		// prints as name='null' and an unset cid as cid=0.
		return "SearchResultListEntity{" +
				"highlight='" + highlight + '\'' +
				", score=" + score +
				", seqScore=" + seqScore +
				", id=" + id +
				", name='" + name + '\'' +
				", showType=" + showType +
				", blueRayImg='" + blueRayImg + '\'' +
				", picUrl='" + picUrl + '\'' +
				", albumId='" + albumId + '\'' +
				", chnName='" + chnName + '\'' +
				", cid=" + cid +
				", isEffective=" + isEffective +
				", videoSetId=" + videoSetId +
				", isVip=" + isVip +
				", cornerPic='" + cornerPic + '\'' +
				", templetId=" + templetId +
				", apkBagName='" + apkBagName + '\'' +
				'}';
	}
}
