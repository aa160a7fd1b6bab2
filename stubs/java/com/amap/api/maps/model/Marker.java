// Stand-in for the AMap maps SDK: a marker on the map. It keeps its options and an app object,
// and can take itself off the map it was added to.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

	private final MarkerOptions options;
	private final List<Marker> owner;
	private Object object;

	/** Made by the map, which passes its own marker list. */
	public Marker(MarkerOptions options, List<Marker> owner) {
		this.options = options;
		this.owner = owner;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void remove() {
		owner.remove(this);
	}
}
