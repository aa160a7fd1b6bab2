// Stand-in for the AMap maps SDK: how the my-location layer looks (icon, accuracy circle). Kept
// by the map; nothing is drawn.
package com.amap.api.maps.model;

public final class MyLocationStyle {

	BitmapDescriptor myLocationIcon;
	int strokeColor;
	int radiusFillColor;
	float strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		myLocationIcon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
