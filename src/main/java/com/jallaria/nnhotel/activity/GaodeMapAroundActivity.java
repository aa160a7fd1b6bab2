/*
 * Shows one hotel on an AMap map and lists nearby places of a chosen category. The hotel comes
 * from the starting intent and gets a landmark marker; choosing a tab in radioGroup moves the red
 * underline and starts an asynchronous POI search within 2000 metres of the hotel. The query field
 * marks the latest search, and onPoiSearched uses only results for it, replacing the map overlay
 * and the list rows. onResume asks the handler to start positioning, and each successful fix
 * reruns the search of the checked tab.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.MapAroundAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.listener.LocationListener;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.model.MapAroundModel;

import java.util.ArrayList;

public class GaodeMapAroundActivity extends GaodeMapBaseActivity {

	ArrayList<MapAroundModel> dataList = new ArrayList<MapAroundModel>();
	HotelInfoModel hotel;
	LatLng currentBranchLatLng;
	private LatLonPoint branchPosition;
	MapAroundAdapter adapter;

	RadioGroup radioGroup;
	ListView listView;

	View redLine1;
	View redLine2;
	View redLine3;
	View redLine4;
	View redLine5;

	/**
	 * Defers the start of positioning to a message posted from onResume.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Uses the manager built when the map activated the base class's location source.
				gaodeLoacationManager.start(-1, 0);// 开始定位
			}
		};
	};

	private PoiResult poiResult; // poi返回的结果
	/**
	 * The most recent query; results carrying any other query are ignored.
	 */
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private PoiOverlay poiOverlay;
	private ArrayList<PoiItem> poiItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentViewWithDefaultTitle(R.layout.activity_map_gaode_around, true, -1);
		findView(savedInstanceState);

		iniValue();

		addEvent();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 注意:首次定位，最好写在onresume 否则定位不会走回调 。
		handler.sendEmptyMessage(0);
	}

	private void addEvent() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Underline first, then the search for the newly checked category.
				showRedLine(checkedId);
				doPoiSearch(checkedId);

			}
		});

		map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// false keeps AMap's default marker handling.
				return false;
			}
		});
	}

	private void refreshListviewData(ArrayList<PoiItem> poiItems) {

		// Rows are replaced, not appended; dataList is also the list the adapter was created with.
		dataList.clear();
		for (PoiItem item : poiItems) {
			// Each row keeps only the item's title, snippet and phone number.
			MapAroundModel model = new MapAroundModel(item.getTitle(), item.getSnippet(), item.getTel());
			dataList.add(model);

		}

		adapter.setData(dataList);

	}

	private void doPoiSearch(int checkID) {

		// An id without a case leaves keyType null, which still goes into the dialog text and the
		// query.
		String keyType = null;
		switch (checkID) {
		case R.id.rb_lvyou:
			keyType = "旅游";
			break;

		case R.id.rb_catering:
			keyType = "餐饮";
			break;

		case R.id.rb_medical:
			keyType = "医疗";
			break;

		case R.id.rb_bank:
			keyType = "银行";
			break;

		case R.id.rb_yule:
			keyType = "娱乐";
			break;

		default:
			break;
		}
		

		// The dialog text names the category, for example 餐饮 for rb_catering.
		showLoadingDialog("正在周边的《"+keyType+"》设施……",true);
		// Empty keyword with the category as type, limited to the member's city.
		query = new PoiSearch.Query("", keyType, app.member.cityName);
		// 设置每页最多返回多少条poiitem
		query.setPageSize(15);
		// 设置查第一页
		query.setPageNum(0);

		query.setLimitDiscount(false);
		query.setLimitGroupbuy(false);

		// Built once from the hotel's coordinates and reused by later searches.
		if (branchPosition == null) {
			branchPosition = new LatLonPoint(currentBranchLatLng.latitude, currentBranchLatLng.longitude);
		}

		if (branchPosition != null) {
			// A new PoiSearch per call; the listener uses only results for the latest query.
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(onPoiSearchListener);
			// Searches within 2000 metres of the hotel; the true flag asks AMap to sort results by
			// distance.
			poiSearch.setBound(new PoiSearch.SearchBound(branchPosition, 2000, true));// 设置周边搜索的中心点以及区域
			poiSearch.searchPOIAsyn();// 异步poi查询
		}

	}

	PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
		@Override
		public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

		}

		@Override
		public void onPoiSearched(PoiResult result, int rCode) {
			// Closed first for every result code, except for a result of an earlier query while the
			// newer search still runs.
			if (result == null || result.getQuery() == null || result.getQuery().equals(query))
				hideLoadingDialog();

			// rCode 0 is success; 27 and 32 show the network and key error texts, and any other
			// code is shown with its number.
			if (rCode == 0) {
				if (result != null && result.getQuery() != null) {// 搜索poi的结果
					if (result.getQuery().equals(query)) {// 是否是同一条

						poiResult = result;
						poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

						// The previous overlay is removed so markers from earlier categories
						// don't pile up or stay when this one finds nothing.
						if (poiOverlay != null) {
							poiOverlay.removeFromMap();
							poiOverlay = null;
						}
						if (poiItems != null && poiItems.size() > 0) {

							// The new overlay draws the points, then zoomToSpan fits the camera
							// around them.
							poiOverlay = new PoiOverlay(map, poiItems);
							poiOverlay.addToMap();
							poiOverlay.zoomToSpan();
							refreshListviewData(poiItems);

						} else {

							// The earlier category's rows go as well.
							refreshListviewData(new ArrayList<PoiItem>());
							MyToast.showToast(baseContext, R.string.no_result);
						}

					}
				} else {
					// A success code with no result or no query only shows the no-result toast.
					MyToast.showToast(baseContext, R.string.no_result);
				}
			} else if (rCode == 27) {
				MyToast.showToast(baseContext, R.string.error_network);
			} else if (rCode == 32) {
				MyToast.showToast(baseContext, R.string.error_key);
			} else {
				MyToast.showToast(baseContext, getString(R.string.error_other) + ", code=" + rCode);
			}
		}
	};

	private void findView(Bundle savedInstanceState) {

		mapView = (MapView) findViewById(R.id.gaodemapview);

		// The MapView gets onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);

		map = mapView.getMap();
		radioGroup = (RadioGroup) findViewById(R.id.rg_around_viewspot);

		listView = (ListView) findViewById(R.id.listview_viewspots);

		redLine1 = findViewById(R.id.redline1);
		redLine2 = findViewById(R.id.redline2);
		redLine3 = findViewById(R.id.redline3);
		redLine4 = findViewById(R.id.redline4);
		redLine5 = findViewById(R.id.redline5);

	}

	/**
	 * Shows only the checked tab's underline; the others go INVISIBLE so they keep their space,
	 * and an unknown id leaves all five as they were.
	 */
	private void showRedLine(int checkId) {
		switch (checkId) {
		case R.id.rb_lvyou:
			redLine1.setVisibility(View.VISIBLE);
			redLine2.setVisibility(View.INVISIBLE);
			redLine3.setVisibility(View.INVISIBLE);
			redLine4.setVisibility(View.INVISIBLE);
			redLine5.setVisibility(View.INVISIBLE);

			break;

		case R.id.rb_catering:
			redLine1.setVisibility(View.INVISIBLE);
			redLine2.setVisibility(View.VISIBLE);
			redLine3.setVisibility(View.INVISIBLE);
			redLine4.setVisibility(View.INVISIBLE);
			redLine5.setVisibility(View.INVISIBLE);
			break;

		case R.id.rb_medical:
			redLine1.setVisibility(View.INVISIBLE);
			redLine2.setVisibility(View.INVISIBLE);
			redLine3.setVisibility(View.VISIBLE);
			redLine4.setVisibility(View.INVISIBLE);
			redLine5.setVisibility(View.INVISIBLE);
			break;

		case R.id.rb_bank:
			redLine1.setVisibility(View.INVISIBLE);
			redLine2.setVisibility(View.INVISIBLE);
			redLine3.setVisibility(View.INVISIBLE);
			redLine4.setVisibility(View.VISIBLE);
			redLine5.setVisibility(View.INVISIBLE);
			break;

		case R.id.rb_yule:
			redLine1.setVisibility(View.INVISIBLE);
			redLine2.setVisibility(View.INVISIBLE);
			redLine3.setVisibility(View.INVISIBLE);
			redLine4.setVisibility(View.INVISIBLE);
			redLine5.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private void iniValue() {

		Intent getIntent = getIntent();
		// The title is the hotel name extra, at text size 20.
		setTitleText(getIntent.getStringExtra(Constants.EXTRA_HOTEL_NAME));
		setTitleTextSize(20);
		// The hotel's coordinates become the landmark position and the centre of every search.
		hotel = (HotelInfoModel) getIntent.getSerializableExtra(Constants.EXTRA_GET_HOTEL);

		if (hotel != null)

			Log.i("", "hotel!=null");
		else
			Log.i("", "hotel==null");

		// Reads the hotel's coordinates, so the hotel extra must be present.
		currentBranchLatLng = new LatLng(hotel.getLatitude(), hotel.getLongitude());

		// Sets up the location layer and the base class's listener before this class's listener is
		// handed to the manager.
		iniLocationOVerlay();

		// locationListener here is this class's field, which shadows the base one set by
		// iniLocationOVerlay.
		gaodeLoacationManager.setLocationListener(locationListener);

		// Anchor 0.5, 1 in addHotelBranchMarker puts the icon's bottom centre on the hotel, titled
		// with its name.
		addHotelBranchMarker();

		// The adapter shares dataList, which refreshListviewData refills.
		adapter = new MapAroundAdapter(dataList, this);
		listView.setAdapter(adapter);

	}

	private void addHotelBranchMarker() {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icc_99_landmark);
		map.addMarker(new MarkerOptions().anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromBitmap(bmp)).draggable(true).position(currentBranchLatLng).title(hotel.getName()));

	}

	/**
	 * Shadows the base class field. Every successful fix runs a search of the checked category,
	 * tourism at first.
	 */
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onSuccess(String city, String address, double latitude, double longtitude, float Radius, float Direction, String locMethod) {

			// Each fix repeats the search of the checked tab, rebuilding the overlay and list;
			// with no tab checked the id is -1 and keyType stays null.
			doPoiSearch(radioGroup.getCheckedRadioButtonId());

		}

		@Override
		public void onFailure() {

		}

	};

}
