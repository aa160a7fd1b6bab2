/*
 * Holds one product bought with points; point is its price in whole points, and productDesc holds
 * markup to be rendered as HTML rather than shown as plain text.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One product that can be bought with points.
 */
public class ProductModel implements Serializable {
	private static final long serialVersionUID = 156160018289834356L;
	int id;
	String name;
	int point;
	/** HTML text */
	String productDesc;
	String img;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPoint() {
		return point;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getImg() {
		return img;
	}
}
