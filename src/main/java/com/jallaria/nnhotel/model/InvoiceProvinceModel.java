/*
 * Holds a province name and its InvoiceCityModel list, so province, cities and areas form a
 * three-level tree; getCityList hands out the stored list itself, not a copy.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province with its cities, for the invoice address.
 */
public class InvoiceProvinceModel implements Serializable {
	private static final long serialVersionUID = 3529400919144716879L;
	String name;
	ArrayList<InvoiceCityModel> cityList;

	public String getName() {
		return name;
	}

	public ArrayList<InvoiceCityModel> getCityList() {
		return cityList;
	}
}
