/*
 * Holds one exchange record: date, product name, points, quantity, status text and product image.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One exchange of points for a product.
 */
public class IntegralExchangeLogModel implements Serializable {
	private static final long serialVersionUID = -3582963055023465716L;
	String date;
	String productName;
	int point;
	int num;
	/**
	 * The status is free text, not a numeric code.
	 */
	String status;
	String image;

	public String getDate() {
		return date;
	}

	public String getProductName() {
		return productName;
	}

	public int getPoint() {
		return point;
	}

	public int getNum() {
		return num;
	}

	public String getStatus() {
		return status;
	}

	public String getImage() {
		return image;
	}
}
