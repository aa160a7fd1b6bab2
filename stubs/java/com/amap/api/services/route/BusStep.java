// Stand-in for the AMap search SDK: one step of a bus plan: a walk, then a bus ride (the last step
// of a plan is a walk only, with no bus line).
package com.amap.api.services.route;

public class BusStep {

	private final RouteBusWalkItem walk;
	private final RouteBusLineItem busLine;

	BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
		this.walk = walk;
		this.busLine = busLine;
	}

	public RouteBusWalkItem getWalk() {
		return walk;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}
}
