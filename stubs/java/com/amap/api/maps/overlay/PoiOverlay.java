// Stand-in for the AMap maps SDK: shows POI search results as markers (title, snippet) on the
// AMap stand-in; zoomToSpan fits the camera to them.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {

	private final AMap map;
	private final List<PoiItem> pois;
	private final List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(AMap map, List<PoiItem> pois) {
		this.map = map;
		this.pois = pois;
	}

	public void addToMap() {
		removeFromMap();
		for (PoiItem poi : pois) {
			markers.add(map.addMarker(new MarkerOptions().position(RouteOverlay.latLng(poi.getLatLonPoint()))
					.title(poi.getTitle()).snippet(poi.getSnippet())));
		}
	}

	public void removeFromMap() {
		for (Marker marker : markers)
			marker.remove();
		markers.clear();
	}

	public void zoomToSpan() {
		if (pois.isEmpty())
			return;
		List<LatLng> points = new ArrayList<LatLng>();
		for (PoiItem poi : pois)
			points.add(RouteOverlay.latLng(poi.getLatLonPoint()));
		map.moveCamera(CameraUpdateFactory.newLatLngSpan(points));
	}
}
