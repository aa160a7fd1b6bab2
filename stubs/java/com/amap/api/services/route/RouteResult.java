// Stand-in for the AMap search SDK: what the bus, drive and walk answers share: the end points and the plans.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteResult<P> {

	private final LatLonPoint startPos;
	private final LatLonPoint targetPos;
	private final List<P> paths;

	RouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<P> paths) {
		this.startPos = startPos;
		this.targetPos = targetPos;
		this.paths = paths;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}

	/** An ArrayList: the app casts it to one. */
	public List<P> getPaths() {
		return paths;
	}
}
