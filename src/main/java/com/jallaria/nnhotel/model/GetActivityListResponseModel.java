/*
 * Reply for the campaign list: the base error fields plus a list of ActivityModel entries.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetActivityListResponseModel extends HttpBaseResponseModel {
	private static final long serialVersionUID = -1296713223219570675L;
	ArrayList<ActivityModel> activityList;

	public ArrayList<ActivityModel> getActivityList() {
		return activityList;
	}
}
