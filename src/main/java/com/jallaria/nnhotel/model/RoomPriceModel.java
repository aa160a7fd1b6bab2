/*
 * Serializable pair of ints, memLevel and price, each starting at 0; nothing here checks or limits
 * either value.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

public class RoomPriceModel implements Serializable {
	private static final long serialVersionUID = -7870621562114897487L;
	int memLevel;
	int price;
	
	public int getMemLevel() {
		return memLevel;
	}
	public void setMemLevel(int memLevel) {
		this.memLevel = memLevel;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	
}
