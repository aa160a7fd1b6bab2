/*
 * One page of the member's own comments, with the total page count so the caller can tell whether
 * more pages remain.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetAlreadyCommentListResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = 749482529152857292L;
	ArrayList<CommentAlreadyModel> commentList;
	int pageCount;

	public ArrayList<CommentAlreadyModel> getCommentList() {
		return commentList;
	}

	public int getPageCount() {
		return pageCount;
	}
}
