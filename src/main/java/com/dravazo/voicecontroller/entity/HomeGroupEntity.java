/*
 * Serializable group with a name, an int type, an int colum, a list of HomeGroupDataEntity items
 * and a list of Integer banner values. All five are supplied through a single constructor.
 */
package com.dravazo.voicecontroller.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeGroupEntity implements Serializable{
	private String name;
	private int type;
	private int colum;
	private ArrayList<HomeGroupDataEntity> list;
	private ArrayList<Integer> bannerList;
	
	
	/**
	 * Both lists are stored by reference rather than copied, so later changes to the caller's
	 * lists appear in this group. Null lists are accepted.
	 */
	public HomeGroupEntity(String name, int type, int colum,
                           ArrayList<HomeGroupDataEntity> list, ArrayList<Integer> bannerList) {
		super();
		this.name = name;
		this.type = type;
		this.colum = colum;
		this.list = list;
		this.bannerList = bannerList;
	}
	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public int getType() {
		return type;
	}



	public void setType(int type) {
		this.type = type;
	}



	public int getColum() {
		return colum;
	}



	public void setColum(int colum) {
		this.colum = colum;
	}



	public ArrayList<HomeGroupDataEntity> getList() {
		return list;
	}



	public void setList(ArrayList<HomeGroupDataEntity> list) {
		this.list = list;
	}



	/**
	 * The elements are boxed Integers, so a null entry throws NullPointerException when unboxed
	 * into an int.
	 */
	public ArrayList<Integer> getBannerList() {
		return bannerList;
	}



	public void setBannerList(ArrayList<Integer> bannerList) {
		this.bannerList = bannerList;
	}



	@Override
	public String toString() {
		return "HomeGroupEntity{" + "name='" + name + '\'' + ", type=" + type + ", colum=" + colum + ", list=" + list + ", bannerList=" + bannerList + '}';
	}
}
