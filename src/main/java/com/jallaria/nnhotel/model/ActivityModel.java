/*
 * Read-only holder of one campaign's id, image and recommend flag. It has no setters or
 * constructor arguments, so values reach it only through package access or serialization.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One campaign of the GetActivitieList answer.
 * The flag keeps the server key isRecommend, as in City2Model.
 */
public class ActivityModel implements Serializable {
	private static final long serialVersionUID = 1615659596466767352L;
	int id;
	String img;
	boolean isRecommend;

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public boolean isRecommend() {
		return isRecommend;
	}
}
