/*
 * Shows hotels as numbered price markers on an AMap map and opens booking for a tapped one. At
 * start it reads the member's hotel list, widens four bound fields around each hotel with positive
 * coordinates, and builds one marker per such hotel, each storing its hotel's index in
 * currentHotelList. The zoom-out button widens those bounds, asks the server for hotels inside
 * them, rebuilds the markers from the reply and recentres the camera. The bounds are never reset,
 * so they only grow across refreshes. findView must run before iniValue, which needs map.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetHotelListResponseModel;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.StringUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

public class GaodeMapActivity extends GaodeMapBaseActivity implements View.OnClickListener {

	View itemView;
	String inDate;
	String outDate;
	/**
	 * Degrees added to each side of the bounding box per zoom-out press.
	 */
	static double ZOOM_OUT_STEP = 0.01;
	/**
	 * Zoom used by the next getMapZoom call; each camera move lowers it by 0.2, so 12.5, then
	 * 12.3, then 12.1.
	 */
	float mZoomLevel = 12.5f;

	/**
	 * Box bounds in degrees; for lngLeft and latBottom a value of 0 means unset, and
	 * getMaxMinCoordinates fills them from the first hotel instead of taking a minimum with 0.
	 */
	double lngLeft;
	double lngRight;
	double latTop;
	double latBottom;
	LatLng latLngTopLeft;
	LatLng latLngBottomRigt;
	Projection projection;

	/**
	 * Parallel to hotelIndexes: entry k of hotelIndexes is the position in currentHotelList of the
	 * hotel at entry k here.
	 */
	ArrayList<LatLng> latLngs;
	ArrayList<Integer> hotelIndexes = new ArrayList<Integer>();
	ArrayList<MarkerOptions> markerOptionsList;
	ArrayList<Marker> markerList;
	ArrayList<HotelInfoModel> currentHotelList;

	Button btnZoomOut;
	Button btnLocate;

	String tag = "GaodeMapActivity 高德地图";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentViewWithDefaultTitle(R.layout.activity_map_gaode, true, R.string.title_about99);
		setTitleText(app.member.cityName);
		// Must come before iniValue, which reads map for the projection and the location layer.
		findView( savedInstanceState);

		iniValue();

		addEvent();

	}

	private void refreshData() {

		// Widens the box by ZOOM_OUT_STEP on every side; lngLeft 108.30 and lngRight 108.40 become
		// 108.29 and 108.41, and latTop and latBottom move out by the same 0.01.
		lngLeft = lngLeft - ZOOM_OUT_STEP;
		latTop = latTop + ZOOM_OUT_STEP;
		lngRight = lngRight + ZOOM_OUT_STEP;
		latBottom = latBottom - ZOOM_OUT_STEP;
		// formatLatLng takes longitude first, then latitude.
		String strLatLngTopLeft = StringUtils.formatLatLng(lngLeft, latTop);
		String strLatLngBottomRight = StringUtils.formatLatLng(lngRight, latBottom);

		getHotelListFromWeb(strLatLngTopLeft, strLatLngBottomRight);

	}

	/**
	 * 通过 topLeft,bottomRight 获取一组子级酒店
	 */

	public void getHotelListFromWeb(String topLeft, String bottomRight) {

		UserModel user = app.member;

		// The shared httpParams is cleared so nothing from an earlier request is sent along.
		httpParams.clear();
		httpParams.put("cityID", user.cityCode);
		httpParams.put("arriveDate", inDate);
		httpParams.put("leaveDate", outDate);
		httpParams.put("countyID", "0");
		httpParams.put("businessID", "0");
		httpParams.put("subwayID", "0");
		httpParams.put("keyword", "");
		httpParams.put("brandIds", "");
		httpParams.put("curPosition", app.member.getCurrentPositionString());

		// The two corners come from refreshData; the request asks for up to 100 hotels on page 1,
		// sorted by recommendation.
		httpParams.put("limitRangeLT", topLeft);
		httpParams.put("limitRangeRD", bottomRight);
		httpParams.put("orderBy", "recommend");
		httpParams.put("pageSize", "100");
		httpParams.put("pageIndex", "1");

		mHandler = null;
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				GetHotelListResponseModel response = (GetHotelListResponseModel) message.obj;
				// The reply replaces currentHotelList, so marker indexes set in addMarkers refer
				// to this list from now on.
				currentHotelList = response.getHotelList();

				// Can only widen the bounds, never shrink them.
				getMaxMinCoordinates(currentHotelList);

				addMarkers();

				// Runs after the markers are rebuilt, so the camera moves to the centre of the
				// updated bounds.
				getMapZoom();

			}

			@Override
			public void onReturnNull() {
				// The camera still recentres and the zoom still steps down when no hotels come
				// back.
				getMapZoom();
				super.onReturnNull();
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_HOTEL_LIST, httpParams,
				GetHotelListResponseModel.class);
	}

	public void getMapZoom() {
		// Centre of the box; latTop 22.86 and latBottom 22.80 give 22.83.
		double latTBmid = (latTop + latBottom) / 2;
		double lngLRmid = (lngRight + lngLeft) / 2;

		// The latitude centre stays 0 while no hotel with positive coordinates has set the bounds,
		// so the camera stays put and mZoomLevel is kept.
		if (latTBmid != 0) {
			LatLng center = new LatLng(latTBmid, lngLRmid);

			map.moveCamera(CameraUpdateFactory.changeLatLng(center));
			map.moveCamera(CameraUpdateFactory.zoomTo(mZoomLevel));

			// The next call zooms out 0.2 further, so each press shows a wider area.
			mZoomLevel = mZoomLevel - 0.2f;
		}

	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {

			// The object is the Integer set in addMarkers, the hotel's index in currentHotelList.
			int pos = (Integer) marker.getObject();

			goToBookRoom(pos);

			// Returning false keeps AMap's default marker-click handling after the booking screen
			// is opened.
			return false;
		}
	};

	private void goToBookRoom(int pos) {
		HotelInfoModel hotel = currentHotelList.get(pos);

		Intent goIntent = new Intent();

		// The stay dates read from the starting intent go to BookRoomActivity with the hotel.
		goIntent.putExtra(Constants.EXTRA_DATE_CHECKIN, inDate);
		goIntent.putExtra(Constants.EXTRA_DATE_CHECKOUT, outDate);
		goIntent.putExtra(Constants.EXTRA_GET_HOTEL, hotel);

		CommonUtils.goToActivity(this, BookRoomActivity.class, false, goIntent);

	}

	/**
	 * Extends the four bounds to cover every hotel with positive coordinates and collects those
	 * points into latLngs, and each point's hotel index in currentHotelList into hotelIndexes.
	 */
	private void getMaxMinCoordinates(ArrayList<HotelInfoModel> currentHotelList) {

		// Both lists are rebuilt from scratch, while the four bound fields keep their values and
		// only widen.
		latLngs.clear();
		hotelIndexes.clear();

		for (int i = 0; i < currentHotelList.size(); i++) {
			HotelInfoModel model = currentHotelList.get(i);
			double tempLat = model.getLatitude();
			double tempLong = model.getLongitude();

			// A hotel with a zero or negative latitude or longitude gets no marker and leaves the
			// bounds alone.
			if (tempLat > 0 && tempLong > 0) {
				latLngs.add(new LatLng(tempLat, tempLong));
				hotelIndexes.add(i);

				// lngLeft and latBottom take the first hotel's value while still 0, since a min
				// with 0 would keep 0; lngRight and latTop can use max directly because every kept
				// value is positive.
				lngLeft = lngLeft == 0 ? tempLong : Math.min(lngLeft, tempLong);
				lngRight = Math.max(tempLong, lngRight);

				latTop = Math.max(tempLat, latTop);
				latBottom = latBottom == 0 ? tempLat : Math.min(latBottom, tempLat);
			}

		}

	}

	private void iniValue() {
		projection = map.getProjection();
		inDate = getIntent().getStringExtra(Constants.EXTRA_DATE_CHECKIN);
		outDate = getIntent().getStringExtra(Constants.EXTRA_DATE_CHECKOUT);

		// Sets up the location layer, which needs map from findView.
		iniLocationOVerlay();

		// Starts from the hotel list held on the member, before any server request.
		currentHotelList = app.member.getHotels();
		// Created here, before getMaxMinCoordinates and addMarkers fill them.
		latLngs = new ArrayList<LatLng>();
		markerOptionsList = new ArrayList<MarkerOptions>();

		getMaxMinCoordinates(currentHotelList);

		addMarkers();

	}

	private void addMarkers() {

		// The previous list's markers go, so none keeps an index into the replaced list.
		if (markerList != null) {
			for (Marker marker : markerList) {
				marker.remove();
			}
		}
		markerOptionsList.clear();

		// count sets the label shown (count + 1); the price is that of the point's own hotel.
		int count = 0;
		for (LatLng latLng : latLngs) {

			// Java evaluates arguments left to right, so createView receives count before count++
			// advances it: point 0 is labelled 1 and priced from hotelIndexes entry 0.
			markerOptionsList.add(
					new MarkerOptions().anchor(0.1f, 1.0f).position(latLng).icon(BitmapDescriptorFactory.fromView(createView(count, currentHotelList.get(hotelIndexes.get(count++)).getPrice()))).draggable(true).setFlat(true));
		}

		int markerIndex = 0;

		// Objects are set in the returned order, so each marker holds its hotel's index for
		// onMarkerClick.
		markerList = map.addMarkers(markerOptionsList, true);
		if (markerList != null) {
			for (Marker marker : markerList) {

				marker.setObject(hotelIndexes.get(markerIndex++));
			}
		}

		else {

			// When addMarkers returns null, the camera animates to the location strings stored in
			// ApplicationData, parsed as doubles, at zoom 13.
			double latitude = Double.parseDouble(ApplicationData.getInstance().getLatitude());
			double longtitude = Double.parseDouble(ApplicationData.getInstance().getLongitude());
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longtitude), 13));

		}

		// Set on every call, replacing the previous listener.
		map.setOnMarkerClickListener(markerClickListener);
	}

	private void findView( Bundle savedInstanceState) {

		mapView = (MapView) findViewById(R.id.gaodemapview);

		btnZoomOut = (Button) findViewById(R.id.btnZoomout);
		btnLocate = (Button) findViewById(R.id.btnLocate);

		// The MapView gets onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);

		map = mapView.getMap();

	}

	/**
	 * 设置事件监听
	 */
	private void addEvent() {
		btnZoomOut.setOnClickListener(this);
		btnLocate.setOnClickListener(this);
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Zoom-out widens the box and refetches; locate starts positioning only once the manager
		// exists, which happens when the map activates the location source.
		switch (v.getId()) {
		case R.id.btnZoomout:
			refreshData();
			break;
		case R.id.btnLocate:
			if (gaodeLoacationManager != null)
				gaodeLoacationManager.start(-1, 0);// 开始定位
			break;
		default:
			break;
		}
	}

	private View createView(int postion, String price) {

		// A fresh view is inflated without a parent for each marker; itemView keeps only the last
		// one.
		itemView = LayoutInflater.from(baseContext).inflate(R.layout.item_overlayitem, null);

		PriceTagViewHolder holder = new PriceTagViewHolder(itemView);
		holder.tvItem.setText((postion + 1) + "");

		// The price gets a ￥ prefix and a .00 suffix, so "268" shows as ￥268.00.
		holder.tvPriceTag.setText("￥" + price + ".00");

		return itemView;
	}

	/**
	 * Looks up the label and price TextViews of one inflated item_overlayitem view.
	 */
	class PriceTagViewHolder {
		TextView tvItem;
		TextView tvPriceTag;

		public PriceTagViewHolder(View v) {
			tvItem = (TextView) v.findViewById(R.id.item);
			tvPriceTag = (TextView) v.findViewById(R.id.price_tag);
		}

	}

}
