/*
 * One page of hotel list entries with the total page count, on top of errorCode and errMsg.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetHotelListResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -4411110354591131516L;
	ArrayList<HotelInfoModel> hotelList;
	int pageCount;

	public ArrayList<HotelInfoModel> getHotelList() {
		return hotelList;
	}

	public int getPageCount() {
		return pageCount;
	}
}
