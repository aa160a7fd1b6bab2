// Stand-in for the AMap search SDK: the detail of one POI. The app runs no detail search, so the
// stand-in never makes one; the type exists for OnPoiSearchListener.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {

	PoiItemDetail(LatLonPoint point, String title, String snippet, String tel, String type, String city) {
		super(point, title, snippet, tel, type, city);
	}
}
