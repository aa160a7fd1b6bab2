// Stand-in for the AMap search SDK: the walking part of a bus step.
package com.amap.api.services.route;

import java.util.List;

public class RouteBusWalkItem {

	private final List<WalkStep> steps;

	RouteBusWalkItem(List<WalkStep> steps) {
		this.steps = steps;
	}

	/** An ArrayList: the app casts it to one. */
	public List<WalkStep> getSteps() {
		return steps;
	}
}
