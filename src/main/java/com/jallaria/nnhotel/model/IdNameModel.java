/*
 * Holds an id, a name and a type, built either empty or with all three. Only the type can be
 * changed afterwards, through setType.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * An area, brand or keyword to search by; type tells which kind it is.
 */
public class IdNameModel implements Serializable {
	private static final long serialVersionUID = -4053905846805269462L;
	int id;
	String name;
	int type;

	/**
	 * Leaves id at 0, name null and type at 0.
	 */
	public IdNameModel() {
	}

	public IdNameModel(int id, String name, int type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
