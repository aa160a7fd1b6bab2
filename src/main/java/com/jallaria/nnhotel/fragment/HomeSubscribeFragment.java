/*
 * Runs the home-screen hotel search form: a rotating campaign banner, fields for city, keyword and
 * check-in/check-out dates, and a search button that opens the hotel list. The chosen city,
 * keyword and location go into the shared ApplicationData member model and into this fragment's
 * fields. The search button reads cityName, checkInDate and checkOutDate. The public setters
 * update both the views and those values, but they touch the views only once onCreateView has
 * found them. Location is fetched only when the my-position view is tapped, and its callback fills
 * in the coordinates and the nearby-hotels label.
 */
package com.jallaria.nnhotel.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.CampaignInfoActivity;
import com.jallaria.nnhotel.activity.CityChosenActivity;
import com.jallaria.nnhotel.activity.FilterActivity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.HotelListActivity;
import com.jallaria.nnhotel.activity.PickDate2Activity;
import com.jallaria.nnhotel.adapter.HomeViewFlowAdapter;
import com.jallaria.nnhotel.amap.GaodeLoacationManager;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyLocationManager;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.listener.LocationListener;
import com.jallaria.nnhotel.listener.OnViewFlowClickListener;
import com.jallaria.nnhotel.model.IdNameModel;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.utils.StringUtils;
import com.jallaria.nnhotel.view.calendar.CircleFlowIndicator;
import com.jallaria.nnhotel.view.calendar.ViewFlow;
import com.jallaria.nnhotel.view.calendar2.DatepickerParam;
import com.jallaria.nnhotel.view.calendar2.NNInterface;
import com.jallaria.nnhotel.widget.MyHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class HomeSubscribeFragment extends Fragment {
	HomeBaseActivity mActivity;
	View layout;
	private ViewFlow viewFlow;
	private CircleFlowIndicator circleFlowIndicator;
	private RelativeLayout rl_choose_city = null;
	private RelativeLayout rl_date_checkin = null;
	private RelativeLayout rl_date_checkout = null;
	private RelativeLayout rl_keyword = null;
	private TextView tvMyPosition = null;
	private Button btnSubscribleImm;

	HttpUtils httpUtils;
	HashMap<String, String> httpParam;
	/**
	 * Request codes passed when the date, keyword and city pickers are started; TYPE_CHECK_IN_DATE
	 * and TYPE_CHECK_OUT_DATE go into the EXTRA_PURPOSE extra of the date-picker intent.
	 */
	public static final int REQUEST_GET_CHECK_IN_DATE = 0;
	public static final int REQUEST_GET_CHECK_OUT_DATE = 1;
	public static final int REQUEST_GET_KEYWORD = 2;
	public static final int REQUEST_GET_CITY_NAME = 3;

	public static final int TYPE_CHECK_IN_DATE = 4;
	public static final int TYPE_CHECK_OUT_DATE = 5;

	MyHandler myHandler;
	String keywordString;
	/**
	 * Search city; it stays null until a city is remembered, chosen or located, and the search
	 * button stops with a toast while it is null.
	 */
	String cityName;
	double lng, lat;

	/**
	 * Dates held as yyyy-MM-dd text; because that form is zero-padded, comparing the strings gives
	 * the same order as comparing the dates, which the search button and checkDateValid rely on.
	 */
	String checkInDate;
	String checkOutDate;
	private TextView tvKeyword, tvCity, tvDateIn, tvDateOut;

	GaodeLoacationManager gaodeLoacationManager;

	ApplicationData app;
	UserModel user;
	ArrayList<Bitmap> picturesRecommand;
	private HomeViewFlowAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a HomeBaseActivity or this cast throws; the HTTP helper and parameters
		// are borrowed from it.
		mActivity = (HomeBaseActivity) getActivity();
		httpParam = mActivity.getHttpParams();
		app = ApplicationData.getInstance();
		httpUtils = mActivity.getHttpUtils();
		user = app.member;
		// locationListener is a field initializer, so it already exists when this runs; the
		// manager is started only later, from the my-position click.
		gaodeLoacationManager = new GaodeLoacationManager(locationListener,
				mActivity, false, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			layout = null;
			layout = inflater.inflate(R.layout.fragment_home_subscribe,
					container, false);
			// findView must run first, because iniValues writes into the found views and addEvents
			// attaches listeners to them.
			findView();
			iniValues();
			addEvents();
			// The remembered city is shown only when it is not the location-failure text, with the
			// "市" suffix removed. The search button reads cityName, so a remembered city is copied
			// there too.
			if (!"定位城市失败".equals(app.member.cityName) && tvCity != null) {
				String city_name = app.member.cityName.replace("市", "");
				tvCity.setText(city_name);
				tvCity.setTextColor(Color.BLACK);
				if (CommonUtils.checkString(city_name))
					cityName = app.member.cityName;
			}
		} catch (Exception e) {
		}
		return layout;
	}

	LocationListener locationListener = new LocationListener() {
		@Override
		public void onSuccess(String city, String address, double latitude,
				double longtitude, float Radius, float Direction,
				String locMethod) {
			app.member.setUserLat(latitude);
			app.member.setUserLong(longtitude);
			// Drops the final character of the reported city before storing it as the member's
			// city and looking up its code; an empty city string would throw here.
			String s = city.substring(0, city.length() - 1);
			app.member.cityName = s;
			app.member.cityCode = CommonUtils.getCityIDByCiytname(s);
			// Passing the nearby-hotels label makes setChooseCity store these coordinates as the
			// current position when both are positive.
			setChooseCity("我附近的酒店", latitude, longtitude);
		}

		@Override
		public void onFailure() {
			MyToast.showToast(mActivity, "定位失败！");
		}
	};

	@Override
	public void onDestroy() {
		// Nulling the manager makes any later tap on the my-position view do nothing.
		if (gaodeLoacationManager != null) {
			gaodeLoacationManager.stop();
			gaodeLoacationManager = null;
		}
		super.onDestroy();
	}

	private void iniValues() {
		//图片集合
		picturesRecommand = app.activityImagesRecommendList;
		Log.i("texts","--Create=="+app.activityImagesRecommendList);
		adapter = new HomeViewFlowAdapter(mActivity,1);
		setViewFlowAdapter(adapter);
		// The shared sdf must be assigned before checkDateValid parses with it. The first
		// setCheckDateIn skips parsing because checkOutDate is still null, then check-out is set
		// 86,400,000 ms (one day) later.
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		//默认显示当前日期
		setCheckDateIn(sdf.format(new Date(System.currentTimeMillis())));
		setCheckDateOut(sdf.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000)));
	}

	private void addEvents() {
		/*********viewflow活动广告的点击事件***********/
		viewFlow.setOnViewFlowClickListener(onViewFlowClickListener);
		tvMyPosition.setOnClickListener(btnListener);
		rl_date_checkin.setOnClickListener(btnListener);
		rl_date_checkout.setOnClickListener(btnListener);
		rl_keyword.setOnClickListener(btnListener);
		rl_choose_city.setOnClickListener(btnListener);
		btnSubscribleImm.setOnClickListener(btnListener);
	}

	public float getViewFlowHeight() {
		return viewFlow != null ? viewFlow.getHeight() : 0;
	}

	/**
	 * Shows a toast if GPS is already on; otherwise, for a BaseActivity host, asks whether to open
	 * the system location settings.
	 */
	private void checkGPS() {
		if (MyLocationManager.isGpsOn()) {
			MyToast.showToast(mActivity, "gps 已经打开");
		} else {
			if (mActivity instanceof BaseActivity) {
				mActivity.showAlertDialog(null, "您的GPS未打开，是否现在就去打开？", "现在就去",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS));
								dialog.dismiss();
							}
						}, "以后再说", null);
			}
		}
	}

	private OnViewFlowClickListener onViewFlowClickListener = new OnViewFlowClickListener() {
		@Override
		public void onClick(View v, int position) {
			try {
				// The banner position indexes the campaign ID list in ApplicationData. A null
				// entry opens nothing, and an index beyond the list throws into the empty catch.
				if (app.activityRecommend_IDList.get(position) != null) {
					int activityID = app.activityRecommend_IDList.get(position);
					Intent goIntent = new Intent();
					goIntent.putExtra(Constants.EXTRA_GET_CAMPAIGN, activityID);
					CommonUtils.goToActivity(mActivity,
							CampaignInfoActivity.class, false, goIntent);
				}

			} catch (Exception e) {
			}
		}
	};

	private void setViewFlowAdapter(HomeViewFlowAdapter adapter) {
		// Nothing is configured unless the banner, its indicator and the adapter all exist.
		if (viewFlow != null && adapter != null && circleFlowIndicator != null) {
			adapter.setData(picturesRecommand);
			//初始化两侧视图的数据
			viewFlow.setmSideBuffer(picturesRecommand.size());
			viewFlow.setFlowIndicator(circleFlowIndicator);
			viewFlow.setAdapter(adapter);
			viewFlow.setSelection(0);
			// The banner advances automatically every 3000 ms.
			viewFlow.setTimeSpan(3000);
			viewFlow.startAutoFlowTimer();//图片轮播 
			ViewGroup.LayoutParams params = viewFlow.getLayoutParams();
			params.width = CommonUtils.getScreenWidth(mActivity);
			// Height is the screen width times CommonUtils.scale, truncated to int; for example,
			// 1080 px wide at a scale of 0.5 gives 540 px.
			params.height = (int) (params.width * CommonUtils.scale);
			Log.i("", "视图  viewflow 宽=" + params.width + ",   viewflow 高="
					+ params.height);
			viewFlow.setLayoutParams(params);
		}
	}

	private void findView() {
		viewFlow = (ViewFlow) layout.findViewById(R.id.viewflow);
		circleFlowIndicator = (CircleFlowIndicator) layout
				.findViewById(R.id.viewflowindic);
		rl_choose_city = (RelativeLayout) layout
				.findViewById(R.id.rl_choose_city);
		rl_date_checkin = (RelativeLayout) layout
				.findViewById(R.id.rl_datecheckin);
		rl_date_checkout = (RelativeLayout) layout
				.findViewById(R.id.rl_datecheckout);
		rl_keyword = (RelativeLayout) layout.findViewById(R.id.rl_keyword);
		tvMyPosition = (TextView) layout.findViewById(R.id.tvMyPos);
		tvKeyword = (TextView) layout.findViewById(R.id.value_keyword);
		tvCity = (TextView) layout.findViewById(R.id.choose_city);
		tvDateIn = (TextView) layout.findViewById(R.id.date_checkin);
		tvDateOut = (TextView) layout.findViewById(R.id.date_checkout);
		btnSubscribleImm = (Button) layout
				.findViewById(R.id.btn_subscribe_immediately);
	}

	/**
	 * For free-typed keywords. The view changes only if it exists, but the member's location
	 * filter is always set to ID -1, type 99 and this text.
	 */
	public void setKeyword(String customKeyword) {
		if (tvKeyword != null) {
			this.keywordString = customKeyword;
			tvKeyword.setText(customKeyword);
			tvKeyword.setTextColor(Color.BLACK);
		}
		user.currentLocationID = -1;
		user.currentLocationIDType = 99;
		user.currentLocationKeywordString = customKeyword;
	}

	public void setKeyword(IdNameModel keyword) {
		if (tvKeyword != null) {
			keywordString = keyword.getName();
			// The 不限 choice shows the default hint string in the hint colour instead of the word
			// itself.
			if (!"不限".equals(keywordString)) {
				tvKeyword.setText(keywordString);
				tvKeyword.setTextColor(Color.BLACK);
			} else {
				tvKeyword.setText(R.string.circle_subway_hotel);
				tvKeyword.setTextColor(getResources().getColor(
						R.color.textcolor_form_hint));
			}
		}
		// Keeps the chosen item's ID and type and sets the free-typed keyword to null, so only one
		// kind of keyword is active.
		user.currentLocationID = keyword.getId();
		user.currentLocationIDType = keyword.getType();
		user.currentLocationKeywordString = null;
	}

	/**
	 * adapter is created in iniValues, so this can only be called after onCreateView.
	 */
	public void flushActivityImg() {
		adapter.notifyDataSetChanged();
	}
	public void setCity(String city, String cityCode) {
		// Only a trailing 市 is removed here, while onCreateView and setChooseCity remove every 市.
		// The result becomes both the member's city and the search city.
		String s = city.replaceAll("市$", "");
		if (tvCity != null) {
			tvCity.setText(s);
			tvCity.setTextColor(Color.BLACK);
		}
		app.member.cityName = s;
		app.member.cityCode = cityCode;
		cityName = app.member.cityName;
	}

	/**
	 * Everything, including the position and keyword resets, happens only after the view exists.
	 */
	public void setChooseCity(String cityName, double lat, double lng) {
		if (tvCity != null) {
			String s = cityName.replace("市", "");
			tvCity.setText(s);
			tvCity.setTextColor(Color.BLACK);
			//"我附近的酒店"时记录经纬度
			if ("我附近的酒店".equals(s) && lat > 0 && lng > 0) {
				app.member.setCurrentPositionString(StringUtils.formatLatLng(
						lng, lat));
			} else
				app.member.setCurrentPositionString("");
			// The search city is taken from the member's stored city, not from the label shown.
			// The keyword selection is reset to ID -1, type 0 and empty text.
			this.cityName = app.member.cityName;
			user.currentLocationID = -1;
			user.currentLocationIDType = 0;
			user.currentLocationKeywordString = "";
		}
	}

	private View.OnClickListener btnListener = new View.OnClickListener() {
		// Shared by the branches below; each branch that uses it assigns a new Intent first.
		Intent intent;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_subscribe_immediately:
				intent = new Intent();
				// Checks run in order: city, check-in, check-out, then date order. The first
				// failing check shows its own toast, and the hotel list opens only when all pass.
				// Equal dates pass the order check.
				if (cityName != null) {
					intent.putExtra(Constants.EXTRA_GET_CITY_NAME, cityName);
					if (checkInDate != null) {
						intent.putExtra(Constants.EXTRA_DATE_CHECKIN,
								checkInDate);
						if (checkOutDate != null) {
							intent.putExtra(Constants.EXTRA_DATE_CHECKOUT,
									checkOutDate);
							if (checkInDate.compareTo(checkOutDate) > 0) {
								MyToast.showToast(mActivity,
										R.string.select_date_error);
							} else {
								CommonUtils.goToActivity(mActivity,
										HotelListActivity.class, false, intent);
							}
						} else {
							MyToast.showToast(mActivity,
									R.string.select_date_out_first);
						}
					} else {
						MyToast.showToast(mActivity,
								R.string.select_date_in_first);
					}
				} else {
					MyToast.showToast(mActivity, R.string.select_city_first);
				}
				break;
			case R.id.rl_choose_city:
				CommonUtils.goToActivityForResult(mActivity,
						CityChosenActivity.class, false, REQUEST_GET_CITY_NAME,
						null);
				break;
			case R.id.tvMyPos:
				if (gaodeLoacationManager != null)
					gaodeLoacationManager.start(-1, 0);
				break;
			case R.id.rl_datecheckin:
				// Before the picker opens, the isOutData preference and
				// DatepickerParam.limitStartDate are set from this field; the check-out branch
				// does the same with true and the check-out text.
				SharedPreferrdUtils.commitBoolean("isOutData", false);
				DatepickerParam.limitStartDate = new StringBuilder(tvDateIn.getText().toString()).toString(); 
				Intent intent2 = new Intent();
				intent2.putExtra(Constants.EXTRA_PURPOSE, TYPE_CHECK_IN_DATE);
				CommonUtils.goToActivityForResult(mActivity, PickDate2Activity.class, false, REQUEST_GET_CHECK_IN_DATE, intent2);
				break;
			case R.id.rl_datecheckout:
				 intent = new Intent();
				SharedPreferrdUtils.commitBoolean("isOutData", true);
				DatepickerParam.limitStartDate = new StringBuilder(tvDateOut.getText().toString()).toString();
				intent.putExtra(Constants.EXTRA_PURPOSE, TYPE_CHECK_OUT_DATE);
				CommonUtils.goToActivityForResult(mActivity, PickDate2Activity.class, false, REQUEST_GET_CHECK_OUT_DATE, intent);
				break;
			case R.id.rl_keyword:
				CommonUtils.goToActivityForResult(mActivity,
						FilterActivity.class, false, REQUEST_GET_KEYWORD, null);
				break;
			}
		}

	};
	class DateImp implements NNInterface.DateParams{

		@Override
		public void pushDate(String date) {
			
		}
	}

	/**
	 * The chosen date is stored and shown, then a check-out date that is not after it is moved
	 * forward, and finally the shared picker limits are set to this date.
	 */
	public void setCheckDateIn(String date) {
		if (tvDateIn != null) {
			checkInDate = date;
			tvDateIn.setText(date);
			checkDateValid();
			DatepickerParam.limitStartDate = date;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			try {
				// Text that does not parse as yyyy-MM-dd leaves DatepickerParam.startDate as it
				// was.
				calendar.setTime(sdf.parse(date));
				DatepickerParam.startDate=calendar;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The given date can be replaced at once by checkDateValid if it is not after check-in.
	 */
	public void setCheckDateOut(String date) {
		if (tvDateOut != null) {
			checkOutDate = date;
			tvDateOut.setText(date);
			checkDateValid();
		}
	}

	SimpleDateFormat sdf;

	@SuppressWarnings("deprecation")
	private void checkDateValid() {
		// If check-out is on or before check-in, check-out becomes check-in plus 24 hours. For
		// example, check-in and check-out on the same day sets check-out to the next day. A null
		// check-out is left alone.
		if (checkOutDate != null && checkOutDate.compareTo(checkInDate) <= 0) {
			try {
				Date inDate = sdf.parse(checkInDate);
				long oldTime = inDate.getTime();
				inDate.setTime(oldTime + 3600 * 1000 * 24);
				checkOutDate = sdf.format(inDate);
				tvDateOut.setText(checkOutDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

}
