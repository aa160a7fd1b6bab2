/*
 * Response model holding a CouponModel list and an alertMessage string.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetCouponListModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -8997417278109043077L;
	
	/**
	 * Both fields stay null unless set, so callers should check before iterating couponList.
	 */
	ArrayList<CouponModel> couponList;
	String alertMessage;
	
	public String getAlertMessage() {
		return alertMessage;
	}

	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}

	public ArrayList<CouponModel> getCouponList() {
		return couponList;
	}

	public void setCouponList(ArrayList<CouponModel> couponList) {
		this.couponList = couponList;
	}
}
