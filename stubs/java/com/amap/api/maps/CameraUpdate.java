// Stand-in for the AMap maps SDK: a change to the camera, made by CameraUpdateFactory and applied
// by AMap.moveCamera/animateCamera. Any of target, zoom or a span of points to fit may be set.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class CameraUpdate {

	final LatLng target;
	final Float zoom;
	final List<LatLng> span;

	CameraUpdate(LatLng target, Float zoom, List<LatLng> span) {
		this.target = target;
		this.zoom = zoom;
		this.span = span;
	}
}
