/*
 * Response model adding one message string to HttpBaseResponseModel; message stays null until
 * setMessage is called.
 */
package com.jallaria.nnhotel.model;

public class MessageResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = 1786017377459804829L;
	String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
}
