/*
 * One page of point changes plus the page count; IntegralDetailFragment passes both to its adapter
 * on page 1.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetIntegralDetailModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -4290883552867764663L;
	ArrayList<IntegralDetailModel> logList;
	int pageCount;

	public ArrayList<IntegralDetailModel> getLogList() {
		return logList;
	}

	public int getPageCount() {
		return pageCount;
	}
}
