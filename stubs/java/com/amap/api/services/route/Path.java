// Stand-in for the AMap search SDK: what the bus, drive and walk plans share: their steps and length in metres.
package com.amap.api.services.route;

import java.util.List;

public class Path<S> {

	private final List<S> steps;
	private final float distance;

	Path(List<S> steps, float distance) {
		this.steps = steps;
		this.distance = distance;
	}

	/** An ArrayList: the app casts it to one. */
	public List<S> getSteps() {
		return steps;
	}

	public float getDistance() {
		return distance;
	}
}
