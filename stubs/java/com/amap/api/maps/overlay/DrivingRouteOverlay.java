// Stand-in for the AMap maps SDK: a driving route on the map, kept as given and shown as start and end
// markers (see RouteOverlay).
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay extends RouteOverlay {

	final DrivePath path;

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint target) {
		super(context, map, start, target);
		this.path = path;
	}
}
