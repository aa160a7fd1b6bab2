/*
 * Shows check-in and check-out dates and a room list for a BookRoomActivity host, which holds the
 * dates, the hotel id and the shared HTTP objects. Tapping a date row opens PickDate2Activity for
 * a result with the matching request code. setCheckInDateText and setCheckOutDateText store a date
 * on the host and then make sure check-out falls after check-in. Setting the in-date also updates
 * the limits in DatepickerParam. Room data comes from iniFragment or from webGetHotelRoomListSml,
 * and each replaces the adapter's list.
 */
package com.jallaria.nnhotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.BookRoomActivity;
import com.jallaria.nnhotel.activity.PickDate2Activity;
import com.jallaria.nnhotel.adapter.BookRoomListAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetHotelBranchInfoResponseModelBIG;
import com.jallaria.nnhotel.model.GetRoomInfoResponseModel;
import com.jallaria.nnhotel.model.RoomModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.view.calendar2.DatepickerParam;
import com.jallaria.nnhotel.widget.MyHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BookRoomFragment extends Fragment {
	View layout;

	TextView tvIndate, tvOutdate;
	RelativeLayout indateLayout, outdateLayout;
	private ListView listView;
	BookRoomListAdapter adapter;

	private List<RoomModel> currentRoomList = new ArrayList<RoomModel>();

	private BookRoomActivity mActivity;

	MyHandler myHandler;
	
	HttpUtils httpUtils;
	HashMap<String, String> httpParams;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActivity = (BookRoomActivity) getActivity();
		httpParams = (HashMap<String, String>) mActivity.getHttpParams();
		httpUtils = mActivity.getHttpUtils();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once, so later calls return the same view. findView must run before valueToView
		// and addEvent, which use the views it finds.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_room_booking,
					container, false);
			findView();
			valueToView();
			addEvent();
		}

		return layout;
	}
	
	public void ClickCheckOutDateLayout()	{
		if (outdateLayout != null)	{
			// Clearing the flag makes the click listener add EXTRA_HIDE_BACK_BUTTON to the picker
			// intent for this one opening; the listener then sets the flag back to true.
			isUserClickDateoutLayout = false;
			outdateLayout.performClick();
		}
	}

	private void addEvent() {
		indateLayout.setOnClickListener(layoutClickListener);
		outdateLayout.setOnClickListener(layoutClickListener);
	}

	public void setCheckInDateText(String inDate) {
		// Before onCreateView has found the views, this does nothing, not even storing the date on
		// the activity.
		if (tvIndate != null) {
			tvIndate.setText(inDate);
			mActivity.setInDate(inDate);
			// This runs after the in-date is stored, so an out-date on or before it is moved to
			// the next day.
			checkDateValid();	
			DatepickerParam.limitStartDate = inDate;
			SimpleDateFormat sdf	=	new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar	=	Calendar.getInstance();
			try {
				// An unparsable in-date leaves DatepickerParam.startDate unchanged and only prints
				// the stack trace; limitStartDate has already been set.
				calendar.setTime(sdf.parse(inDate));
				DatepickerParam.startDate = calendar;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	public void setCheckOutDateText(String outDate) {
		if (tvOutdate != null) {
			tvOutdate.setText(outDate);
			mActivity.setOutDate(outDate);
			checkDateValid();	
		}
	}
	
	/**
	 * Shared formatter for checkDateValid; setCheckInDateText parses the same pattern with its own
	 * instance.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	private void checkDateValid(){

		// Comparing the strings works because yyyy-MM-dd sorts in date order. The calendar adds
		// one day, also across a daylight-saving change.
		if (mActivity.getOutDate() != null && mActivity.getOutDate().compareTo(mActivity.getInDate()) <= 0){								// 比较离店时间与入住时间,若离<=入,则将离店时间设为入住时间加一天
			try {
				Calendar next = Calendar.getInstance();
				next.setTime(sdf.parse(mActivity.getInDate()));
				// Calendar rolls over the month and year, so the last day of a month moves to the
				// first day of the next.
				next.add(Calendar.DAY_OF_MONTH, 1);
				Date outDate = next.getTime();
				mActivity.setOutDate(sdf.format(outDate));
				tvOutdate.setText(sdf.format(outDate));

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
			
	}
	
	boolean isUserClickDateoutLayout = true; 	// 判断用户是否主动点击了离店日期,如果否,则在选择日期界面隐藏返回按钮
	private View.OnClickListener layoutClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.rl_datein:
				// Records in preferences that the in-date is being picked, and sets limitStartDate
				// to the in-date shown on screen.
				SharedPreferrdUtils.commitBoolean("isOutData", false);
				DatepickerParam.limitStartDate = tvIndate.getText().toString() + "";
				
				intent.putExtra(Constants.EXTRA_PURPOSE, HomeSubscribeFragment.TYPE_CHECK_IN_DATE);
				CommonUtils.goToActivityForResult(mActivity,
						PickDate2Activity.class, false, BookRoomActivity.REQUEST_GET_IN_DATE, intent);   // 用户点击了入住,不隐藏日期,方便日期比较
				break;

			case R.id.rl_dateout:
				SharedPreferrdUtils.commitBoolean("isOutData", true);
				DatepickerParam.limitStartDate = tvOutdate.getText().toString() + "";

				intent.putExtra(Constants.EXTRA_PURPOSE, HomeSubscribeFragment.TYPE_CHECK_OUT_DATE);
				if (!isUserClickDateoutLayout)	{
					intent.putExtra(Constants.EXTRA_HIDE_BACK_BUTTON, "hide");   // 若isUserClickDateoutLayout = false,说明不是用户主动点击离店,所以隐藏
				}	
				// The flag is reset before launching, so only the opening that followed
				// ClickCheckOutDateLayout carries the hide extra.
				isUserClickDateoutLayout = true;
				CommonUtils.goToActivityForResult(mActivity,
						PickDate2Activity.class, false, BookRoomActivity.REQUEST_GET_OUT_DATE, intent);
				break;

			default:
				break;
			}

		}
	};

	private void valueToView() {
		// Going through the setters runs checkDateValid and sets the picker limits for the
		// activity's starting dates.
		setCheckInDateText(mActivity.getInDate());
		setCheckOutDateText(mActivity.getOutDate());

		// The adapter starts on currentRoomList, which stays empty until rooms are loaded.
		adapter = new BookRoomListAdapter(mActivity,
				(ArrayList<RoomModel>) currentRoomList);
		listView.setAdapter(adapter);
	}

	public void iniFragment(GetHotelBranchInfoResponseModelBIG response)
	{

		// This needs the adapter, so onCreateView must have run; the response's list replaces the
		// current one rather than being added to it.
		currentRoomList = response.getRoomList();
		adapter.setData((ArrayList<RoomModel>) currentRoomList);

		
	}

	// 刷新房间列表
	public void notifyRoomlist() {
		// Null before onCreateView, when there is nothing to refresh.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}
	
	public void webGetHotelRoomListSml()	{
		Log.i("", "========== 小接口getHotelRoomInfo===========");
		// The map belongs to the activity, so clearing it drops any entries other callers put
		// there; the request carries only the four keys below.
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, ApplicationData.getInstance().member.getPmsMemberId());
		httpParams.put("hotelID", mActivity.getHotelId());
		httpParams.put("arriveDate", mActivity.getInDate());
		httpParams.put("leaveDate", mActivity.getOutDate());

		myHandler = null;

		myHandler = new MyHandler(mActivity) {
			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);

				GetRoomInfoResponseModel response = (GetRoomInfoResponseModel) message.obj;
				// currentRoomList and the adapter get the same list, so the list kept here matches
				// what is shown.
				currentRoomList = response.getRoomList();
				adapter.setData(response.getRoomList());
			}
		};

		httpUtils.connectHttps(myHandler,
				URLConstants.URL_GET_HOTEL_ROOM_INFO, httpParams,
				GetRoomInfoResponseModel.class);
	}
	
	private void findView() {

		tvIndate = (TextView) layout.findViewById(R.id.tvCheckInDateText);
		tvOutdate = (TextView) layout.findViewById(R.id.tvCheckOutDateText);

		indateLayout = (RelativeLayout) layout.findViewById(R.id.rl_datein);
		outdateLayout = (RelativeLayout) layout.findViewById(R.id.rl_dateout);

		listView = (ListView) layout.findViewById(R.id.lvRooms);
	}


	public String getHotelName() {
		return mActivity.getHotelName();
	}

}
