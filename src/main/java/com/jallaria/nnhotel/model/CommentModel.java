/*
 * Holds one guest comment: its text, a rating as a double, and the date and commenter's phone,
 * both as text.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One guest comment of a hotel.
 */
public class CommentModel implements Serializable {
	private static final long serialVersionUID = -2310006635629486879L;
	String content;
	double rate;
	String date;
	String userPhone;

	public String getContent() {
		return content;
	}

	public double getRate() {
		return rate;
	}

	public String getDate() {
		return date;
	}

	public String getUserPhone() {
		return userPhone;
	}
}
