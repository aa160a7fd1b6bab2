/*
 * Holds one member level's code, image reference and discount factor; the fixed serialVersionUID
 * lets an instance serialized by one build of the class be read by another with compatible fields.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One member level of the system config (memLevels).
 */
public class MemberLevelModel implements Serializable {
	private static final long serialVersionUID = 2191575365069103949L;
	String pmsLevelCode;
	String img;
	/** point price factor of this level, e.g. 0.85 */
	double discount;

	public String getPmsLevelCode() {
		return pmsLevelCode;
	}

	public String getImg() {
		return img;
	}

	public double getDiscount() {
		return discount;
	}
}
