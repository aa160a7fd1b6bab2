/*
 * Holds one coupon: its code, a whole-number amount, the type id, a title, source and memo, and
 * its validity dates kept as text.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One coupon of the member; typeID 1 is a deduction coupon, 2 a member coupon.
 */
public class CouponModel implements Serializable {
	private static final long serialVersionUID = 919655947664834616L;
	String code;
	/**
	 * An int, so amounts are whole units, while amountTitle carries a separate text.
	 */
	int amount;
	int typeID;
	String amountTitle;
	String source;
	String memo;
	/**
	 * Both dates are strings, so any comparison has to parse them first.
	 */
	String dateFrom;
	String dateTo;

	public String getCode() {
		return code;
	}

	public int getAmount() {
		return amount;
	}

	public int getTypeID() {
		return typeID;
	}

	public String getAmountTitle() {
		return amountTitle;
	}

	public String getSource() {
		return source;
	}

	public String getMemo() {
		return memo;
	}

	public String getDateFrom() {
		return dateFrom;
	}

	public String getDateTo() {
		return dateTo;
	}
}
