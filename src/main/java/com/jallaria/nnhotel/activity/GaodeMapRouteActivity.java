/*
 * Plans and draws a route on an AMap map from a start place to a hotel passed in the launching
 * Intent, by driving, bus or walking. Setup runs in a set order: the views are found, then the
 * hotel marker, the end point and the route searcher are set up, then the listeners are attached
 * and location starts. Pressing the route button chains asynchronous steps: each typed place is
 * resolved by a POI keyword search and a pick dialog unless it can be reused as is, and then a
 * route query for the chosen mode runs. The route callback draws the first path it gets and shows
 * either its step text or the list of bus plans.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.BusRouteAdapter;
import com.jallaria.nnhotel.amap.RouteSearchPoiDialog;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.listener.LocationListener;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * @类说明: 地图查看路线activity
 */
public class GaodeMapRouteActivity extends GaodeMapBaseActivity {

	/**
	 * rgTrafficSearchForm:交通方式选择
	 */
	RadioGroup rgTrafficSearchForm;
	/**
	 * btnGetRoute:获取路线按钮
	 */
	Button btnGetRoute;
	/**
	 * ivSearchIcon:当前位置回到当前位置图标
	 */
	ImageView ivSearchIcon;
	/**
	 * ivChange:切换输入框内容图标
	 */
	ImageView ivChange;

	/**
	 * Start and end text boxes; their trimmed contents decide which place lookups run when a route
	 * is requested.
	 */
	EditText etStartText, etEndText;
	/**
	 * ll_route_drive_desc_text :路线导航文字说明 lvBus:公交路线展示
	 */
	LinearLayout llRouteDescText;
	TextView tvTotalDistance, tvDesc;
	ListView lvBus;

	/**
	 * Latest location fix; it stays null until the first fix arrives.
	 */
	LatLng myLatLng;
	HotelInfoModel currentHotelEntity;
	LatLng currentHotelLatLng;

	/**
	 * Start and end names as last read from the text boxes or taken from a picked POI.
	 */
	String strStart, strEnd;

	/**
	 * Coordinates handed to the route query; the start comes from a location fix or a picked POI,
	 * the end from the hotel, a picked POI or a fix.
	 */
	LatLonPoint startPoint, endPoint;
	RouteSearch routeSearch;
	BusRouteAdapter busAdapter;
	/**
	 * Selected travel mode: 0 drive, 1 bus, 2 walk. It starts as bus and is changed only by
	 * changeTrafficMode.
	 */
	int trafficWay = 1;

	/**
	 * Holds the most recent successful result of each route type, replaced on each success.
	 */
	String routeStepsText;
	private BusRouteResult busRouteResult;
	private DriveRouteResult driveRouteResult;
	private WalkRouteResult walkRouteResult;

	/**
	 * The last start and end POI queries, kept so the shared POI callback can tell which lookup a
	 * result belongs to.
	 */
	private PoiSearch.Query startSearchQuery;
	private PoiSearch.Query endSearchQuery;

	/**
	 * Each fix sets the start to "my location", both in the box and as coordinates. It then stores
	 * the city without its last character for later POI and bus queries, so a three-character name
	 * is stored as two. Only the first fix centres on the hotel; later fixes centre on the user.
	 */
	LocationListener locationListenerRoute = new LocationListener() {
		@Override
		public void onSuccess(String city, String address, double latitude,
				double longtitude, float Radius, float Direction,
				String strLocType) {
			myLatLng = null;
			myLatLng = new LatLng(latitude, longtitude);
			etStartText.setText(R.string.mylocation);
			startPoint = transformLatLong(myLatLng);
			String cityName = city;
			if (cityName.length() > 1) {
				cityName = cityName.substring(0, cityName.length() - 1);
			}
			app.member.cityName = cityName;

			if (isFirstLocated) {
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(
						currentHotelLatLng, 14));
				isFirstLocated = false;
			}else {
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(
						myLatLng, 14));
			}
		}

		@Override
		public void onFailure() {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentHotelLatLng,
					15));
		}
	};

	private int busStrategy = 0;// 公交路径规划策略
	private int drivingStrategy = 1;
	private int walkStrategy = 0;

	/**
	 * The overlay currently drawn for each mode; removeAllRouteOverlays clears all of them before
	 * a new route is drawn.
	 */
	BusRouteOverlay mOverlayBusRoute;
	DrivingRouteOverlay mOverlayDrivingRoute;
	WalkRouteOverlay mOverlayWalkRoute;
	
	/**
	 * Ensures only the first location fix centres on the hotel rather than on the user.
	 */
	boolean isFirstLocated=true;

	/**
	 * The activity itself, used as the Context inside the anonymous listeners.
	 */
	GaodeMapRouteActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: inivalue needs the map from findview, and addEvents must run after
		// inivalue because it attaches the listener to the route searcher that inivalue creates
		// last.
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_map_route, true,
				R.string.title_about99);
		mActivity = this;
		findview(savedInstanceState);
		inivalue();
		addEvents();
		gaodeLoacationManager.setLocationListener(locationListenerRoute);
		gaodeLoacationManager.start(-1, 0);
	}

	/**
	 * Switches the bottom area from the bus plan list to the text panel. The distance arrives in
	 * metres and is divided by 1000, so 2500 is passed on as 2.5 kilometres.
	 */
	private void refreshDescText(String text, float distance) {
		lvBus.setVisibility(View.GONE);
		llRouteDescText.setVisibility(View.VISIBLE);
		tvTotalDistance.setText("全程约"
				+ Tools.formatMoneyAmount(distance / 1000) + "公里");
		tvDesc.setText(text);
		MyToast.showToast(baseContext, "下滑可以查看路线方案的明细哦~");
	}

	/**
	 * Clears every mode's overlay, whichever mode drew it, so a new result never shows on top of
	 * an older route.
	 */
	private void removeAllRouteOverlays() {
		if (mOverlayDrivingRoute != null) {
			mOverlayDrivingRoute.removeFromMap();
		}
		if (mOverlayBusRoute != null) {
			mOverlayBusRoute.removeFromMap();
		}
		if (mOverlayWalkRoute != null) {
			mOverlayWalkRoute.removeFromMap();
		}
	}

	private String dealBusPath(BusPath busPath) {
		StringBuffer sb = new StringBuffer();
		for (BusStep step : busPath.getSteps()) {
			sb.append("\n\n");
		}
		return sb.toString();
	}

	/**
	 * Puts each step's instruction after a blank line, so steps A and B give "\n\nA\n\nB" with a
	 * leading gap.
	 */
	private String dealWalkPath(WalkPath walkPath) {
		StringBuffer sb = new StringBuffer();
		for (WalkStep step : walkPath.getSteps()) {
			sb.append("\n\n" + step.getInstruction());
		}
		return sb.toString();
	}

	/**
	 * Formats the steps the same way as dealWalkPath, but for a driving path.
	 */
	private String dealOneDrivePath(DrivePath drivePath) {
		StringBuffer sb = new StringBuffer();
		for (DriveStep step : drivePath.getSteps()) {
			sb.append("\n\n" + step.getInstruction());
		}
		return sb.toString();
	}

	/**
	 * Maps the checked radio button to a mode and resets that mode's strategy to 0. Any unknown id
	 * leaves the current mode as it is.
	 */
	private void changeTrafficMode(int checkedId) {
		switch (checkedId) {
			case R.id.btn_drive :
				trafficWay = 0;
				drivingStrategy = 0;
				break;
			case R.id.btn_bus :
				trafficWay = 1;
				busStrategy = 0;
			break;
			case R.id.btn_walk :
				trafficWay = 2;
				walkStrategy = 0;
			break;
			default:
				break;
		}
	}

	/**
	 * Builds a new searcher and sets its result callback; inivalue later replaces it, and
	 * addMapListeners attaches the callback again.
	 */
	private void iniRouteSearch() {
		routeSearch = null;
		routeSearch = new RouteSearch(GaodeMapRouteActivity.this);
		routeSearch.setRouteSearchListener(routeSearchListener);
	}

	/**
	 * All three callbacks follow one pattern. The loading dialog is hidden, and on code 0 with at
	 * least one path, the first path is drawn and the map zooms to fit it. Code 27 shows the
	 * network error message, 32 shows the key error message, and any other code is shown with the
	 * code appended.
	 */
	RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {

		@Override
		public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
			hideLoadingDialog();
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					walkRouteResult = result;
					WalkPath walkPath = walkRouteResult.getPaths().get(0);
					WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
							mActivity, map, walkPath,
							walkRouteResult.getStartPos(),
							walkRouteResult.getTargetPos());
					// The new overlay is built first, but older overlays are removed before it is
					// added, so only this route remains.
					removeAllRouteOverlays();
					mOverlayWalkRoute = walkRouteOverlay;
					walkRouteOverlay.addToMap();
					walkRouteOverlay.zoomToSpan();
					routeStepsText = dealWalkPath(walkPath);
					refreshDescText(routeStepsText, walkPath.getDistance());
				} else {
					MyToast.showToast(baseContext, R.string.no_result);
				}
			} else if (rCode == 27) {
				MyToast.showToast(baseContext, R.string.error_network);
			} else if (rCode == 32) {
				MyToast.showToast(baseContext, R.string.error_key);
			} else {
				MyToast.showToast(baseContext, getString(R.string.error_other)
						+ rCode);
			}

		}

		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
			mActivity.hideLoadingDialog();
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					driveRouteResult = result;
					DrivePath drivePath = driveRouteResult.getPaths().get(0);
					DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
							mActivity, map, drivePath,
							driveRouteResult.getStartPos(),
							driveRouteResult.getTargetPos());
					removeAllRouteOverlays();
					mOverlayDrivingRoute = drivingRouteOverlay;
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
					routeStepsText = dealOneDrivePath(drivePath);
					refreshDescText(routeStepsText, drivePath.getDistance());
				} else {
					MyToast.showToast(baseContext, R.string.no_result);
				}
			} else if (rCode == 27) {
				MyToast.showToast(baseContext, R.string.error_network);
			} else if (rCode == 32) {
				MyToast.showToast(baseContext, R.string.error_key);
			} else {
				MyToast.showToast(baseContext, getString(R.string.error_other)
						+ rCode);
			}
		}

		@Override
		public void onBusRouteSearched(BusRouteResult result, int rCode) {
			hideLoadingDialog();
			if (rCode == 0) {
				if (result != null && result.getPaths() != null
						&& result.getPaths().size() > 0) {
					busRouteResult = result;
					// Every bus plan goes to the list, while only the first plan is drawn on the
					// map.
					ArrayList<BusPath> busPathList = (ArrayList<BusPath>) busRouteResult
							.getPaths();
					MyToast.showToast(baseContext, "公交方案 共"
							+ busPathList.size() + "种。");
					// The adapter is created on the first bus result and then reused by passing it
					// new data.
					if (busAdapter != null) {
						busAdapter.setData(busPathList);
					} else {
						busAdapter = new BusRouteAdapter(busPathList, mActivity);
						lvBus.setAdapter(busAdapter);
					}
					BusPath busPath = busPathList.get(0);

					BusRouteOverlay routeOverlay = new BusRouteOverlay(
							mActivity, map, busPath,
							busRouteResult.getStartPos(),
							busRouteResult.getTargetPos());
					removeAllRouteOverlays();
					mOverlayBusRoute = routeOverlay;
					routeOverlay.addToMap();
					routeOverlay.zoomToSpan();
					// The reverse of refreshDescText: the plan list is shown and the text panel is
					// hidden.
					lvBus.setVisibility(View.VISIBLE);
					llRouteDescText.setVisibility(View.GONE);
				} else {
					MyToast.showToast(baseContext, R.string.no_result);
				}
			} else if (rCode == 27) {
				MyToast.showToast(baseContext, R.string.error_network);
			} else if (rCode == 32) {
				MyToast.showToast(baseContext, R.string.error_key);
			} else {
				MyToast.showToast(baseContext, getString(R.string.error_other)
						+ rCode);
			}
		}
	};

	/**
	 * Entry point of the route button; the start box is checked before the end box, so an empty
	 * start is reported first.
	 */
	public void searchRoute() {

		strStart = etStartText.getText().toString().trim();
		strEnd = etEndText.getText().toString().trim();
		if (strStart == null || strStart.length() == 0) {
			MyToast.showToast(baseContext, "请选择起点");
		} else if (strEnd == null || strEnd.length() == 0) {
			MyToast.showToast(baseContext, "请选择终点");
		} else {
			startSearchResult();
		}
	}

	/**
	 * Handles both the start and end lookups. It tells them apart by comparing the returned query
	 * with the stored one. Picking a start POI goes on to resolve the end, and picking an end POI
	 * starts the route query.
	 */
	PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
		@Override
		public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

		}

		@Override
		public void onPoiSearched(PoiResult result, int rCode) {
			// The lookup's loading dialog goes for every result, found or not.
			hideLoadingDialog();
			if (rCode == 0) {
				if (result != null && result.getQuery() != null
						&& result.getPois() != null
						&& result.getPois().size() > 0) {
					// The start lookup is checked first; a result that matches neither stored
					// query shows no dialog.
					if (result.getQuery().equals(startSearchQuery)) {
						final List<PoiItem> poiItems = result.getPois();
						final RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
								mActivity, poiItems);
						dialog.setTitle("您要找的起点是:");
						dialog.show();
						dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
							@Override
							public void onListItemClick(
									RouteSearchPoiDialog dialog,
									PoiItem startpoiItem) {
								startPoint = startpoiItem.getLatLonPoint();
								strStart = startpoiItem.getTitle();
								setStartEditTextAddress(strStart);
								endSearchResult();
							}

						});
					} else if (result.getQuery().equals(endSearchQuery)) {
						final List<PoiItem> poiItems = result.getPois();
						final RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(
								mActivity, poiItems);
						dialog.setTitle("您要找的终点是:");
						dialog.show();
						dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
							@Override
							public void onListItemClick(
									RouteSearchPoiDialog dialog,
									PoiItem endpoiItem) {
								endPoint = endpoiItem.getLatLonPoint();
								strEnd = endpoiItem.getTitle();
								setFinalEditTextAddress(strEnd);
								searchRouteResult(startPoint, endPoint);
							}

						});
					}
				} else {
					MyToast.showToast(mActivity, R.string.no_result);
				}
			} else if (rCode == 27) {
				MyToast.showToast(mActivity, R.string.error_network);
			} else if (rCode == 32) {
				MyToast.showToast(mActivity, R.string.error_key);
			} else {
				MyToast.showToast(mActivity, getString(R.string.error_other)
						+ rCode);
			}
		}
	};

	/**
	 * The start lookup is skipped only if a location fix has already set startPoint and the box
	 * still holds the literal "我的位置". Otherwise the first page of up to 20 POIs matching the text
	 * is searched in the stored city.
	 */
	public void startSearchResult() {
		if (startPoint != null && strStart.equals("我的位置")) {
			endSearchResult();
		} else {
			showLoadingDialog(null, true);
			startSearchQuery = new PoiSearch.Query(strStart, "",
					app.member.cityName);
			startSearchQuery.setPageNum(0);
			startSearchQuery.setPageSize(20);
			PoiSearch poiSearch = new PoiSearch(mActivity, startSearchQuery);
			poiSearch.setOnPoiSearchListener(poiSearchListener);
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * Re-reads the end box, because the box may have been edited after searchRoute read it.
	 */
	public void endSearchResult() {
		strEnd = etEndText.getText().toString().trim();
		// The stored end point is used as is only while the box still shows the hotel address,
		// which is the text set from the Intent or from a hotel marker click.
		if (endPoint != null && strEnd.equals(currentHotelEntity.getAddress())) {
			searchRouteResult(startPoint, endPoint);
		} else {
			if (strEnd.equals("我的位置")) {
				// Uses the last fix as the end.
				endPoint = transformLatLong(myLatLng);
				searchRouteResult(startPoint, endPoint);
			} else {
				showLoadingDialog(null, true);
				endSearchQuery = new PoiSearch.Query(strEnd, "",
						app.member.cityName);
				endSearchQuery.setPageNum(0);
				endSearchQuery.setPageSize(20);
				PoiSearch poiSearch = new PoiSearch(mActivity, endSearchQuery);
				poiSearch.setOnPoiSearchListener(poiSearchListener);
				poiSearch.searchPOIAsyn();
			}
		}
	}

	/**
	 * The parameters shadow the fields of the same names. The bus query alone needs the city; the
	 * drive query passes null and "" for its optional inputs.
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		showLoadingDialog(null, true);
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startPoint, endPoint);
		if (trafficWay == 1) {
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
					fromAndTo, busStrategy, app.member.cityName, 0);
			routeSearch.calculateBusRouteAsyn(query);
		} else if (trafficWay == 0) {
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
					fromAndTo, drivingStrategy, null, null, "");
			routeSearch.calculateDriveRouteAsyn(query);
		} else if (trafficWay == 2) {
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
					fromAndTo, walkStrategy);
			routeSearch.calculateWalkRouteAsyn(query);
		}
	}

	private void addEvents() {
		rgTrafficSearchForm
				.setOnCheckedChangeListener(trafficWayListener);
		btnGetRoute.setOnClickListener(btnListener);
		ivSearchIcon.setOnClickListener(btnListener);
		ivChange.setOnClickListener(btnListener);
		addMapListeners();
		lvBus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the row that is already expanded collapses it (index -1); tapping any
				// other row expands that row instead, and the list is then redrawn.
				if (busAdapter.getCurrentExpIndex() == position) {
					busAdapter.setCurrentExpIndex(-1);
				} else {
					busAdapter.getCurrentExpIndex();
					busAdapter.setCurrentExpIndex(position);
				}
				busAdapter.notifyDataSetChanged();
			}
		});
	}

	private void addMapListeners() {
		map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Only the hotel marker, matched by its title, sets the route end; it uses the
				// hotel coordinates and puts the marker's snippet, the address, in the end box.
				if (currentHotelEntity.getName().equals(marker.getTitle())) {
					setEndPoint(currentHotelLatLng);
					setFinalEditTextAddress(marker.getSnippet());
				}
				// Returning false leaves the map's default marker handling in place.
				return false;
			}
		});
		// Attaches the callback to the searcher that inivalue created last, which has no listener
		// before this call.
		routeSearch.setRouteSearchListener(routeSearchListener);
	}

	RadioGroup.OnCheckedChangeListener trafficWayListener=new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			changeTrafficMode(checkedId);
		}
	};
	
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_get_route : // 获得路线
					searchRoute();
				break;
				case R.id.ivSearchIcon :
					if (gaodeLoacationManager != null) {
						gaodeLoacationManager.start(-1, 0);
						MyToast.showToast(baseContext, "正在寻找您的位置……");
					}
				break;
				// Swaps only the text in the two boxes. startPoint and endPoint stay as they were;
				// endSearchResult then decides from the text whether the stored end can be reused.
				case R.id.ivChange :
					String tempStart = etStartText.getText().toString().trim();
					etStartText.setText(etEndText.getText().toString().trim());
					etEndText.setText(tempStart);
				break;
			}
		}
	};

	private LatLonPoint transformLatLong(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	/**
	 * If the Intent has no hotel entity, currentHotelLatLng stays null and the camera calls that
	 * use it receive null.
	 */
	private void inivalue() {
		iniLocationOVerlay();
		iniRouteSearch();
		Intent getIntent = getIntent();
		if (getIntent != null) {
			String hotelName = getIntent
					.getStringExtra(Constants.EXTRA_HOTEL_NAME);
			String hotelAddress = getIntent
					.getStringExtra(Constants.EXTRA_HOTEL_ADDRESS);
			// The title and the end box come from separate name and address extras, not from the
			// hotel entity.
			setTitleText(hotelName);
			setTitleTextSize(20);
			setFinalEditTextAddress(hotelAddress);
			currentHotelEntity = (HotelInfoModel) getIntent
					.getSerializableExtra(Constants.EXTRA_GET_HOTEL);
			if (currentHotelEntity != null) {
				currentHotelLatLng = new LatLng(
						currentHotelEntity.getLatitude(),
						currentHotelEntity.getLongitude());
				addHotelBranchMarker(currentHotelEntity, true);
				setEndPoint(currentHotelLatLng);
			}
		}
		// Replaces the searcher built by iniRouteSearch with one that has no listener;
		// addMapListeners attaches it later.
		routeSearch = new RouteSearch(this);
	}

	/**
	 * The marker is placed at currentHotelLatLng, not at the coordinates of the entity passed in.
	 * Its title is the name that the marker click handler matches on, and its snippet is the
	 * address that handler copies into the end box.
	 */
	private void addHotelBranchMarker(HotelInfoModel HotelEntity,
			boolean isPrepare) {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.icc_99_landmark);
		// Anchor (0.5, 1) puts the bottom centre of the icon on the hotel point.
		map.addMarker(new MarkerOptions().anchor(0.5f, 1f)
				.icon(BitmapDescriptorFactory.fromBitmap(bmp)).draggable(true)
				.position(currentHotelLatLng).title(HotelEntity.getName())
				.snippet(HotelEntity.getAddress()));
		map.animateCamera(CameraUpdateFactory.changeLatLng(currentHotelLatLng));
	}

	/**
	 * 设置结束位置
	 * 
	 * @param targetPt
	 */
	public void setEndPoint(LatLonPoint targetPt) {
		endPoint = targetPt;
	}

	/**
	 * 
	 * @param targetPt
	 */
	public void setEndPoint(LatLng targetPt) {
		// Converts the map's LatLng type into the LatLonPoint type used by the search service.
		endPoint = transformLatLong(targetPt);
	}

	/**
	 * 给起点地址EditText设置值
	 * 
	 * @param strAddress
	 *            EditText上的文字
	 */
	private void setStartEditTextAddress(String strAddress) {
		if (etStartText != null) {
			etStartText.setText(strAddress);
		}
	}

	/**
	 * 给终点地址EditText设置值
	 * 
	 * @param strAddress
	 *            EditText上的文字
	 */
	private void setFinalEditTextAddress(String strAddress) {
		if (etEndText != null) {
			etEndText.setText(strAddress);
		}
	}

	/**
	 * MapView.onCreate must get the saved state before getMap is used, which is why the map is set
	 * up before the other views.
	 */
	private void findview(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		map = mapView.getMap();

		// 阻止父布局拦截地图的触摸事件
		mapView.getParent().requestDisallowInterceptTouchEvent(true);
		mapView.requestFocus();
		etStartText = (EditText) findViewById(R.id.et_start_point);
		etEndText = (EditText) findViewById(R.id.et_end_point);
		ivChange = (ImageView) findViewById(R.id.ivChange);
		ivSearchIcon = (ImageView) findViewById(R.id.ivSearchIcon);
		rgTrafficSearchForm = (RadioGroup) findViewById(R.id.rg_traffic_form);
		btnGetRoute = (Button) findViewById(R.id.btn_get_route);

		llRouteDescText = (LinearLayout) findViewById(R.id.ll_route_drive_desc_text);
		tvTotalDistance = (TextView) findViewById(R.id.totalDistance);
		tvDesc = (TextView) findViewById(R.id.step);
		lvBus = (ListView) findViewById(R.id.route_text);
	}

}
