/*
 * Response model extending HttpBaseResponseModel that carries one message string.
 */
package com.jallaria.nnhotel.model;

public class GetLevelPayResponseModel extends HttpBaseResponseModel{

	private static final long serialVersionUID = 4362948231306987537L;

	String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	
}
