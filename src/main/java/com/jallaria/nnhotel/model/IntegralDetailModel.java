/*
 * Holds one point change: its kind as text, the date, a memo and the number of points.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One change of the member's points.
 */
public class IntegralDetailModel implements Serializable {
	private static final long serialVersionUID = 2999123686710634085L;
	/** "增加" or "消费" */
	String type;
	/**
	 * The date is kept as text.
	 */
	String date;
	String memo;
	int point;

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public String getMemo() {
		return memo;
	}

	public int getPoint() {
		return point;
	}
}
