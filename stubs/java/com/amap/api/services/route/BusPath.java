// Stand-in for the AMap search SDK: one computed bus plan: its steps and length in metres.
package com.amap.api.services.route;

import java.util.List;

public class BusPath extends Path<BusStep> {

	BusPath(List<BusStep> steps, float distance) {
		super(steps, distance);
	}
}
