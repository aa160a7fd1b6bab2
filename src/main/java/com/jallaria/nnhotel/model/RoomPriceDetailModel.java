/*
 * Holds one night's date with its discounted price and its base price, both whole ints, so
 * basePrice minus price is the discount in the same unit.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * Price of one night.
 */
public class RoomPriceDetailModel implements Serializable {
	private static final long serialVersionUID = -3599562927633413722L;
	int price;
	/** yyyy-MM-dd of the night */
	String date;
	/** price before the member discount */
	int basePrice;

	public int getPrice() {
		return price;
	}

	public String getDate() {
		return date;
	}

	public int getBasePrice() {
		return basePrice;
	}
}
