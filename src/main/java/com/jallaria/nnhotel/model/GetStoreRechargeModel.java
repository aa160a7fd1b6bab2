/*
 * One page of StoreRechargeModel entries and the total page count, on top of the base error
 * fields.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

/**
 * Used for both the recharge and the consumption records.
 */
public class GetStoreRechargeModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -3226470989041677040L;
	ArrayList<StoreRechargeModel> logList;
	int pageCount;

	public ArrayList<StoreRechargeModel> getLogList() {
		return logList;
	}

	public int getPageCount() {
		return pageCount;
	}
}
