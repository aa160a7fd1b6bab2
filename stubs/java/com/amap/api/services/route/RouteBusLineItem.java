// Stand-in for the AMap search SDK: the bus ride of a bus step: line name ("N路(first--last)", or
// "N路") and the stops from boarding to alighting.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;

import java.util.List;

public class RouteBusLineItem {

	private final String busLineName;
	private final List<BusStationItem> busStations;

	RouteBusLineItem(String busLineName, List<BusStationItem> busStations) {
		this.busLineName = busLineName;
		this.busStations = busStations;
	}

	public String getBusLineName() {
		return busLineName;
	}

	/** An ArrayList: the app casts it to one. */
	public List<BusStationItem> getBusStations() {
		return busStations;
	}
}
