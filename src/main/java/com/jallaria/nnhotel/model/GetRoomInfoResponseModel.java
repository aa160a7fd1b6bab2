/*
 * Response model extending HttpBaseResponseModel that carries a RoomModel list.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetRoomInfoResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -2789716137911705246L;
	
	ArrayList<RoomModel> roomList;

	public ArrayList<RoomModel> getRoomList() {
		return roomList;
	}

	public void setRoomList(ArrayList<RoomModel> roomList) {
		this.roomList = roomList;
	}
}
