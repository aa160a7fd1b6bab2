/*
 * Holds one hotel list entry: id, name, address, score, cover image, map position and price, plus
 * its service icons.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One hotel of a hotel list.
 */
public class HotelInfoModel implements Serializable {
	private static final long serialVersionUID = -591782469024494851L;
	int id;
	String name;
	String address;
	double score;
	String hotelImg;
	double latitude;
	double longitude;
	/**
	 * The price is text, not a number, so it cannot be summed or compared without parsing.
	 */
	String price;
	ArrayList<HotelServiceItemModel> services;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getScore() {
		return score;
	}

	public String getHotelImg() {
		return hotelImg;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getPrice() {
		return price;
	}

	public ArrayList<HotelServiceItemModel> getServices() {
		return services;
	}
}
