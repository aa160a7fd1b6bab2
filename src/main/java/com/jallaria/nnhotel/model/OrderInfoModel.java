/*
 * Holds one order as read-only values: its number and status text, the stay dates, the hotel and
 * coupon as nested models, room count and type, amount, pay type and contacts. The canPay,
 * canDelete and canCancel flags are kept exactly as given, and nothing here derives them from the
 * status text. As a subclass of HttpBaseResponseModel, an instance is itself the response type.
 */
package com.jallaria.nnhotel.model;

/**
 * One room order; also the answer of GetOrderInfo.
 */
public class OrderInfoModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -3509439390356926495L;
	int id;
	String orderNo;
	String orderStatusName;
	boolean canPay;
	boolean canDelete;
	boolean canCancel;
	/**
	 * arriveDate and leaveDate are kept as unparsed strings; no date format is checked here.
	 */
	String arriveDate;
	String leaveDate;
	HotelBaseInfoModel hotelInfo;
	int roomNum;
	String roomTypeName;
	String retentionTime;
	int orderAmount;
	String payType;
	String contacts;
	String contactMobiles;
	CouponModel coupon;

	public int getId() {
		return id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public boolean isCanPay() {
		return canPay;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public boolean isCanCancel() {
		return canCancel;
	}

	public String getArriveDate() {
		return arriveDate;
	}

	public String getLeaveDate() {
		return leaveDate;
	}

	public HotelBaseInfoModel getHotelInfo() {
		return hotelInfo;
	}

	public int getRoomNum() {
		return roomNum;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public String getRetentionTime() {
		return retentionTime;
	}

	public int getOrderAmount() {
		return orderAmount;
	}

	public String getPayType() {
		return payType;
	}

	public String getContacts() {
		return contacts;
	}

	public String getContactMobiles() {
		return contactMobiles;
	}

	public CouponModel getCoupon() {
		return coupon;
	}
}
