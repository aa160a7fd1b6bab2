/*
 * Holds one payment way: its id, display name, image and callback URL, all read-only here. id is a
 * String, so the listed ids, "99" included, compare as text and not as numbers.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One payment way of the system config; id is "99" (stored value), "kq", "wx" or "cft".
 */
public class PaymentModel implements Serializable {
	private static final long serialVersionUID = -4295500321478930739L;
	String id;
	String nameString;
	String img;
	/** start URL of the web payment */
	String callback;

	public String getId() {
		return id;
	}

	public String getNameString() {
		return nameString;
	}

	public String getImg() {
		return img;
	}

	public String getCallback() {
		return callback;
	}
}
