/*
 * Reply to creating an order: the MessageResponseModel fields plus the new order's id and the
 * amount still to pay, as a double.
 */
package com.jallaria.nnhotel.model;

/**
 * Adds the new order's id and the amount still to pay to the message answer.
 */
public class AddOrderResponseModel extends MessageResponseModel {
	private static final long serialVersionUID = 281830344253891739L;
	int orderID;
	double restAmount;

	public int getOrderID() {
		return orderID;
	}

	public double getRestAmount() {
		return restAmount;
	}
}
