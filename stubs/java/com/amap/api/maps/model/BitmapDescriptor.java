// Stand-in for the AMap maps SDK: a marker or location icon. The map draws nothing, so it only
// keeps what the icon was made from (a resource id, a Bitmap or a View).
package com.amap.api.maps.model;

public final class BitmapDescriptor {

	final Object source;

	BitmapDescriptor(Object source) {
		this.source = source;
	}
}
