// Stand-in for the AMap search SDK: one computed bus plan: its steps and length in metres.
package com.amap.api.services.route;

import java.util.List;

public class BusPath {

	private final List<BusStep> steps;
	private final float distance;

	BusPath(List<BusStep> steps, float distance) {
		this.steps = steps;
		this.distance = distance;
	}

	/** An ArrayList: the app casts it to one. */
	public List<BusStep> getSteps() {
		return steps;
	}

	public float getDistance() {
		return distance;
	}
}
