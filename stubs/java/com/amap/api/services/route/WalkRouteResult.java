// Stand-in for the AMap search SDK: the answer to a walk route search: the end points and the plans.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkRouteResult extends RouteResult<WalkPath> {

	WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<WalkPath> paths) {
		super(startPos, targetPos, paths);
	}
}
