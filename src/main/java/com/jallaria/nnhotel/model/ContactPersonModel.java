/*
 * Holds one saved contact. The id has no setter while the name and phone do, so an edit keeps the
 * same id.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One often-used contact (passenger) of the member.
 */
public class ContactPersonModel implements Serializable {
	private static final long serialVersionUID = -4550336923211468106L;
	int id;
	String name;
	String cellPhoneNum;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCellPhoneNum() {
		return cellPhoneNum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCellPhoneNum(String cellPhoneNum) {
		this.cellPhoneNum = cellPhoneNum;
	}
}
