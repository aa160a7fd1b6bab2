/*
 * Response model holding a paySuccess flag and a message.
 */
package com.jallaria.nnhotel.model;

public class GetPayStatusResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -2497631409042536735L;
	/**
	 * paySuccess is false until set.
	 */
	boolean paySuccess;
	String message;
	public boolean isPaySuccess() {
		return paySuccess;
	}
	public void setPaySuccess(boolean paySuccess) {
		this.paySuccess = paySuccess;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
}
