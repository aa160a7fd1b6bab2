// Stand-in for the AMap maps SDK: the map widget. A plain FrameLayout that draws no tiles; it owns
// the AMap model, saves/restores the camera across instance state, and turns a tap into a marker
// click on the AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

	private static final String KEY_CAMERA = "amap.mapview.camera";

	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null)
			map = new AMap(this);
		return map;
	}

	/** Restores the camera kept by onSaveInstanceState, if any. */
	public void onCreate(Bundle savedInstanceState) {
		double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
		if (camera != null && camera.length == 3)
			getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
	}

	public void onSaveInstanceState(Bundle outState) {
		AMap m = getMap();
		outState.putDoubleArray(KEY_CAMERA, new double[] { m.target.latitude, m.target.longitude, m.zoom });
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps are handled here; drags and pinches neither pan nor zoom the camera, as they
		// do on the real map.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_UP:
			getMap().tap(event.getX(), event.getY());
			performClick();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
