/*
 * Shows a paged, sortable hotel list for the city and check-in/check-out dates passed in the
 * launching intent. Every change of sort tab or location filter calls webGetHotelList, which
 * rebuilds the shared httpParams from the app-wide member model. Its per-request handler either
 * replaces or appends the adapter's data. A location picked in FilterActivity comes back through
 * onActivityResult and is written into the member model before the list is queried again. The
 * activity closes on a finish broadcast or when the booking screen returns RESULT_OK.
 */
package com.jallaria.nnhotel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.HotelList2Adapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetHotelListResponseModel;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.model.IdNameModel;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

public class HotelListActivity extends BaseActivity {

	/**
	 * Request code for FilterActivity; its result carries either a custom keyword string or an
	 * IdNameModel under the same extra key.
	 */
	public static final int REQUEST_GET_LOCATION_AREA = 0;
	/**
	 * Request code for BookRoomActivity; a RESULT_OK reply with this code finishes the list as
	 * well.
	 */
	public static final int REQUEST_FINISH = 1;

	/**
	 * Points at the most recently created instance; onCreate sets it and onDestroy clears it while
	 * it is still that instance.
	 */
	public static BaseActivity mHotelListActivity;
	
	/**
	 * Label last shown in the location view; it is only updated when tvLocationArea exists.
	 */
	String locationArea;
	private RadioGroup rgSortForm;
	private TextView tvLocationArea;
	private ListView hotelListView;
	private View redline1, redline2, redline3;

	private HotelList2Adapter adapter2;

	/**
	 * Replaced by each response with just the page that response returned, so the map button hands
	 * over only the most recently fetched page.
	 */
	ArrayList<HotelInfoModel> currentHotelList;
	/**
	 * Sent as orderBy and kept across requests, so a location change re-queries with the sort tab
	 * already chosen.
	 */
	public String currentSortForm = "recommend";

	private Context mContext;
	private String inDate, outDate;

	private String tag = "酒店列表界面";
	
	/** 是否快走 */
	boolean isFastFling;
	
	/** 懒加载用的监听 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Dragging or flinging puts the adapter in busy mode. Going idle clears it, and the
			// list is redrawn only if a drag or fling happened since the last idle.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:/** 完成滑动 */
				adapter2.setBusy(false);
				if (isFastFling) {
					isFastFling = false;
					adapter2.notifyDataSetChanged();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:/** 快走 */
				isFastFling = true;
				adapter2.setBusy(true);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:/** 手指滑动 */
				isFastFling = true;
				adapter2.setBusy(true);
				break;

			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	/**
	 * App-wide member model; its location id, type and keyword fields decide the filter that
	 * webGetHotelList sends.
	 */
	UserModel user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_hotel_list, true, -1);
		mHotelListActivity = this;
		mContext = this;
		
		// Order matters: iniValue sets the adapter on hotelListView found by findView, and the
		// first request needs user and the dates that iniValue reads.
		findView();
		iniValue();
		addEvent();

		// Any broadcast with this action finishes the activity; the receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter(Constants.INTENT_ACTION_FINISH_ACTIVITY);
		this.registerReceiver(finishReceiver, filter);

		// A null page index sends page "1" and makes the handler replace the adapter data rather
		// than append.
		webGetHotelList(currentSortForm, null);

	}

	FinishReceiver finishReceiver = new FinishReceiver();
	class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		// Cleared only if it still points here, so destroying an older instance does not wipe a
		// newer one's reference.
		if (mHotelListActivity == this) {
			mHotelListActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Log.i(tag, "=======onResume==========");
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(tag, "=========onActivityResult============");
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_GET_LOCATION_AREA:
				if (data != null) {
					// The custom-keyword extra only selects the branch; in both branches the value
					// itself is read from EXTRA_GET_KEYWORD, as a String or as an IdNameModel.
					if (data.hasExtra(Constants.EXTRA_GET_CUSTOM_KEYWORD)) {
						setLocationArea(data.getStringExtra(Constants.EXTRA_GET_KEYWORD));
					}
					else {
						setLocationArea((IdNameModel) data.getSerializableExtra(Constants.EXTRA_GET_KEYWORD));
					}
				}
				break;
			case REQUEST_FINISH:
				finish();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A picked list entry stores its id and type, where the type is compared against radio button
	 * ids in webGetHotelList. It clears the keyword so that an earlier custom keyword is not sent
	 * with it.
	 */
	private void setLocationArea(IdNameModel model) {
		if (tvLocationArea != null) {
			locationArea = model.getName();
			tvLocationArea.setText(locationArea);
		}
		user.currentLocationID = model.getId();
		user.currentLocationIDType = model.getType();
		user.currentLocationKeywordString = "";

		// 网络请求
		webGetHotelList(currentSortForm, null);
	}

	private void setLocationArea(String customKeyword) {
		if (tvLocationArea != null) {
			locationArea = customKeyword;
			tvLocationArea.setText(locationArea);
		}
		// Id and type -1 match no radio id, so webGetHotelList takes its default branch with every
		// location id "0" and sends only the keyword.
		user.currentLocationID = -1;
		user.currentLocationIDType = -1;
		user.currentLocationKeywordString = customKeyword;

		// 网络请求
		webGetHotelList(currentSortForm, null);
	}

	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(tvLocationArea)) {
				CommonUtils.goToActivityForResult(HotelListActivity.this, FilterActivity.class, false, REQUEST_GET_LOCATION_AREA, null);
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener onChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The underline moves first. An unrecognised id keeps the previous sort but still
			// requests page 1.
			showRedLine(checkedId);
			switch (checkedId) {
			case R.id.rb_recommend:
				currentSortForm = "recommend";
				break;
			case R.id.rb_price:
				currentSortForm = "price";
				break;
			case R.id.rb_comment:
				currentSortForm = "comment";
				break;
			default:
				break;
			}
			webGetHotelList(currentSortForm, null);
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes the adapter's own data list. REQUEST_FINISH lets a completed
			// booking close this list too.
			HotelInfoModel hotel = adapter2.getDataList().get(position);
			Intent goIntent = new Intent();
			goIntent.putExtra(Constants.EXTRA_DATE_CHECKIN, inDate);
			goIntent.putExtra(Constants.EXTRA_DATE_CHECKOUT, outDate);
			goIntent.putExtra(Constants.EXTRA_GET_HOTEL, hotel); // 将酒店添加附加
			CommonUtils.goToActivityForResult((Activity) mContext, BookRoomActivity.class, false, REQUEST_FINISH, goIntent);
		}
	};

	/**
	 * Exactly one of the three underline views is visible for each known tab; any other id leaves
	 * them as they are.
	 */
	private void showRedLine(int checkedId) {
		switch (checkedId) {
		case R.id.rb_recommend:// 推荐
			redline1.setVisibility(View.VISIBLE);
			redline2.setVisibility(View.INVISIBLE);
			redline3.setVisibility(View.INVISIBLE);
			break;
		case R.id.rb_price:// 价格
			redline1.setVisibility(View.INVISIBLE);
			redline2.setVisibility(View.VISIBLE);
			redline3.setVisibility(View.INVISIBLE);
			break;
		case R.id.rb_comment:// 评价
			redline1.setVisibility(View.INVISIBLE);
			redline2.setVisibility(View.INVISIBLE);
			redline3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void addEvent() {
		tvLocationArea.setOnClickListener(btnListener);
		hotelListView.setOnItemClickListener(onItemClickListener);
		rgSortForm.setOnCheckedChangeListener(onChangeListener);
		hotelListView.setOnScrollListener(onScrollListener);
		/*地图按钮*/
		setRightButton(R.drawable.icc_compass_2, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current list is stored on the member model for the map screen, and the dates
				// travel as intent extras.
				app.member.setHotels(currentHotelList);
				Intent goIntent = new Intent();
				goIntent.putExtra(Constants.EXTRA_DATE_CHECKIN, inDate);
				goIntent.putExtra(Constants.EXTRA_DATE_CHECKOUT, outDate);
				CommonUtils.goToActivity((Activity) mContext, GaodeMapActivity.class, false, goIntent);
			}
		});
	}

	private void findView() {
		rgSortForm = (RadioGroup) findViewById(R.id.rg_sort_form);
		tvLocationArea = (TextView) findViewById(R.id.position_area);
		hotelListView = (ListView) findViewById(R.id.hotel_list);
		redline1 = findViewById(R.id.redline1);
		redline2 = findViewById(R.id.redline2);
		redline3 = findViewById(R.id.redline3);
		// Matches the default recommend tab, where only redline1 shows.
		redline2.setVisibility(View.INVISIBLE);
		redline3.setVisibility(View.INVISIBLE);
	}

	private void iniValue() {
		user = ApplicationData.getInstance().member;
		Intent getIntent = getIntent();
		setTitleText(getIntent.getStringExtra(Constants.EXTRA_GET_CITY_NAME));
		inDate = getIntent.getStringExtra(Constants.EXTRA_DATE_CHECKIN);
		outDate = getIntent.getStringExtra(Constants.EXTRA_DATE_CHECKOUT);
		// Month and day are taken from split parts 1 and 2. The subtitle is set only when both
		// dates split into more than two parts; otherwise it is left unchanged.
		String[] inDates = inDate.split("-");
		String[] outDates = outDate.split("-");
		Log.i("", "inDates 长度=" + inDates.length + "outDates 长度=" + outDates.length);
		if (inDates.length > 2 && outDates.length > 2) {
			Log.i("", "inDates1 =" + inDates[1] + "月  intDates2=" + inDates[2] + "日, outDates1" + outDates[1] + "月 outDates2" + outDates[2] + "日。");
			setSubTitleText(inDates[1] + "月" + inDates[2] + "日入住——" + outDates[1] + "月" + outDates[2] + "日离店");
		}

		// The adapter starts with this empty list. Later responses reach it through
		// setData/addData, because the handler reassigns the field rather than filling this list.
		currentHotelList = new ArrayList<HotelInfoModel>();
		adapter2 = new HotelList2Adapter(currentHotelList, this);
		hotelListView.setAdapter(adapter2);
	}

	/**
	 * 网络请求酒店列表
	 * 
	 * @param orderBy
	 *            输入recommend获取列表的推荐结果 price获取列表按价格排序结果 comment获取列表按评价排序结果
	 * @param pageIndex
	 *            分页索引，从1开始，为null时返回第一页数据
	 */
	public void webGetHotelList(String orderBy, final String pageIndex) {
		// Cleared first so that keys from a previous request do not carry over.
		httpParams.clear();
		httpParams.put("cityID", user.cityCode);
		httpParams.put("arriveDate", inDate);
		httpParams.put("leaveDate", outDate);
		// The location type picks which id parameter carries currentLocationID, and the other
		// three are sent as "0". For example, type rb_business with id 12 sends businessID "12"
		// and countyID, subwayID and brandIds as "0". The keyword set here is overwritten below.
		switch (user.currentLocationIDType) {
		case R.id.rb_district: // 选中区
			httpParams.put("countyID", user.currentLocationID + "");
			httpParams.put("businessID", "0");
			httpParams.put("subwayID", "0");
			httpParams.put("keyword", "");
			httpParams.put("brandIds", "");
			break;
		case R.id.rb_business: // 选中商圈
			httpParams.put("countyID", "0");
			httpParams.put("businessID", user.currentLocationID + "");
			httpParams.put("subwayID", "0");
			httpParams.put("keyword", "");
			httpParams.put("brandIds", "");
			break;
		case R.id.rb_subway: // 选中地铁
			httpParams.put("countyID", "0");
			httpParams.put("businessID", "0");
			httpParams.put("subwayID", user.currentLocationID + "");
			httpParams.put("keyword", "");
			httpParams.put("brandIds", "");
			break;
		case R.id.rb_brands: // 选中国际品牌
			httpParams.put("countyID", "0");
			httpParams.put("businessID", "0");
			httpParams.put("subwayID", "0");
			httpParams.put("keyword", "");
			httpParams.put("brandIds", user.currentLocationID + "");
			break;
		default:
			httpParams.put("countyID", "0");
			httpParams.put("businessID", "0");
			httpParams.put("subwayID", "0");
			httpParams.put("keyword", "");
			httpParams.put("brandIds", "");
			break;
		}
		httpParams.put("curPosition", app.member.getCurrentPositionString());
		httpParams.put("limitRangeLT", "");
		httpParams.put("limitRangeRD", "");
		// Replaces the empty keyword from the switch; the stored keyword is sent only when
		// checkString accepts it.
		if (CommonUtils.checkString(app.member.currentLocationKeywordString)) {
			httpParams.put("keyword", app.member.currentLocationKeywordString);
		}
		else {
			httpParams.put("keyword", "");
		}
		httpParams.put("orderBy", orderBy);
		// Fixed page size of 10; pageIndex is passed as a string and defaults to "1".
		httpParams.put("pageSize", "10");
		if (pageIndex == null) {
			httpParams.put("pageIndex", "1");
		}
		else {
			httpParams.put("pageIndex", pageIndex);
		}

		mHandler = null;
		// A new handler per call captures this call's pageIndex, which decides whether its
		// response replaces or appends.
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				GetHotelListResponseModel response = (GetHotelListResponseModel) message.obj;

				currentHotelList = response.getHotelList();
				// The latest page is also published to a static field on Constants.
				Constants.testHotelList = currentHotelList;
				int pageCount = response.getPageCount();

				if (pageIndex == null) {
					adapter2.setData(currentHotelList, pageCount);
				}
				else {
					adapter2.addData(currentHotelList, pageCount);
					adapter2.notifyDataSetChanged();
				}
			}
		};
		// The response is parsed as GetHotelListResponseModel and arrives as message.obj in
		// onReturnSuccess.
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_HOTEL_LIST, httpParams, GetHotelListResponseModel.class);
	}

}
