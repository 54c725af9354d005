/*
 * Serializable base holding two int positions, one in a list and one in a page, both 0 until set.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class DravazoBaseEntity implements Serializable{
	private static final long serialVersionUID = 6384410026324821924L;
	private int dataPositionInList = 0;
	private int dataPositionInPage = 0;

	/**
	 * getDataPosition and setDataPosition read and write dataPositionInList.
	 */
	public int getDataPosition() {
		return dataPositionInList;
	}

	public void setDataPosition(int postion) {
		this.dataPositionInList = postion;
	}

	public int getDataPositionInPage() {
		return dataPositionInPage;
	}

	public void setDataPositionInPage(int dataPositionInPage) {
		this.dataPositionInPage = dataPositionInPage;
	}
}
