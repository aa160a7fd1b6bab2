/*
 * Serializable city record holding names, pinyin initials, a recommended flag and coordinates kept
 * as strings. It also serves as a Comparator that orders cities by longPY.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;
import java.util.Comparator;

public class City2Model implements Serializable,Comparator{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 9082497197117778044L;
	/**  id*/
	String id;
	/**
	 * 城市名称
	 */
	String name;
	/** 城市短名称 */
	String shortName;
	/** 长拼音首字母 */
	String longPY;
	/** 短拼音首字母 */
	String shortPY;
	/** 是否是热门城市*/
	boolean isRecommend;
	/**城市在数据库中存储的经度*/
	String longitude;
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**城市在数据库中存储的纬度*/
	String latitude;
	
	public City2Model(){
		
	}
	
	/**
	 * This constructor leaves latitude and longitude null.
	 */
	public City2Model(String id, String name, String shortName, String longPY,
			String shortPY, boolean isRecommend) {
		super();
		this.id = id;
		this.name = name;
		this.shortName = shortName;
		this.longPY = longPY;
		this.shortPY = shortPY;
		this.isRecommend = isRecommend;
	}

	/**
	 * Latitude comes before longitude in this argument list, so swapping them stores each value in
	 * the wrong field.
	 */
	public City2Model(String id, String name, String shortName, String longPY,
			String shortPY, boolean isRecommend,String latitude, String longitude) {
		super();
		this.id = id;
		this.name = name;
		this.shortName = shortName;
		this.longPY = longPY;
		this.shortPY = shortPY;
		this.isRecommend = isRecommend;
		this.latitude = latitude;
		this.longitude=longitude;
	}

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
	
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}	
	public String getLongPY() {
		return longPY;
	}
	public void setLongPY(String longPY) {
		this.longPY = longPY;
	}
	public String getShortPY() {
		return shortPY;
	}
	public void setShortPY(String shortPY) {
		this.shortPY = shortPY;
	}	

	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	@Override
	public String toString() {
		return "City2Model [id=" + id + ", name=" + name + ", shortName="
				+ shortName + ", longPY=" + longPY + ", shortPY=" + shortPY
				+ ", isRecommend=" + isRecommend + ", longitude=" + longitude
				+ ", latitude=" + latitude + "]";
	}

	/* 用于对城市列表进行拼音排序用
	 */
	@Override
	public int compare(Object city1, Object city2) {
		// compare uses only its two arguments and never this, so any instance works, e.g.
		// Collections.sort(list, new City2Model()). A non-City2Model argument throws
		// ClassCastException, and a null longPY throws NullPointerException.
		String longPy1 = ((City2Model)city1).getLongPY();
		String longPy2 = ((City2Model)city2).getLongPY();
		// Both sides are upper-cased, so "beijing" and "Beijing" compare equal. "chengdu" against
		// "Beijing" gives "CHENGDU" versus "BEIJING", a positive result, so Beijing sorts first.
		return longPy1.toUpperCase().compareTo(longPy2.toUpperCase());
	}
	
	
}
