/*
 * One page of the member's partner coupons plus the total page count, on top of the base error
 * fields.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetCustomCouponResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -766515332762847090L;
	ArrayList<CustomCouponModel> customCouponList;
	int pageCount;

	public ArrayList<CustomCouponModel> getCustomCouponList() {
		return customCouponList;
	}

	public int getPageCount() {
		return pageCount;
	}
}
