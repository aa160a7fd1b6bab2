/*
 * One page of a hotel's guest comments, together with the hotel's overall and per-item scores and
 * the total page count.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetCommentListResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = 1395869605590202526L;
	HotelScoreModel hotelScore;
	ArrayList<CommentModel> commentList;
	int pageCount;

	public HotelScoreModel getHotelScore() {
		return hotelScore;
	}

	public ArrayList<CommentModel> getCommentList() {
		return commentList;
	}

	public int getPageCount() {
		return pageCount;
	}
}
