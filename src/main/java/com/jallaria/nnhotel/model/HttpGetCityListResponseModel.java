/*
 * Response model carrying a list of City2Model entries plus an int useCache value, built through
 * its single-argument constructor.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class HttpGetCityListResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -16646544770164273L;
	ArrayList<City2Model> cityList;
	/**
	 * useCache stays -1 until setUseCache is called; the list is whatever the constructor or
	 * setter received, possibly null.
	 */
	int useCache = -1;
	
	public HttpGetCityListResponseModel(ArrayList<City2Model> cityList) {
		this.cityList = cityList;
	}

	public ArrayList<City2Model> getCityList() {
		return cityList;
	}

	public void setCityList(ArrayList<City2Model> cityList) {
		this.cityList = cityList;
	}

	public int getUseCache() {
		return useCache;
	}

	public void setUseCache(int useCache) {
		this.useCache = useCache;
	}
}
