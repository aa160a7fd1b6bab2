/*
 * Loads the member's history orders page by page from the server into a ListView. Each onResume
 * reloads page 1. Both request methods clear and refill the shared httpParams, replace mHandler
 * with a new callback and send through httpUtils, so a later request overwrites the earlier one's
 * parameters and handler field. A successful delete reloads page 1 so the list is rebuilt.
 */
package com.jallaria.nnhotel.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.MyOrderListAdapter;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetMyOrderListResponseModel;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.model.OrderInfoModel;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

public class HistoryOrdersActivity extends BaseActivity {

	private ListView listView;
	MyOrderListAdapter adapter;
	/**
	 * Passed to the adapter and returned by getListType; it is separate from the "type" value sent
	 * in the request.
	 */
	int type = 11;
	private ArrayList<OrderInfoModel> historyOrderList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_history_orders, true, R.string.title_order_history);
		findView();
	}

	private void findView() {
		listView = (ListView) findViewById(R.id.listview_historyorders);
		historyOrderList = new ArrayList<OrderInfoModel>();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webGetHistoryOrderList(1);
	}

	public void webGetHistoryOrderList(final int pageindex) {
		// Clearing drops keys left by an earlier request, such as orderID from deleteOrder.
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, ApplicationData.getInstance().member.getPmsMemberId());
		httpParams.put("type", "1");
		httpParams.put("pageSize", "10");
		httpParams.put("pageIndex", pageindex + "");
		mHandler = null;
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				GetMyOrderListResponseModel response = (GetMyOrderListResponseModel) message.obj;
				historyOrderList = response.getOrderList();
				// Page 1 builds a new adapter, resetting the list; later pages append, so they
				// depend on an adapter built by an earlier page-1 load.
				if (pageindex == 1) {
					adapter = new MyOrderListAdapter(baseContext, historyOrderList,
							type, response.getPageCount());
					listView.setAdapter(adapter);
				} else {
					adapter.addData(historyOrderList);
				}
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_MY_ORDER_LIST, httpParams,
				GetMyOrderListResponseModel.class);
	}

	public void deleteOrder(int orderID) {
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("orderID", orderID + "");
		mHandler = null;
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				MyToast.showToast(baseContext, "删除此订单成功");
				// Reloading from page 1 discards any appended pages and rebuilds the adapter.
				webGetHistoryOrderList(1);
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_DELETE_ORDER, httpParams,
				HttpBaseResponseModel.class);
	}

	/**
	 * Returns the same type value that was given to the adapter.
	 */
	public int getListType() {
		return type;
	}
	
}
