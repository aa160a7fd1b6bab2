// Stand-in for the AMap search SDK: a computed walking route: its steps and length in metres.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath extends Path<WalkStep> {

	WalkPath(List<WalkStep> steps, float distance) {
		super(steps, distance);
	}
}
