/*
 * Holds one stored-value record; every value, the amount included, is kept as a String, so nothing
 * here parses or checks it. getRGB returns the colour text unparsed, and a reader must split it
 * and turn each part into a number itself.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One stored-value record (recharge or consumption).
 */
public class StoreRechargeModel implements Serializable {
	private static final long serialVersionUID = 3916039171927987664L;
	String date;
	String rechargeOrderNo;
	String status;
	String amount;
	String orderNo;
	String rechargeWay;
	/** label colour as "r,g,b" */
	String RGB;

	public String getDate() {
		return date;
	}

	public String getRechargeOrderNo() {
		return rechargeOrderNo;
	}

	public String getStatus() {
		return status;
	}

	public String getAmount() {
		return amount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getRechargeWay() {
		return rechargeWay;
	}

	public String getRGB() {
		return RGB;
	}
}
