/*
 * Lists the orders still waiting for a review, one page at a time. The layout is inflated once and
 * kept in rootView, so later onCreateView calls reuse the same ListView. iniFragment then either
 * binds a new MyOrderListAdapter for page 1 or appends a later page to the existing adapter.
 */
package com.jallaria.nnhotel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.MyOrderListAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.GetMyOrderListResponseModel;
import com.jallaria.nnhotel.model.OrderInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 待点评页面
 */
public class WaitCommentFragment extends CommentBaseFragment{
	
	private View rootView;
	private ListView listView;
	MyOrderListAdapter adapter;
	
	private List<OrderInfoModel> orderIWaitCommentList = new ArrayList<OrderInfoModel>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_wait_comment, container,false);
			findView(rootView);
		}
		return rootView;
	}
	
	/**
	 * The view must already be created so listView is set. Page 1 must come before any later page,
	 * because pages above 1 are added to the adapter made for page 1.
	 */
	public void iniFragment(GetMyOrderListResponseModel response, int currentPage) {
		orderIWaitCommentList = response.getOrderList();
		// 第一页新建适配器，之后的页追加数据
		if (currentPage == 1) {
			adapter = new MyOrderListAdapter(mActivity, orderIWaitCommentList,
					Constants.PURPOSE_ORDER_COMMENTABLE,
					response.getPageCount());
			listView.setAdapter(adapter);
		} else {
			adapter.addData(orderIWaitCommentList);
		}
	}


	private void findView(View v) {
		listView = (ListView) v.findViewById(R.id.listview_comment_wait);
	}
}
