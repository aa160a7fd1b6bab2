/*
 * Response model extending HttpBaseResponseModel with one message string.
 */
package com.jallaria.nnhotel.model;

public class ExchangeProductResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -2100219213573475180L;
	String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
