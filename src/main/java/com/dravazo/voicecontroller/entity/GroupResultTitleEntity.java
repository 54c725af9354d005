/*
 * Serializable holder for one result group. It carries a name, a title, an int type and int status
 * flags, and a set of "more" fields: name, type, content id, channel id, package name and URL
 * address. It also holds the group's list of GroupContentListEntity items. Each field has a plain
 * getter and setter that store and return values unchanged, and toString prints all of them.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupResultTitleEntity implements Serializable{
	private String groupName;
	private String groupTitle;
	/**
	 * groupType, groupIsEffective and the two status fields are bare ints with no range checks,
	 * and any that is never set reads as 0.
	 */
	private int groupType;
	private int groupIsEffective;
	private int groupTitleStatus;
	private int groupMoreStatus;
	/**
	 * The groupMore fields are independent of each other. Nothing here ties a given groupMoreType
	 * to which of content id, channel id, package name or URL must be filled.
	 */
	private String groupMoreName;
	private int groupMoreType;
	private int groupMoreContentId;
	private int groupMoreChannelId;
	private String groupMorePackName;
	private String groupMoreUrlAddress;
	private ArrayList<GroupContentListEntity> groupContentList;
	
	
	public int getGroupMoreChannelId() {
		return groupMoreChannelId;
	}
	public void setGroupMoreChannelId(int groupMoreChannelId) {
		this.groupMoreChannelId = groupMoreChannelId;
	}
	public String getGroupMoreUrlAddress() {
		return groupMoreUrlAddress;
	}
	public void setGroupMoreUrlAddress(String groupMoreUrlAddress) {
		this.groupMoreUrlAddress = groupMoreUrlAddress;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupTitle() {
		return groupTitle;
	}
	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}
	public int getGroupType() {
		return groupType;
	}
	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}
	public int getGroupIsEffective() {
		return groupIsEffective;
	}
	public void setGroupIsEffective(int groupIsEffective) {
		this.groupIsEffective = groupIsEffective;
	}
	public int getGroupTitleStatus() {
		return groupTitleStatus;
	}
	public void setGroupTitleStatus(int groupTitleStatus) {
		this.groupTitleStatus = groupTitleStatus;
	}
	public int getGroupMoreStatus() {
		return groupMoreStatus;
	}
	public void setGroupMoreStatus(int groupMoreStatus) {
		this.groupMoreStatus = groupMoreStatus;
	}
	public String getGroupMoreName() {
		return groupMoreName;
	}
	public void setGroupMoreName(String groupMoreName) {
		this.groupMoreName = groupMoreName;
	}
	public int getGroupMoreType() {
		return groupMoreType;
	}
	public void setGroupMoreType(int groupMoreType) {
		this.groupMoreType = groupMoreType;
	}
	public int getGroupMoreContentId() {
		return groupMoreContentId;
	}
	public void setGroupMoreContentId(int groupMoreContentId) {
		this.groupMoreContentId = groupMoreContentId;
	}
	/**
	 * Returns the stored list itself, so a caller that adds or removes items changes this entity's
	 * contents. The list is null if it was never set.
	 */
	public ArrayList<GroupContentListEntity> getGroupContentList() {
		return groupContentList;
	}
	public void setGroupContentList(ArrayList<GroupContentListEntity> groupContentList) {
		this.groupContentList = groupContentList;
	}
	public String getGroupMorePackName() {
		return groupMorePackName;
	}
	public void setGroupMorePackName(String groupMorePackName) {
		this.groupMorePackName = groupMorePackName;
	}
	/**
	 * Nested items are printed through the list's own toString, which calls toString on each
	 * element. A null list prints as null.
	 */
	@Override
	public String toString() {
		return "GroupResultTitleEntity{groupName='" + groupName + "', groupTitle='" + groupTitle + "', groupType="
				+ groupType + ", groupIsEffective=" + groupIsEffective + ", groupTitleStatus=" + groupTitleStatus
				+ ", groupMoreStatus=" + groupMoreStatus + ", groupMoreName='" + groupMoreName + "', groupMoreType="
				+ groupMoreType + ", groupMoreContentId=" + groupMoreContentId + ", groupMoreChannelId="
				+ groupMoreChannelId + ", groupMorePackName='" + groupMorePackName + "', groupMoreUrlAddress='"
				+ groupMoreUrlAddress + "', groupContentList=" + groupContentList + "}";
	}

	
	
	
}
