// Part of the stand-in for the AMap search SDK (not an SDK class): the POI data behind PoiSearch
// and the bus-stop names of RouteSearch. Read once from the class-path file /amap_pois.json, a JSON
// array of {"name","address","type","city","lat","lng","tel"}; "type" lists categories split by ';'.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PoiData {

	private static final String RESOURCE = "/amap_pois.json";
	private static List<PoiItem> all;

	private PoiData() {
	}

	/** All POIs; throws if the data file is missing or not valid JSON. */
	public static synchronized List<PoiItem> all() throws Exception {
		if (all == null) {
			InputStream in = PoiData.class.getResourceAsStream(RESOURCE);
			if (in == null)
				throw new IllegalStateException(RESOURCE + " not on the class path");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					bytes.write(buf, 0, n);
			} finally {
				in.close();
			}
			JSONArray array = new JSONArray(new String(bytes.toByteArray(), "UTF-8"));
			List<PoiItem> items = new ArrayList<PoiItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				items.add(new PoiItem(new LatLonPoint(o.getDouble("lat"), o.getDouble("lng")), o.getString("name"),
						o.optString("address"), o.optString("tel"), o.optString("type"), o.optString("city")));
			}
			all = Collections.unmodifiableList(items);
		}
		return all;
	}

	/**
	 * POIs matching all given filters, in file order or by distance from the centre. An empty
	 * keyword, type or city, or a null centre, does not filter. keyword: part of name, address or
	 * type; type: one of '|'-separated categories is part of the POI type; city: same city, with or
	 * without a trailing "市"; centre + radius: within radius metres.
	 */
	public static List<PoiItem> search(String keyword, String type, String city, final LatLonPoint centre,
			int radius, boolean sortByDistance) throws Exception {
		List<PoiItem> found = new ArrayList<PoiItem>();
		keyword = keyword == null ? null : keyword.trim();
		for (PoiItem poi : all()) {
			if (!isEmpty(keyword) && !(poi.getTitle().contains(keyword) || poi.getSnippet().contains(keyword)
					|| poi.type.contains(keyword)))
				continue;
			if (!isEmpty(type) && !anyCategory(poi.type, type))
				continue;
			if (!isEmpty(city) && !cityName(poi.city).equals(cityName(city)))
				continue;
			if (centre != null && distance(centre, poi.getLatLonPoint()) > radius)
				continue;
			found.add(poi);
		}
		if (centre != null && sortByDistance) {
			Collections.sort(found, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem a, PoiItem b) {
					return Float.compare(distance(centre, a.getLatLonPoint()), distance(centre, b.getLatLonPoint()));
				}
			});
		}
		return found;
	}

	/** Name of the POI nearest to the point within maxMetres, or null. */
	public static String nearestName(LatLonPoint point, float maxMetres) throws Exception {
		String name = null;
		float best = maxMetres;
		for (PoiItem poi : all()) {
			float d = distance(point, poi.getLatLonPoint());
			if (d <= best) {
				best = d;
				name = poi.getTitle();
			}
		}
		return name;
	}

	public static float distance(LatLonPoint a, LatLonPoint b) {
		return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
				new LatLng(b.getLatitude(), b.getLongitude()));
	}

	private static boolean anyCategory(String poiType, String wanted) {
		for (String t : wanted.split("\\|")) {
			if (t.trim().length() > 0 && poiType.contains(t.trim()))
				return true;
		}
		return false;
	}

	private static String cityName(String city) {
		String c = city.trim();
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
