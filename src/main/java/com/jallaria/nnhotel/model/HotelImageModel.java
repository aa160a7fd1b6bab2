/*
 * Wraps a single image string so that photo lists can be read as a list of objects.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One photo of a hotel.
 */
public class HotelImageModel implements Serializable {
	private static final long serialVersionUID = -397166456149109409L;
	String img;

	public String getImg() {
		return img;
	}
}
