// Stand-in for the AMap search SDK: a computed driving route: its steps and length in metres.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path<DriveStep> {

	DrivePath(List<DriveStep> steps, float distance) {
		super(steps, distance);
	}
}
