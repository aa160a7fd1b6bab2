/*
 * Reply to a code check, carrying the code, a whole-number amount and the type id, the same three
 * fields CouponModel has.
 */
package com.jallaria.nnhotel.model;

/**
 * The coupon a typed-in code stands for.
 */
public class GetVerifyCouponCodeResponse extends HttpBaseResponseModel {
	private static final long serialVersionUID = 52476433304976571L;
	String code;
	int amount;
	int typeID;

	public String getCode() {
		return code;
	}

	public int getAmount() {
		return amount;
	}

	public int getTypeID() {
		return typeID;
	}
}
