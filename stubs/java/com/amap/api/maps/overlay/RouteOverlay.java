// Part of the stand-in for the AMap maps SDK (shared base of the route overlays): keeps the route
// it is given and shows it as start and end markers on the AMap stand-in; zoomToSpan fits the
// camera to both ends.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay {

	final Context context;
	final AMap map;
	final LatLonPoint start;
	final LatLonPoint target;
	private final List<Marker> markers = new ArrayList<Marker>();

	RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint target) {
		this.context = context;
		this.map = map;
		this.start = start;
		this.target = target;
	}

	public void addToMap() {
		removeFromMap();
		markers.add(map.addMarker(new MarkerOptions().position(latLng(start)).title("起点")));
		markers.add(map.addMarker(new MarkerOptions().position(latLng(target)).title("终点")));
	}

	public void removeFromMap() {
		for (Marker marker : markers)
			marker.remove();
		markers.clear();
	}

	public void zoomToSpan() {
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(latLng(start));
		points.add(latLng(target));
		map.moveCamera(CameraUpdateFactory.newLatLngSpan(points));
	}

	static LatLng latLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}
}
