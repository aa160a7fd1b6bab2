// Stand-in for the AMap search SDK: the answer to a drive route search: the end points and the plans.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult extends RouteResult<DrivePath> {

	DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<DrivePath> paths) {
		super(startPos, targetPos, paths);
	}
}
