/*
 * Serializable record of one played item: id, name, picture URL, total duration, episode, year, a
 * save timestamp and the last play position. Every field except savePosition is kept as a String,
 * so no value is parsed or checked here.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;

public class HistoryPlayerEntity implements Serializable{
	
	/**
	 * 影片id
	 */
	private String id;
	/**
	 * 影片标题
	 */
	private String name;
	/**
	 * 影片小图
	 */
	private String picUrl;
	/**
	 * 影片总时长
	 */
	private String playerTime;
	/**
	 * 集数
	 */
	private String playerEpisode;
	/**
	 * 上映时间
	 */
	private String playerYear;
	/**
	 * 保存数据时间戳
	 */
	private String time;
	/**
	 * 上次播放位置
	 */
	private int savePosition;
	
	
	/**
	 * Six of the eight parameters are Strings, so callers must keep this exact order. Swapping
	 * playerTime and playerEpisode, for example, still compiles and silently stores wrong data.
	 */
	public HistoryPlayerEntity(String id, String name,String picUrl, String playerTime, 
			String playerEpisode,String playerYear,
			String time,int savePosition) {
		super();
		this.id = id;
		this.name = name;
		this.picUrl = picUrl;
		this.playerTime = playerTime;
		this.playerEpisode = playerEpisode;
		this.playerYear = playerYear;
		this.time = time;
		this.savePosition = savePosition;
	}
	
	/**
	 * Leaves every String null and savePosition 0, so the fields must be filled through the
	 * setters.
	 */
	public HistoryPlayerEntity(){}

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPlayerTime() {
		return playerTime;
	}

	public void setPlayerTime(String playerTime) {
		this.playerTime = playerTime;
	}

	public String getPlayerEpisode() {
		return playerEpisode;
	}

	public void setPlayerEpisode(String playerEpisode) {
		this.playerEpisode = playerEpisode;
	}

	public String getPlayerYear() {
		return playerYear;
	}

	public void setPlayerYear(String playerYear) {
		this.playerYear = playerYear;
	}

	public String getTime() {
		return time;
	}


	public void setTime(String time) {
		this.time = time;
	}

	public int getSavePosition() {
		return savePosition;
	}

	/**
	 * Stores the value as given; negative positions are not rejected.
	 */
	public void setSavePosition(int savePosition) {
		this.savePosition = savePosition;
	}

	@Override
	public String toString() {
		return "HistoryPlayerEntity{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", picUrl='" + picUrl + '\'' + ", playerTime='" + playerTime + '\'' + ", playerEpisode='" + playerEpisode + '\'' + ", playerYear='" + playerYear + '\'' + ", time='" + time + '\'' + ", savePosition=" + savePosition + '}';
	}
}
