// Stand-in for the AMap maps SDK: maps LatLng to screen pixels of the MapView from the live camera
// state. Linear (equirectangular) math: at zoom z one pixel spans 360 / (256 * 2^z) degrees, and
// the camera target sits at the centre of the view.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {

	private final AMap map;

	Projection(AMap map) {
		this.map = map;
	}

	static double degreesPerPixel(float zoom) {
		return 360.0 / (256.0 * Math.pow(2, zoom));
	}

	public Point toScreenLocation(LatLng latLng) {
		double dpp = degreesPerPixel(map.zoom);
		int x = (int) Math.round(map.viewWidth() / 2.0 + (latLng.longitude - map.target.longitude) / dpp);
		// Latitude scales linearly here, not by the Mercator projection the real map uses.
		int y = (int) Math.round(map.viewHeight() / 2.0 - (latLng.latitude - map.target.latitude) / dpp);
		return new Point(x, y);
	}
}
