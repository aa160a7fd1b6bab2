/*
 * Holds a place's name, address and phone number, all set once by the constructor and only read
 * afterwards through getters.
 */
package com.jallaria.nnhotel.model;

/**
 * One place found around a hotel.
 */
public class MapAroundModel {
	String name;
	String address;
	String phoneNum;

	public MapAroundModel(String name, String address, String phoneNum) {
		this.name = name;
		this.address = address;
		this.phoneNum = phoneNum;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
}
