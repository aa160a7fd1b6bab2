// Stand-in for the AMap search SDK: POI search over the stand-in's POI data (see PoiData).
// Honours keyword, category type, city, the search bound (centre + radius, distance sort), page
// number (from 0) and page size. searchPOIAsyn answers on the main looper with code 0, or code 1
// when the POI data cannot be read.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private static final int CODE_DATA_ERROR = 1;

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is ignored here; the SDK's PoiSearch uses it to make its network requests.
	 */
	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		final OnPoiSearchListener l = listener;
		final SearchBound b = bound;
		// The whole search, including reading the POI data, runs inside this posted Runnable on
		// the main thread, whereas the SDK does its network search off the main thread and only
		// delivers the callback there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l == null)
					return;
				PoiResult result;
				try {
					result = search(b);
				} catch (Exception e) {
					Log.e("PoiSearch", "POI data unreadable", e);
					l.onPoiSearched(null, CODE_DATA_ERROR);
					return;
				}
				l.onPoiSearched(result, 0);
			}
		});
	}

	private PoiResult search(SearchBound b) throws Exception {
		List<PoiItem> found = PoiData.search(query.keyword, query.type, query.city, b == null ? null : b.centre,
				b == null ? 0 : b.radius, b != null && b.distanceSort);
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		if (query.limitDiscount || query.limitGroupbuy)
			return new PoiResult(query, page);
		int from = query.pageNum * query.pageSize;
		for (int i = Math.max(0, from); i < found.size() && page.size() < query.pageSize; i++)
			page.add(found.get(i));
		return new PoiResult(query, page);
	}

	public static class Query {
		final String keyword;
		final String type;
		final String city;
		int pageSize = 20;
		int pageNum;
		boolean limitDiscount;
		boolean limitGroupbuy;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.type = type;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		/** Only POIs with discount offers; the data has none, so true finds nothing. */
		public void setLimitDiscount(boolean limit) {
			limitDiscount = limit;
		}

		/** Only POIs with group-buy offers; the data has none, so true finds nothing. */
		public void setLimitGroupbuy(boolean limit) {
			limitGroupbuy = limit;
		}
	}

	public static class SearchBound {
		final LatLonPoint centre;
		final int radius;
		final boolean distanceSort;

		/** POIs within radius metres of centre, nearest first when distanceSort. */
		public SearchBound(LatLonPoint centre, int radius, boolean distanceSort) {
			this.centre = centre;
			this.radius = radius;
			this.distanceSort = distanceSort;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
