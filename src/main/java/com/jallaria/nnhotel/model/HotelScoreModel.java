/*
 * Shared by GetCommentListResponseModel, which carries it beside each page of comments.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Total score of a hotel with the score of each rating item.
 */
public class HotelScoreModel implements Serializable {
	private static final long serialVersionUID = -3058788307337272479L;
	double score;
	/**
	 * Same element type as the per-comment scores in CommentAlreadyModel.
	 */
	ArrayList<ScoreFourModel> items;

	public double getScore() {
		return score;
	}

	public ArrayList<ScoreFourModel> getItems() {
		return items;
	}
}
