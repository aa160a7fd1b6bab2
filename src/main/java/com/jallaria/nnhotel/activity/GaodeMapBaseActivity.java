/*
 * Base for the map screens: holds the MapView and AMap set by subclasses and wires AMap's location
 * layer to GaodeLoacationManager. iniLocationOVerlay styles the location marker, creates a
 * listener that turns it and moves the camera on each fix, and installs locationSource. When AMap
 * activates that source, it keeps the map's OnLocationChangedListener and builds the manager with
 * both. Subclasses must assign mapView and map before calling iniLocationOVerlay or saving state.
 */
package com.jallaria.nnhotel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.amap.GaodeLoacationManager;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.listener.LocationListener;

public class GaodeMapBaseActivity extends BaseActivity {

	MapView mapView;
	protected AMap map;
	protected LocationSource.OnLocationChangedListener onLocationChangedListener;

	/**
	 * Null until AMap activates locationSource; deactivate stops it.
	 */
	GaodeLoacationManager gaodeLoacationManager;

	LocationSource locationSource = new LocationSource() {

		@Override
		public void deactivate() {
			Log.i(tag, "===========locationSource   deactivate==============");
			gaodeLoacationManager.stop();
		}

		@Override
		public void activate(OnLocationChangedListener listener) {
			Log.i(tag, "===========locationSource   activate==============");
			// Kept in the field and given to a new manager together with locationListener as it is
			// set at this moment.
			onLocationChangedListener = listener;
			gaodeLoacationManager = new GaodeLoacationManager(locationListener, baseContext, false, onLocationChangedListener);
		}
	};

	LocationListener locationListener;

	protected String tag = "定位";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tag, "===========GaodeMapBaseActivity   onCreate==============");
	}

	@Override
	protected void onStart() {

		super.onStart();

		Log.i(tag, "===========GaodeMapBaseActivity   onStart==============");
	}

	/**
	 * 初始化定位图层
	 */
	protected void iniLocationOVerlay() {

		// 自定义系统定位小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		// Alpha 100 of 255 over a blue, so the accuracy circle stays see-through.
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(2.0f);// 设置圆形的边框粗细
		map.setMyLocationStyle(myLocationStyle);

		// Created before setLocationSource so that activate finds it set.
		locationListener = new LocationListener() {

			@Override
			public void onSuccess(String city, String address, double latitude, double longtitude, float Radius, float Direction, String locMethod) {

				// Turns the location icon to the reported direction, then animates the camera to
				// the fix at zoom 14.
				map.setMyLocationRotateAngle(Direction);

				map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longtitude), 14));

			}

			@Override
			public void onFailure() {
				MyToast.showToast(baseContext, "定位失败");
			}

		};
		map.setLocationSource(locationSource);
		map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		map.setMyLocationType(1);// 定位模式

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwards the state to the MapView, so mapView must already be set by the subclass.
		mapView.onSaveInstanceState(outState);
	}

}
