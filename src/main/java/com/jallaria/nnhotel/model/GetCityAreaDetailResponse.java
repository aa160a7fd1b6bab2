/*
 * Response model holding id-name lists for brands, county, business and subway, plus an int
 * useCache.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetCityAreaDetailResponse extends HttpBaseResponseModel {
	
	ArrayList<IdNameModel> brands;
	/**
	 * useCache starts at -1 rather than Java's default 0, so getUseCache returns -1 until
	 * setUseCache is called.
	 */
	int useCache = -1;
	// 行政区列表
	ArrayList<IdNameModel> county;
	// 商业区列表
	ArrayList<IdNameModel> business;
	// 地铁站列表
	ArrayList<IdNameModel> subway;
	
	public GetCityAreaDetailResponse() {
		super();
	}

	/**
	 * This constructor leaves brands null and useCache at -1.
	 */
	public GetCityAreaDetailResponse(ArrayList<IdNameModel> county,
			ArrayList<IdNameModel> business, ArrayList<IdNameModel> subway) {
		super();
		this.county = county;
		this.business = business;
		this.subway = subway;
	}

	public int getUseCache() {
		return useCache;
	}

	public void setUseCache(int useCache) {
		this.useCache = useCache;
	}

	public ArrayList<IdNameModel> getCounty() {
		return county;
	}

	public void setCounty(ArrayList<IdNameModel> county) {
		this.county = county;
	}

	public ArrayList<IdNameModel> getBusiness() {
		return business;
	}

	public void setBusiness(ArrayList<IdNameModel> business) {
		this.business = business;
	}

	public ArrayList<IdNameModel> getSubway() {
		return subway;
	}

	public void setSubway(ArrayList<IdNameModel> subway) {
		this.subway = subway;
	}

	public ArrayList<IdNameModel> getBrands() {
		return brands;
	}

	public void setBrands(ArrayList<IdNameModel> brands) {
		this.brands = brands;
	}
}
