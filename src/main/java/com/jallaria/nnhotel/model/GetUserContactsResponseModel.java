/*
 * Response model holding a ContactPersonModel list named passengerList.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetUserContactsResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = 953589447189794968L;
	
	/**
	 * passengerList stays null until setPassengerList is called.
	 */
	ArrayList<ContactPersonModel> passengerList;

	public ArrayList<ContactPersonModel> getPassengerList() {
		return passengerList;
	}

	public void setPassengerList(ArrayList<ContactPersonModel> passengerList) {
		this.passengerList = passengerList;
	}
	
	
}
