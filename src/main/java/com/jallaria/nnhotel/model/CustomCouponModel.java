/*
 * Holds one partner coupon: its related id, code, name, brand, amount, password, memo, end date
 * and url, all as text.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One partner coupon of the member. amount is shown as it comes, so it is text.
 */
public class CustomCouponModel implements Serializable {
	private static final long serialVersionUID = 2778097497237765369L;
	/**
	 * A String here, unlike the int ids of the other models.
	 */
	String relateID;
	String code;
	String name;
	String brandName;
	String amount;
	String passwd;
	String memo;
	String endDate;
	String url;

	public String getRelateID() {
		return relateID;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getAmount() {
		return amount;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getMemo() {
		return memo;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getUrl() {
		return url;
	}
}
