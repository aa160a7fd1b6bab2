/*
 * Pairs a rating item's numeric id with its display name; both are read-only here.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One rating item of the system config (scoreItems).
 */
public class ScoreItemModel implements Serializable {
	private static final long serialVersionUID = 1001016421294103094L;
	int id;
	String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
