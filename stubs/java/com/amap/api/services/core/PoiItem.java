// Stand-in for the AMap search SDK: one point of interest from the stand-in's POI data
// (title = name, snippet = address).
package com.amap.api.services.core;

public class PoiItem {

	private final LatLonPoint point;
	private final String title;
	private final String snippet;
	final String tel;
	final String type;
	final String city;

	protected PoiItem(LatLonPoint point, String title, String snippet, String tel, String type, String city) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.tel = tel;
		this.type = type;
		this.city = city;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTel() {
		return tel;
	}
}
