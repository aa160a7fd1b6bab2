/*
 * Holds the argument set of a pay request as strings: partner id, prepay id, nonce, timestamp,
 * package value and signature.
 */
package com.jallaria.nnhotel.model;

/**
 * Arguments of a WeChat pay request.
 */
public class GetWXPayArgsResponse extends HttpBaseResponseModel {
	private static final long serialVersionUID = -4429592683987391381L;
	String partnerId;
	String prePayId;
	String nonceStr;
	/**
	 * Kept as a string, so it is passed on exactly as the server sent it.
	 */
	String timeStamp;
	String packageValue;
	String sign;

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrePayId() {
		return prePayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
