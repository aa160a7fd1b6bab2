/*
 * Holds a city name and its area names; with no constructor or setters, the fields keep their
 * default null unless set from this package or by reflection.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city with its areas, for the invoice address.
 */
public class InvoiceCityModel implements Serializable {
	private static final long serialVersionUID = 2053916026264701982L;
	String name;
	ArrayList<String> areaList;

	public String getName() {
		return name;
	}

	public ArrayList<String> getAreaList() {
		return areaList;
	}
}
