/*
 * Response model combining one HotelBranchInfoModel, an int memLevel and a RoomModel list.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetHotelBranchInfoResponseModelBIG extends HttpBaseResponseModel {
	private static final long serialVersionUID = 586937381279071926L;
	
	HotelBranchInfoModel hotelInfo;
	/**
	 * memLevel is 0 until set.
	 */
	int memLevel;
	ArrayList<RoomModel> roomList;
	
	
	public HotelBranchInfoModel getHotelInfo() {
		return hotelInfo;
	}
	public void setHotelInfo(HotelBranchInfoModel hotelInfo) {
		this.hotelInfo = hotelInfo;
	}
	public int getMemLevel() {
		return memLevel;
	}
	public void setMemLevel(int memLevel) {
		this.memLevel = memLevel;
	}
	public ArrayList<RoomModel> getRoomList() {
		return roomList;
	}
	public void setRoomList(ArrayList<RoomModel> roomList) {
		this.roomList = roomList;
	}
}
