/*
 * Holds one comment the member wrote: the hotel, room type, text, order status and a list of
 * per-item scores. All values are read-only from outside the package.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One comment the member has written.
 */
public class CommentAlreadyModel implements Serializable {
	private static final long serialVersionUID = -867520687136257068L;
	String hotelName;
	String roomTypeName;
	String commentText;
	String orderStatus;
	/**
	 * These per-item scores use the same ScoreFourModel type as the hotel-wide items in
	 * HotelScoreModel.
	 */
	ArrayList<ScoreFourModel> scoreList;

	public String getHotelName() {
		return hotelName;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public String getCommentText() {
		return commentText;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public ArrayList<ScoreFourModel> getScoreList() {
		return scoreList;
	}
}
