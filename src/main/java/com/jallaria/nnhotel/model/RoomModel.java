/*
 * Holds one room type as read from the server, plus fields the client fills in. Only flagHide and
 * the hotel, date and member level fields have setters; id, name, showPrice, prices and num are
 * read-only. The client fields stay null until their setters run, so code that reads a room before
 * it reaches the order form must allow for that.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One room type of a hotel. The hotel, dates and member level name are set on
 * the client before the room goes to the order form.
 */
public class RoomModel implements Serializable {
	private static final long serialVersionUID = 3295382278269955448L;
	String id;
	String name;
	int showPrice;
	ArrayList<RoomPriceModel> prices;
	/** rooms left */
	int num;
	/** true: the row is folded */
	boolean flagHide;
	String hotelID;
	String hotelName;
	String dateIn;
	String dateOut;
	String memberLevelName;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getShowPrice() {
		return showPrice;
	}

	public ArrayList<RoomPriceModel> getPrices() {
		return prices;
	}

	public int getNum() {
		return num;
	}

	public boolean isFlagHide() {
		return flagHide;
	}

	/**
	 * Changes only the fold state of this row; nothing else in this class reads flagHide.
	 */
	public void setFlagHide(boolean flagHide) {
		this.flagHide = flagHide;
	}

	public String getHotelID() {
		return hotelID;
	}

	public void setHotelID(String hotelID) {
		this.hotelID = hotelID;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getDateIn() {
		return dateIn;
	}

	public void setDateIn(String dateIn) {
		this.dateIn = dateIn;
	}

	public String getDateOut() {
		return dateOut;
	}

	public void setDateOut(String dateOut) {
		this.dateOut = dateOut;
	}

	public String getMemberLevelName() {
		return memberLevelName;
	}

	public void setMemberLevelName(String memberLevelName) {
		this.memberLevelName = memberLevelName;
	}
}
