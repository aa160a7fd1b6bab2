/*
 * Lists the member's favorite hotels and lets the user open or remove one. The list is fetched at
 * creation and again after each successful removal, and each fetch replaces favoriteHotelList and
 * the list adapter. A tap opens the booking screen for that hotel with check-in today and
 * check-out one day later. A long press asks for confirmation and then sends the removal request.
 */
package com.jallaria.nnhotel.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.HotelList2Adapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetHotelListResponseModel;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class MyFavoriteActivity extends BaseActivity {

	/**
	 * Set by each list fetch and given to the adapter; item clicks index into it, so it matches
	 * the rows shown.
	 */
	ArrayList<HotelInfoModel> favoriteHotelList;
	ListView listView;
	String deletedHotelName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_my_favorites, true,
				R.string.my_collection);
		listView = (ListView)findViewById(R.id.listview_myfavorites);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(longClickListener);
		getMyfavoriteList();
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			HotelInfoModel hotel = favoriteHotelList.get(position);

			// check-in today, check-out tomorrow
			Intent goIntent = new Intent();
			// Dates are sent as yyyy-MM-dd strings, and 86400000 ms is 24 × 60 × 60 × 1000. For
			// example, a tap at 10:00 on the 5th gives check-in on the 5th and check-out on the
			// 6th.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			goIntent.putExtra(Constants.EXTRA_DATE_CHECKIN, sdf.format(new Date(System.currentTimeMillis())));
			goIntent.putExtra(Constants.EXTRA_DATE_CHECKOUT, sdf.format(new Date(System.currentTimeMillis() + 86400000L)));
			goIntent.putExtra(Constants.EXTRA_GET_HOTEL, hotel);
			CommonUtils.goToActivityForResult(baseContext, BookRoomActivity.class,
					false, 1, goIntent);

		}

	};

	/**
	 * Removes one hotel by ID. On success it toasts with the hotel name and refetches the whole
	 * list instead of editing it locally.
	 */
	private void delFavoriteHotel(String hotelID,final String hotelName) {
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("hotelID", hotelID);
		mHandler = null;
		mHandler = new MyHandler(this){

			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				MyToast.showToast(baseContext, "删除收藏酒店" + hotelName + "成功");
				getMyfavoriteList();
			}
		};

		httpUtils.connectHttps(mHandler, URLConstants.URL_DELETE_HOTEL,httpParams,HttpBaseResponseModel.class);

	}

	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Reads the hotel through the adapter rather than favoriteHotelList, and turns its ID
			// into a string with + "".
			final HotelInfoModel hotel = (HotelInfoModel)parent.getItemAtPosition(position);
			showAlertDialog("删除收藏", "您确定要删除收藏的酒店：" + hotel.getName() + "？",
					"删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						    delFavoriteHotel(hotel.getId() + "", hotel.getName());
							dialog.dismiss();
						}
					}, "点错了，我不删~",null);
			// Returning true consumes the long press, so the normal item click does not also open
			// the hotel.
			return true;
		}

	};

	/**
	 * Shares httpParams and mHandler with delFavoriteHotel, so the params are cleared and the
	 * handler replaced before this request.
	 */
	private void getMyfavoriteList() {
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		mHandler = null;
		mHandler = new MyHandler(this){
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				
				GetHotelListResponseModel response = (GetHotelListResponseModel) msg.obj;
				// A new adapter is built on each success, so the list view shows the latest
				// response.
				favoriteHotelList = response.getHotelList();
				HotelList2Adapter adapter = new HotelList2Adapter(
						favoriteHotelList, baseContext);
				listView.setAdapter(adapter);
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_MY_FAVORITE_LIST, httpParams,
				GetHotelListResponseModel.class);
	}

}
