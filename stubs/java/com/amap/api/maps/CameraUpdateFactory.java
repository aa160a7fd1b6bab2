// Stand-in for the AMap maps SDK: builds CameraUpdates.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom, null);
	}

	public static CameraUpdate changeLatLng(LatLng target) {
		return new CameraUpdate(target, null, null);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom, null);
	}

	/** Centres on the points and picks the largest zoom that shows them all (used by overlays). */
	public static CameraUpdate newLatLngSpan(List<LatLng> points) {
		return new CameraUpdate(null, null, new ArrayList<LatLng>(points));
	}
}
