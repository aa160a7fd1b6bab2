// Stand-in for the AMap search SDK: the answer to a bus route search: the end points and the plans.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusRouteResult extends RouteResult<BusPath> {

	BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
		super(startPos, targetPos, paths);
	}
}
