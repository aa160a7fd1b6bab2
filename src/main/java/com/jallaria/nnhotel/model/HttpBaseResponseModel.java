/*
 * Base of every reply model here; subclasses add their payload fields and inherit errorCode and
 * errMsg.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * Fields every server answer carries: errorCode 0 means success, otherwise errMsg says why.
 */
public class HttpBaseResponseModel implements Serializable {
	private static final long serialVersionUID = -5313384751206734519L;
	/**
	 * An int field starts at 0, so an object that never had it set reads as success.
	 */
	int errorCode;
	String errMsg;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
