/*
 * Response model holding an int memLevel, a keepTime string and a RoomPriceDetailModel list.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetRoomPriceDetailResponse extends HttpBaseResponseModel {
	private static final long serialVersionUID = -3920413703674281761L;
	
	/**
	 * memLevel is 0 until set; keepTime and prices stay null.
	 */
	int memLevel;
	String keepTime;
	ArrayList<RoomPriceDetailModel> prices;

	public int getMemLevel() {
		return memLevel;
	}

	public String getKeepTime() {
		return keepTime;
	}

	public void setKeepTime(String keepTime) {
		this.keepTime = keepTime;
	}

	public void setMemLevel(int memLevel) {
		this.memLevel = memLevel;
	}

	public ArrayList<RoomPriceDetailModel> getPrices() {
		return prices;
	}

	public void setPrices(ArrayList<RoomPriceDetailModel> prices) {
		this.prices = prices;
	}
}
