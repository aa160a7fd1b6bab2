/*
 * One page of point-for-product exchanges with the total page count, on top of the base error
 * fields.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetIntegralExgRecordResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -231764673253759356L;
	ArrayList<IntegralExchangeLogModel> logList;
	int pageCount;

	public ArrayList<IntegralExchangeLogModel> getLogList() {
		return logList;
	}

	public int getPageCount() {
		return pageCount;
	}
}
