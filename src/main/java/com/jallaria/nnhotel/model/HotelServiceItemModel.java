/*
 * Holds one service entry as a type string and an image string.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One service icon of a hotel; type "1" is a facility, "3" an offer.
 */
public class HotelServiceItemModel implements Serializable {
	private static final long serialVersionUID = 532362323211357547L;
	/**
	 * A string, so the codes must be compared as text, for example "3".equals(type).
	 */
	String type;
	String img;

	public String getType() {
		return type;
	}

	public String getImg() {
		return img;
	}
}
