/*
 * Shows the coupons that can be used for one booking and hands the tapped coupon back to the
 * caller. onCreate sets up the list with an empty adapter and reads the booking details from the
 * launching intent. onResume then fetches the list from the server each time the screen comes to
 * the front. The item click returns the chosen CouponModel as the activity result and finishes the
 * activity.
 */
package com.jallaria.nnhotel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.CouponListAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.CouponModel;
import com.jallaria.nnhotel.model.GetCouponListModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

/**
 * 可以使用的代金券列表
 */
public class CouponApplyActivity extends BaseActivity {

	ListView listView;
	CouponListAdapter adapter;

	ArrayList<CouponModel> couponModels;
	String hotelID;
	String roomTypeID;
	String arriveDate;
	String leaveDate;

	String selCode;// 被选择的代金券的标记号

	String selectedCouponId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_coupon_apply, true,
				R.string.title_use_coupon);
		findView();
		valueToView();
		addEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only once, so the list is reloaded after returning from
		// another screen. It relies on valueToView having filled hotelID, roomTypeID and the dates
		// during onCreate.
		webGetCouponList();
	}

	/** <h2>获取后可使用的营销券列表</h2> */
	private void webGetCouponList() {
		// httpParams is shared through the base class, so it is cleared first to drop any keys
		// left by an earlier request.
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("hotelID", hotelID);
		httpParams.put("roomTypeID", roomTypeID);
		httpParams.put("arriveDate", arriveDate);
		httpParams.put("leaveDate", leaveDate);
		// The query always asks for a single room.
		httpParams.put("roomNum", "1");
		mHandler = null;
		mHandler = new MyHandler(this) {
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				GetCouponListModel response = (GetCouponListModel) message.obj;
				// The field is replaced by the response list, and the same list is handed to the
				// adapter, so a click position indexes the same rows the list shows.
				couponModels = response.getCouponList();
				adapter.setData(couponModels);
				String alertInfo = response.getAlertMessage();
				// The server's alert text is shown in a dialog only when checkString accepts it;
				// otherwise the list appears without a prompt.
				if (CommonUtils.checkString(alertInfo)) {
					new AlertDialog.Builder(baseContext)
							.setTitle("提示").setMessage(alertInfo)
							.setPositiveButton("确定", null).show();
				}
			}
		};
		httpUtils.connectHttps(mHandler,
				URLConstants.URL_GET_APPLY_COUPON_LIST, httpParams,
				GetCouponListModel.class);
	}

	private void addEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Before the first response arrives this is the empty list made in valueToView,
				// which then has no rows to click.
				CouponModel coupon = couponModels.get(position);
				Intent backIntent = new Intent();
				backIntent.putExtra(Constants.EXTRA_GET_COUPON, coupon);
				CouponApplyActivity.this.setResult(RESULT_OK,
						backIntent);
				finish();
			}
		});
	}

	private void valueToView() {
		couponModels = new ArrayList<CouponModel>();
		// An empty list is built here so the adapter is attached to listView before any response
		// arrives.
		adapter = new CouponListAdapter(this, couponModels, true);
		listView.setAdapter(adapter);

		Intent getIntent = getIntent();
		hotelID = getIntent.getStringExtra(Constants.EXTRA_GET_ID);
		selCode = getIntent.getStringExtra("selcode");
		roomTypeID = getIntent.getStringExtra("roomTypeID");
		arriveDate = getIntent.getStringExtra("arriveDate");
		leaveDate = getIntent.getStringExtra("leaveDate");

		// getStringExtra returns null when the caller sent no "selcode" extra, and that null is
		// what the adapter then receives.
		adapter.setSelCode(selCode);
	}

	private void findView() {
		listView = (ListView) findViewById(R.id.listview_coupons);
	}
}
