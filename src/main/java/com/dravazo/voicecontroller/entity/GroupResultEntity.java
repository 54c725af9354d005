/*
 * Wraps one grouped-content response: a list of GroupResultTitleEntity, a total count, and a
 * return code and message. Each is stored as given, with no check that total matches the list
 * size.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupResultEntity implements Serializable {
	private ArrayList<GroupResultTitleEntity> groupInfo;

	/**
	 * Returns the stored list itself, so changes made through the result affect this entity.
	 */
	public ArrayList<GroupResultTitleEntity> getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(ArrayList<GroupResultTitleEntity> groupInfo) {
		this.groupInfo = groupInfo;
	}

	private String return_message;

	public String getReturn_message() {
		return return_message;
	}

	public void setReturn_message(String return_message) {
		this.return_message = return_message;
	}

	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * return_code defaults to 0 when never set, so an unset code cannot be told apart from a
	 * received 0.
	 */
	private int return_code;

	public int getReturn_code() {
		return return_code;
	}

	public void setReturn_code(int return_code) {
		this.return_code = return_code;
	}

	@Override
	public String toString() {
		return "GroupResultEntity{" +
				"groupInfo=" + groupInfo +
				", return_message='" + return_message + '\'' +
				", total=" + total +
				", return_code=" + return_code +
				'}';
	}
}
