/*
 * Serializable menu-channel record whose only constructor takes the menu name and id. Content
 * type, content id, status and channel id start at 0 and are filled through setters.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class HomeChannleEntity implements Serializable{
	/**
	 * The first five fields are public, so code can write them directly and bypass the setters.
	 * Only allContentChannelId is private and reachable solely through its accessors.
	 */
	public String phoneMenuName;
	public int phoneMenuId;
	public int phoneContentType;
	public int phoneContentId;
	public int allContentStatus;
	private int allContentChannelId;
	
	
	/**
	 * There is no no-argument constructor, so every instance needs a name and an id up front. The
	 * name may still be null and the id 0.
	 */
	public HomeChannleEntity(String phoneMenuName, int phoneMenuId) {
		super();
		this.phoneMenuName = phoneMenuName;
		this.phoneMenuId = phoneMenuId;
	}
	public String getPhoneMenuName() {
		return phoneMenuName;
	}
	public void setPhoneMenuName(String phoneMenuName) {
		this.phoneMenuName = phoneMenuName;
	}
	public int getPhoneMenuId() {
		return phoneMenuId;
	}
	public void setPhoneMenuId(int phoneMenuId) {
		this.phoneMenuId = phoneMenuId;
	}
	public int getPhoneContentType() {
		return phoneContentType;
	}
	public void setPhoneContentType(int phoneContentType) {
		this.phoneContentType = phoneContentType;
	}
	public int getPhoneContentId() {
		return phoneContentId;
	}
	public void setPhoneContentId(int phoneContentId) {
		this.phoneContentId = phoneContentId;
	}
	public int getAllContentStatus() {
		return allContentStatus;
	}
	public void setAllContentStatus(int allContentStatus) {
		this.allContentStatus = allContentStatus;
	}
	public int getAllContentChannelId() {
		return allContentChannelId;
	}
	public void setAllContentChannelId(int allContentChannelId) {
		this.allContentChannelId = allContentChannelId;
	}
	@Override
	public String toString() {
		return "HomeChannleEntity{" + "phoneMenuName='" + phoneMenuName + '\'' + ", phoneMenuId=" + phoneMenuId + ", phoneContentType=" + phoneContentType + ", phoneContentId=" + phoneContentId + ", allContentStatus=" + allContentStatus + ", allContentChannelId=" + allContentChannelId + '}';
	}
}
