// Stand-in for the AMap maps SDK: the map model behind a MapView. Nothing is drawn; it keeps the
// camera (target, zoom), the markers, the my-location layer settings and the listeners, and calls
// them when the app's own calls imply it: enabling the my-location layer activates the
// LocationSource at once, fixes passed back by the source are kept (and followed by the camera in
// type 1), and a tap on the MapView over a marker calls the marker click listener.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 20f;
	/** Half the side of the square around a marker point that counts as a tap on it, in px. */
	private static final int TAP_SLOP_PX = 48;

	private final MapView mapView;
	LatLng target = new LatLng(0, 0);
	float zoom = 10f;

	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener onMarkerClickListener;

	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private int myLocationType;
	private float myLocationRotateAngle;
	private MyLocationStyle myLocationStyle;
	private Location myLocation;

	private final LocationSource.OnLocationChangedListener myLocationReceiver = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (!myLocationEnabled || location == null)
				return;
			myLocation = location;
			// Only type 1 moves the camera here, and it does so on every fix; in the real SDK,
			// type 1 centres on the first fix only, and types 2 and 3 (follow and rotate) keep
			// following.
			if (myLocationType == 1)
				moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
		}
	};

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	/**
	 * Adds one marker per option, in order. Gives null when there is nothing to add; with
	 * moveToCenter the camera then fits all the new markers.
	 */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> optionsList, boolean moveToCenter) {
		if (optionsList == null || optionsList.isEmpty())
			return null;
		ArrayList<Marker> added = new ArrayList<Marker>();
		List<LatLng> points = new ArrayList<LatLng>();
		for (MarkerOptions options : optionsList) {
			Marker marker = addMarker(options);
			added.add(marker);
			if (marker.getPosition() != null)
				points.add(marker.getPosition());
		}
		if (moveToCenter && !points.isEmpty())
			moveCamera(CameraUpdateFactory.newLatLngSpan(points));
		return added;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.span != null && !update.span.isEmpty()) {
			fit(update.span);
		}
		if (update.target != null)
			target = update.target;
		if (update.zoom != null)
			zoom = clampZoom(update.zoom);
	}

	/** Nothing is drawn, so the animation ends at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setMyLocationRotateAngle(float angle) {
		// The angle is only stored and nothing here reads it, whereas the real map rotates the
		// my-location icon by it.
		myLocationRotateAngle = angle;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Switching the layer on activates the LocationSource before returning; off deactivates it. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled)
			return;
		myLocationEnabled = enabled;
		if (locationSource == null)
			return;
		if (enabled)
			locationSource.activate(myLocationReceiver);
		else
			locationSource.deactivate();
	}

	/** 1 keeps the camera on each new fix; other types only show it. */
	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	void fit(List<LatLng> points) {
		double north = -90, south = 90, east = -180, west = 180;
		for (LatLng p : points) {
			north = Math.max(north, p.latitude);
			south = Math.min(south, p.latitude);
			east = Math.max(east, p.longitude);
			west = Math.min(west, p.longitude);
		}
		target = new LatLng((north + south) / 2, (east + west) / 2);
		// The span gets a 20% margin and must fit the shorter side of the view.
		double span = Math.max(north - south, east - west) * 1.2;
		int side = Math.min(viewWidth(), viewHeight());
		zoom = span <= 0 ? MAX_ZOOM - 3 : clampZoom((float) (Math.log(360.0 * side / (256.0 * span)) / Math.log(2)));
	}

	private static float clampZoom(float z) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
	}

	int viewWidth() {
		int w = mapView.getWidth();
		return w > 0 ? w : mapView.getResources().getDisplayMetrics().widthPixels;
	}

	int viewHeight() {
		int h = mapView.getHeight();
		return h > 0 ? h : mapView.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * A tap at view pixel (x, y): the topmost marker near it is clicked. Unless the listener
	 * consumes the click, the camera centres on the marker. Gives true when a marker was hit.
	 */
	boolean tap(float x, float y) {
		Projection projection = getProjection();
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			if (marker.getPosition() == null)
				continue;
			Point p = projection.toScreenLocation(marker.getPosition());
			if (Math.abs(p.x - x) <= TAP_SLOP_PX && Math.abs(p.y - y) <= TAP_SLOP_PX) {
				boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
				if (!consumed)
					moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
				return true;
			}
		}
		return false;
	}
}
