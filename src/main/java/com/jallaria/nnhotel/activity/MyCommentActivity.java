/*
 * Shows the member's reviews in a two-page ViewPager: orders waiting for a review on page 0 and
 * reviews already written on page 1. Each page is backed by a fragment that receives one page of
 * server results through iniFragment. The tab headers and the pager stay in step: tab clicks move
 * the pager, and page swipes click the matching tab. The waiting list reloads from page 1 on every
 * resume. The isFirst flag makes the reviewed list load only on the first visit to page 1 after
 * each waiting-list response.
 */
package com.jallaria.nnhotel.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.BookRoomPagerAdapter;
import com.jallaria.nnhotel.fragment.AlreadyCommentFragment;
import com.jallaria.nnhotel.fragment.WaitCommentFragment;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetAlreadyCommentListResponseModel;
import com.jallaria.nnhotel.model.GetMyOrderListResponseModel;
import com.jallaria.nnhotel.model.OrderInfoModel;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {

	private ViewPager vpMyComment;
	RelativeLayout leftTab, rightTab;

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<OrderInfoModel> orderIWaitCommentList;

	WaitCommentFragment fragWait;
	AlreadyCommentFragment fragAlready;

	ActionListener actionListener = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_book_room, true,
				R.string.my_comment);
		findView();
		iniValue();
		addEvent();
		// Starts with the left tab selected and the pager on page 0.
		leftTab.performClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from another screen refreshes the waiting list from
		// its first page.
		webGetDaiCommentOrderListFromWeb(1);

		if(isFirst){
			actionListener = new ActionListener();
		}

	}

	/**
	 * Asks the order list endpoint for type "2", ten per page, and passes the page index with the
	 * result so the fragment knows which page it got.
	 */
	public void webGetDaiCommentOrderListFromWeb(final int pageIndex){
		Log.i("待点评", "getDaiCommentOrderListFromWeb");
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("type", "2");//待评论传2
		httpParams.put("pageSize", "10");//每页显示数量
		httpParams.put("pageIndex", pageIndex+"");//  页码

		mHandler = null;
		mHandler = new MyHandler(this){

			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				// Re-arms loading of the reviewed list, so the next switch to page 1 fetches fresh
				// data.
				isFirst = true;
				GetMyOrderListResponseModel myOrderListResponseModel = (GetMyOrderListResponseModel) message.obj;
				fragWait.iniFragment(myOrderListResponseModel,pageIndex);
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_MY_ORDER_LIST, httpParams, GetMyOrderListResponseModel.class);

	}
	/**
	 * Uses a separate endpoint with no type parameter, ten items per page.
	 */
	public void webGetAlreadyCommentOrderListFromWeb(final int pageIndex){
		Log.i("已点评", "webGetAlreadyCommentOrderListFromWeb");
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("pageSize", "10");//每页显示数量
		httpParams.put("pageIndex", pageIndex+"");//页码
		mHandler = null;
		mHandler = new MyHandler(this){
			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				GetAlreadyCommentListResponseModel model = (GetAlreadyCommentListResponseModel) message.obj;
				// Passes the page index along so the fragment can tell a first page from a later
				// one.
				fragAlready.iniFragment(model,pageIndex);
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_ALREADY_COMMENT_LIST, httpParams, GetAlreadyCommentListResponseModel.class);
	}

	private void findView() {
		vpMyComment = (ViewPager) findViewById(R.id.room_vp);
		leftTab = (RelativeLayout) findViewById(R.id.leftRL);
		rightTab = (RelativeLayout) findViewById(R.id.rightRL);
		TextView leftTV = (TextView) findViewById(R.id.leftTV);
		leftTV.setText(R.string.daicomment);
		TextView rightTV = (TextView) findViewById(R.id.rightTV);
		rightTV.setText(R.string.alreadycomment);
	}

	private void iniValue() {
		fragWait = new WaitCommentFragment();
		fragAlready = new AlreadyCommentFragment();
		// Insertion order sets the page indices: 0 is waiting, 1 is reviewed, matching the tab
		// handling and onPageSelected.
		fragments.add(fragWait);
		fragments.add(fragAlready);

		BookRoomPagerAdapter pagerAdapter = new BookRoomPagerAdapter(getSupportFragmentManager(), fragments);
		vpMyComment.setAdapter(pagerAdapter);

	}

	private void addEvent() {
		actionListener = new ActionListener();
		vpMyComment.setOnPageChangeListener(actionListener);

		leftTab.setOnClickListener(tabClickListener);
		rightTab.setOnClickListener(tabClickListener);
	}

	class ActionListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// Mirrors swipes onto the tab headers by clicking the matching tab.
			if (index == 0) {
				leftTab.performClick();
			} else if (index == 1) {
				rightTab.performClick();
				// Loads page 1 of the reviewed list once per arming of isFirst. Trace: resume
				// loads the waiting list and sets isFirst true; swiping to page 1 fetches the
				// reviewed list and sets it false; further swipes fetch nothing until the next
				// waiting-list response.
				if(isFirst){
					isFirst = false;
					webGetAlreadyCommentOrderListFromWeb(1);
				}
			}
		}
	}
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftRL:
				leftTab.setSelected(true);
				rightTab.setSelected(false);
				vpMyComment.setCurrentItem(0);
				break;
			case R.id.rightRL:
				rightTab.setSelected(true);
				leftTab.setSelected(false);
				// Only the move to the right page is animated; the left tab jumps to page 0.
				vpMyComment.setCurrentItem(1, true);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Starts true so the first visit to page 1 loads the reviewed list even before any
	 * waiting-list response.
	 */
	boolean isFirst = true;

}
