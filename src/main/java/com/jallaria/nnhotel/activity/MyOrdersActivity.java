/*
 * Shows the member's current orders in a paged list and refreshes the list after deletes, payments
 * and broadcasts. onCreate binds the views, hooks the history link, registers RefreshReceiver and
 * asks for page 1. webGetOrderList builds a request in the inherited httpParams map and installs a
 * fresh MyHandler whose success callback either builds a new MyOrderListAdapter (page 1) or
 * appends to the current one. deleteOrder, payCompleteSuccess and the receiver all end by
 * reloading page 1, so the list is rebuilt rather than patched.
 */
package com.jallaria.nnhotel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BasePayActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.MyOrderListAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetMyOrderListResponseModel;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.model.OrderInfoModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;
import java.util.List;

/**<p>描述：我的订单<p>
 ***/
public class MyOrdersActivity extends BasePayActivity {
	private String tag = "MyOrdersActivity";
	ListView listView;  
	Activity mContext;
	MyOrderListAdapter adapter;
	
	TextView tvQueryHistoryOrders;
	/**
	 * Public and static, so it is shared by every instance and readable from other classes.
	 */
	public static boolean needRefresh = true;
	
	List<OrderInfoModel> orderList ;
	//我的订单界面广播
	RefreshReceiver refreshReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentViewWithDefaultTitle(R.layout.activity_my_order_forms,true,R.string.title_my_orders);
		mContext = this;
		findView();
		addEvent();
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter(Constants.INTENT_ACTION_REFRESH_INTERFACE);
		// Registered here and unregistered in onDestroy, so broadcasts are only handled while this
		// activity exists.
		registerReceiver(refreshReceiver, filter);
		// The first load always starts at page 1, which makes the success handler create the
		// adapter.
		webGetOrderList(1);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
	private void addEvent() {
		tvQueryHistoryOrders.setOnClickListener(tvListener);
	}
	 View.OnClickListener tvListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CommonUtils.goToActivity(mContext, HistoryOrdersActivity.class, false, null);
		}
	};
	public int getTypeList() {
		return type;
	}
	/**
	 * Passed unchanged to every adapter built in webGetOrderList and returned by getTypeList.
	 */
	int type = 10;
	private void valueToView() {
		orderList = new ArrayList<OrderInfoModel>();
	}


	/**<p>功能：删除订单<p>
	 * @param orderId 订单ID
	 */
	public void deleteOrder(int orderId) {
		// httpParams is shared by every request this activity sends, so it is cleared first to
		// keep keys from an earlier call out of this one.
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("orderID", "" + orderId);
		mHandler = null;
		mHandler = new MyHandler(MyOrdersActivity.this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				MyToast.showToast(baseContext, "删除此订单成功");
				// After a delete, page 1 is fetched again, which replaces the adapter and drops
				// any pages loaded further down.
				webGetOrderList(1);
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_DELETE_ORDER,
				httpParams, HttpBaseResponseModel.class);
	}

	public void webGetOrderList(final int pageIndex) {
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, ApplicationData.getInstance().member.getPmsMemberId());
		httpParams.put("type", "0");
		// Pages hold 5 orders each; for example, pageIndex 3 asks the server for orders 11 to 15.
		httpParams.put("pageSize", "5");
		httpParams.put("pageIndex", "" + pageIndex);
		mHandler = null;
		mHandler = new MyHandler(MyOrdersActivity.this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				GetMyOrderListResponseModel body = (GetMyOrderListResponseModel) msg.obj;
				orderList = body.getOrderList();
				// Page 1 builds a new adapter from the response, including the page count, and
				// attaches it to the list; any later page appends to that adapter, so a later page
				// only works once page 1 has loaded.
				if (pageIndex == 1) {
					adapter = new MyOrderListAdapter(baseContext, orderList,
							type, body.getPageCount());
					listView.setAdapter(adapter);
				} else {
					adapter.addData(orderList);
				}
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_MY_ORDER_LIST,
				httpParams, GetMyOrderListResponseModel.class);
	}

	private void findView() {
		listView = (ListView) findViewById(R.id.listview_orders);
		tvQueryHistoryOrders = (TextView) findViewById(R.id.tvQueryHistory);
	}
	@Override
	public void payCompleteSuccess(Boolean payServerSuccess, String message) {
		super.payCompleteSuccess(payServerSuccess, message);
		// The list is reloaded from page 1 before the adapter's popup is dismissed.
		webGetOrderList(1);
		adapter.dismissPopup();
	}
	/**<p>描述：广播变量接受刷新通知<p>
	 ***/
	class RefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(Constants.INTENT_ACTION_REFRESH_INTERFACE.equals(action)){
				MyOrdersActivity.this.webGetOrderList(1);
				// No adapter (and so no pay popup) before the first list has arrived.
				if (MyOrdersActivity.this.adapter != null)
					MyOrdersActivity.this.adapter.dismissPopup();
			}
		}
	}
}
