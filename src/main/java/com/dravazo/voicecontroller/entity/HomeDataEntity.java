/*
 * Serializable container bundling four lists: HomeAppEntity apps, HomeChannleEntity channels,
 * HomeGroupEntity groups and HomeGroupDataEntity items.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeDataEntity implements Serializable{
	/**
	 * mAppDatas is typed as List, so any List implementation can be set, while the other three
	 * fields require an ArrayList.
	 */
	private List<HomeAppEntity> mAppDatas;
	private ArrayList<HomeChannleEntity> mChannleDatas;
	private ArrayList<HomeGroupEntity> mGroupDatas;
	private ArrayList<HomeGroupDataEntity> mDatas;
	/**
	 * Getters return the stored lists themselves and setters keep the caller's reference, so
	 * changes on either side show up in this object. Lists that were never set are null.
	 */
	public List<HomeAppEntity> getmAppDatas() {
		return mAppDatas;
	}
	public void setmAppDatas(List<HomeAppEntity> mAppDatas) {
		this.mAppDatas = mAppDatas;
	}
	public ArrayList<HomeChannleEntity> getmChannleDatas() {
		return mChannleDatas;
	}
	public void setmChannleDatas(ArrayList<HomeChannleEntity> mChannleDatas) {
		this.mChannleDatas = mChannleDatas;
	}
	public ArrayList<HomeGroupEntity> getmGroupDatas() {
		return mGroupDatas;
	}
	public void setmGroupDatas(ArrayList<HomeGroupEntity> mGroupDatas) {
		this.mGroupDatas = mGroupDatas;
	}
	public ArrayList<HomeGroupDataEntity> getmDatas() {
		return mDatas;
	}
	public void setmDatas(ArrayList<HomeGroupDataEntity> mDatas) {
		this.mDatas = mDatas;
	}
	
	@Override
	public String toString() {
		return "HomeDataEntity{" + "mAppDatas=" + mAppDatas + ", mChannleDatas=" + mChannleDatas + ", mGroupDatas=" + mGroupDatas + ", mDatas=" + mDatas + '}';
	}
}
