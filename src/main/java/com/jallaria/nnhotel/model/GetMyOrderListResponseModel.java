/*
 * One page of the member's orders plus the total page count, on top of errorCode and errMsg.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetMyOrderListResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -1918362038707116498L;
	ArrayList<OrderInfoModel> orderList;
	int pageCount;

	public ArrayList<OrderInfoModel> getOrderList() {
		return orderList;
	}

	public int getPageCount() {
		return pageCount;
	}
}
