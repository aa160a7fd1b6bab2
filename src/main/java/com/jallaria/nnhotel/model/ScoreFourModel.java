/*
 * Pairs a rating item's name with its score; score is a double, so fractional scores are kept.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One rated item (name and score) of a comment or of a hotel's total.
 */
public class ScoreFourModel implements Serializable {
	private static final long serialVersionUID = 2897019354774810385L;
	String name;
	double score;

	public String getName() {
		return name;
	}

	public double getScore() {
		return score;
	}
}
