/*
 * Response model extending HttpBaseResponseModel that carries an orderID string.
 */
package com.jallaria.nnhotel.model;

public class GenRechageOrderResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = 5787233993494807204L;
	String orderID;
	
	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
}
