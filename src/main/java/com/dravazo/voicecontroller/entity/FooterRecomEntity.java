/*
 * Holds one recommendation item as a mutable bean. It covers its own id, parent group id, seq
 * value and group name, title, text and image, plus the linked content's type, id, name, URL
 * address, channel, package, image and per-platform action strings. It also covers the linked
 * application's name, icon URL, link type and per-platform URLs, along with flag and timestamp
 * fields. Getters and setters come first and the fields they use are declared afterwards, which
 * Java allows since member order does not limit access. Every value is stored exactly as given,
 * and toString prints every field.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class FooterRecomEntity implements Serializable {
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentGroupId() {
		return parentGroupId;
	}

	public void setParentGroupId(int parentGroupId) {
		this.parentGroupId = parentGroupId;
	}

	public String getGroupContentName() {
		return groupContentName;
	}

	public void setGroupContentName(String groupContentName) {
		this.groupContentName = groupContentName;
	}

	public String getGroupContentTitle() {
		return groupContentTitle;
	}

	public void setGroupContentTitle(String groupContentTitle) {
		this.groupContentTitle = groupContentTitle;
	}

	public String getGroupContentText() {
		return groupContentText;
	}

	public void setGroupContentText(String groupContentText) {
		this.groupContentText = groupContentText;
	}

	public String getGroupContentImageAddress() {
		return groupContentImageAddress;
	}

	public void setGroupContentImageAddress(
			String groupContentImageAddress) {
		this.groupContentImageAddress = groupContentImageAddress;
	}

	public int getRelationContentTypeId() {
		return relationContentTypeId;
	}

	public void setRelationContentTypeId(int relationContentTypeId) {
		this.relationContentTypeId = relationContentTypeId;
	}

	public String getRelationContentTypeName() {
		return relationContentTypeName;
	}

	public void setRelationContentTypeName(String relationContentTypeName) {
		this.relationContentTypeName = relationContentTypeName;
	}

	public int getIsJumpToOther() {
		return isJumpToOther;
	}

	public void setIsJumpToOther(int isJumpToOther) {
		this.isJumpToOther = isJumpToOther;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getPageAction() {
		return pageAction;
	}

	public void setPageAction(String pageAction) {
		this.pageAction = pageAction;
	}

	public String getRelationContentImageAddress() {
		return relationContentImageAddress;
	}

	public void setRelationContentImageAddress(
			String relationContentImageAddress) {
		this.relationContentImageAddress = relationContentImageAddress;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getRelationContentId() {
		return relationContentId;
	}

	public void setRelationContentId(int relationContentId) {
		this.relationContentId = relationContentId;
	}

	public String getRelationContentName() {
		return relationContentName;
	}

	public void setRelationContentName(String relationContentName) {
		this.relationContentName = relationContentName;
	}

	public String getRelationContentUrlAddress() {
		return relationContentUrlAddress;
	}

	public void setRelationContentUrlAddress(
			String relationContentUrlAddress) {
		this.relationContentUrlAddress = relationContentUrlAddress;
	}

	public int getRelationContentChannelId() {
		return relationContentChannelId;
	}

	public void setRelationContentChannelId(int relationContentChannelId) {
		this.relationContentChannelId = relationContentChannelId;
	}

	public String getRelationContentPackageName() {
		return relationContentPackageName;
	}

	public void setRelationContentPackageName(
			String relationContentPackageName) {
		this.relationContentPackageName = relationContentPackageName;
	}

	public String getRelationContentAndroidAction() {
		return relationContentAndroidAction;
	}

	public void setRelationContentAndroidAction(
			String relationContentAndroidAction) {
		this.relationContentAndroidAction = relationContentAndroidAction;
	}

	public String getRelationContentIosAction() {
		return relationContentIosAction;
	}

	public void setRelationContentIosAction(String relationContentIosAction) {
		this.relationContentIosAction = relationContentIosAction;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationIconUrl() {
		return applicationIconUrl;
	}

	public void setApplicationIconUrl(String applicationIconUrl) {
		this.applicationIconUrl = applicationIconUrl;
	}

	public int getApplicationLinkType() {
		return applicationLinkType;
	}

	public void setApplicationLinkType(int applicationLinkType) {
		this.applicationLinkType = applicationLinkType;
	}

	public String getAndroidUrlAddress() {
		return androidUrlAddress;
	}

	public void setAndroidUrlAddress(String androidUrlAddress) {
		this.androidUrlAddress = androidUrlAddress;
	}

	public String getIosUrlAddress() {
		return iosUrlAddress;
	}

	public void setIosUrlAddress(String iosUrlAddress) {
		this.iosUrlAddress = iosUrlAddress;
	}

	public int getIsEffective() {
		return isEffective;
	}

	public void setIsEffective(int isEffective) {
		this.isEffective = isEffective;
	}

	/**
	 * No constructor is declared, so instances come only from the implicit no-argument one; int
	 * fields start at 0 and String fields at null until a setter runs.
	 */
	private int id;
	
	/**
	 * parentGroupId is a plain int, so an unset parent and a real parent id of 0 look the same.
	 */
	private int parentGroupId;
	
	private String groupContentName;
	
	private String groupContentTitle;
	
	private String groupContentText;
	
	private String groupContentImageAddress;
	
	/**
	 * relationContentTypeId and relationContentTypeName are stored separately; setting one never
	 * updates the other, so callers must keep the pair consistent.
	 */
	private int relationContentTypeId;
	
	private int relationContentId;
	
	private String relationContentTypeName;
	
	private String relationContentName;
	
	/**
	 * Kept as an int rather than a boolean, so any int is accepted and the meaning of each value
	 * lies with the code that reads it; isEffective below works the same way.
	 */
	private int isJumpToOther;
	
	/**
	 * Nothing in this class sorts by seq; it is only stored and returned.
	 */
	private int seq;
	
	/**
	 * pageAction is an unchecked String held apart from the platform action fields further down.
	 */
	private String pageAction;
	
	private String relationContentUrlAddress;
	
	/**
	 * The channel id is an int while the package name and action fields are Strings; none is
	 * derived from another.
	 */
	private int relationContentChannelId;
	private String relationContentPackageName;
	private String relationContentImageAddress;
	/**
	 * Android and iOS actions sit side by side as separate strings, so setting one leaves the
	 * other untouched.
	 */
	private String relationContentAndroidAction;
	private String relationContentIosAction;
	/**
	 * Both timestamps are Strings copied as received, with no parsing or format check.
	 */
	private String createTime;
	private String updateTime;
	/**
	 * The application fields are independent of the relationContent* fields; filling one group
	 * does not fill the other.
	 */
	private String applicationName;
	private String applicationIconUrl;
	/**
	 * applicationLinkType is an int code with no checked range.
	 */
	private int applicationLinkType;
	/**
	 * androidUrlAddress and iosUrlAddress are separate values; neither is filled from the other or
	 * from the action strings above.
	 */
	private String androidUrlAddress;
	private String iosUrlAddress;
	private int isEffective;
	
	
	/**
	 * Wraps String fields in single quotes written into the literals, so a null prints as 'null'
	 * and a value containing a quote is printed unescaped.
	 */
	@Override
	public String toString() {
		return "FooterRecomEntity{id=" + id + ", parentGroupId="
				+ parentGroupId + ", groupContentName='" + groupContentName
				+ "', groupContentTitle='" + groupContentTitle
				+ "', groupContentText='" + groupContentText
				+ "', groupContentImageAddress='" + groupContentImageAddress
				+ "', relationContentTypeId=" + relationContentTypeId
				+ ", relationContentId=" + relationContentId
				+ ", relationContentTypeName='" + relationContentTypeName
				+ "', relationContentName='" + relationContentName
				+ "', isJumpToOther=" + isJumpToOther + ", seq=" + seq
				+ ", pageAction='" + pageAction + "', relationContentUrlAddress='"
				+ relationContentUrlAddress + "', relationContentChannelId="
				+ relationContentChannelId + ", relationContentPackageName='"
				+ relationContentPackageName
				+ "', relationContentImageAddress='"
				+ relationContentImageAddress
				+ "', relationContentAndroidAction='"
				+ relationContentAndroidAction + "', relationContentIosAction='"
				+ relationContentIosAction + "', createTime='" + createTime
				+ "', updateTime='" + updateTime + "', applicationName='"
				+ applicationName + "', applicationIconUrl='"
				+ applicationIconUrl + "', applicationLinkType="
				+ applicationLinkType + ", androidUrlAddress='"
				+ androidUrlAddress + "', iosUrlAddress='" + iosUrlAddress
				+ "', isEffective=" + isEffective + "}";
	}
	

}
