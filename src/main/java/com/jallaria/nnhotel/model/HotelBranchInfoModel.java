/*
 * Holds the details of one hotel: address, phone, comment count, score, whether the member has
 * favorited it, introduction text, service icons and photos. The two lists reuse
 * HotelServiceItemModel and HotelImageModel.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Details of one hotel.
 */
public class HotelBranchInfoModel implements Serializable {
	private static final long serialVersionUID = -1824729776967747111L;
	String address;
	String phone;
	int commentCount;
	double score;
	boolean favorited;
	String introduce;
	ArrayList<HotelServiceItemModel> services;
	ArrayList<HotelImageModel> imgs;

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public double getScore() {
		return score;
	}

	public boolean isFavorited() {
		return favorited;
	}

	public String getIntroduce() {
		return introduce;
	}

	public ArrayList<HotelServiceItemModel> getServices() {
		return services;
	}

	public ArrayList<HotelImageModel> getImgs() {
		return imgs;
	}
}
