/*
 * Shows the member's points with two swipeable tabs, one for the points detail and one for the
 * exchange record, each filled by its own fragment. Tab clicks and ViewPager swipes are kept in
 * step: a click selects the tab and moves the pager, and a swipe clicks the matching tab. Both web
 * methods reuse the inherited httpParams and mHandler and pass the parsed response, along with its
 * page index, to the matching fragment's iniFragment. The detail list is requested on every
 * resume, while the exchange record is requested only the first time its page is shown. A
 * broadcast receiver updates the points total while the activity lives.
 */
package com.jallaria.nnhotel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.BookRoomPagerAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.fragment.IntegralDetailFragment;
import com.jallaria.nnhotel.fragment.IntegralExgRecordFragment;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetIntegralDetailModel;
import com.jallaria.nnhotel.model.GetIntegralExgRecordResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

/**<p>描述：我的积分<p>
 ***/
public class MyPointsActivity extends BaseActivity {
	private String tag = "我的积分界面";
	IntegralDetailFragment fragIntegralDetail;
	IntegralExgRecordFragment fragExgRecord;
	//标签
	static final int LEFT_LINE = 3, RIGHT_LINE = 4;
	//左右标签
	RelativeLayout leftTab, rightTab;
	//文字：当前积分
	TextView tvCurrentPoint;
	//按钮：积分 转 优惠券
	Button btnPointToCoupon;
	//手势滑动标签
	ViewPager vpIntegral;
	//滑动标签对应内容
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	/**
	 * Static reference set in onCreate and cleared in onDestroy, so it is null whenever no
	 * instance exists.
	 */
	public static BaseActivity mMyPointActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentViewWithDefaultTitle(R.layout.activity_my_points,true,R.string.title_my_jifen);
		mMyPointActivity = this;
		// findView must run before valueToView and addEvent, which use the views it looks up.
		findView();
		valueToView();
		addEvent();
		registerRec();
		// Runs after addEvent so the click listener is attached; it marks the left tab selected
		// and shows page 0.
		leftTab.performClick();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, so the detail list and the current page are
		// reloaded each time the user returns.
		webGetIntegralDetail(1);
	}
	
	private void valueToView() {
		// Shows the total from app.member at creation; RefreshPointsReceiver replaces it later
		// from broadcasts.
		tvCurrentPoint.setText("当前积分：" + app.member.getIntegral());
		this.fragIntegralDetail = new IntegralDetailFragment();
		this.fragExgRecord = new IntegralExgRecordFragment();
		// Order in this list is the pager order: index 0 is the detail fragment and index 1 is the
		// exchange record, matching the left and right tabs.
		fragments.add(fragIntegralDetail);
		fragments.add(fragExgRecord);
		BookRoomPagerAdapter pagerAdapter = new BookRoomPagerAdapter(getSupportFragmentManager(), fragments);
		vpIntegral.setAdapter(pagerAdapter);
	}
	
	private void addEvent() {
		leftTab.setOnClickListener(tabClickListener);
		rightTab.setOnClickListener(tabClickListener);
		vpIntegral.setOnPageChangeListener(pageChangeListener);
		btnPointToCoupon.setOnClickListener(btnListener);
	}
	
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftRL:
				leftTab.setSelected(true);
				rightTab.setSelected(false);
				vpIntegral.setCurrentItem(0);
				break;
			case R.id.rightRL:
				rightTab.setSelected(true);
				leftTab.setSelected(false);
				// Moving to page 1 triggers onPageSelected, so the first click on this tab also
				// causes the one-time exchange record load.
				vpIntegral.setCurrentItem(1, true);
				break;

			default:
				break;
			}
		}
	};
	
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CommonUtils.goToActivity(MyPointsActivity.this.baseContext, IntegralToCouponActivity.class, false, null);
		}
	};
	/**
	 * True until the exchange record page is first shown, which limits webGetExchangeRecord(1) to
	 * one call from the pager.
	 */
	boolean isFirtst = true;
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int index) {
			if (index == 0) {
				// Clicking the tab keeps the tab highlight in step with a swipe; the click
				// handler's setCurrentItem targets the page already shown.
				leftTab.performClick();
			} else if (index == 1) {
				rightTab.performClick();
				if(isFirtst){
					webGetExchangeRecord(1);
					isFirtst = false;
				}
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};
	
	private void findView() {
		tvCurrentPoint = (TextView) findViewById(R.id.currentamount);
		btnPointToCoupon = (Button) findViewById(R.id.woyaochuzhi);
		vpIntegral = (ViewPager) findViewById(R.id.integral_vp);
		leftTab = (RelativeLayout) findViewById(R.id.leftRL);
		rightTab = (RelativeLayout) findViewById(R.id.rightRL);
		((TextView)findViewById(R.id.leftTV)).setText(R.string.jifenmingxi);
		((TextView)findViewById(R.id.rightTV)).setText(R.string.jifenjilu);
	}
	
	public void webGetIntegralDetail(final int pageIndex) {
		this.httpParams.clear();
		this.httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		this.httpParams.put("pageIndex", "" + pageIndex);
		// Ten records per page; for example, pageIndex 2 requests records 11 to 20.
		this.httpParams.put("pageSize", "10");
		mHandler = null;
		mHandler = new MyHandler(MyPointsActivity.this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				GetIntegralDetailModel body = (GetIntegralDetailModel) msg.obj;
				// pageIndex is passed so the fragment can tell a first page from a later one.
				fragIntegralDetail.iniFragment(body, pageIndex);
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_INTEGRAL_DETAIL,httpParams, GetIntegralDetailModel.class);
	}
	
	/***
	 * <p>功能：刷新兑换记录的fragment<p>
	 ***/
	public void webGetExchangeRecord(final int pageIndex) {
		this.httpParams.clear();
		this.httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		this.httpParams.put("pageIndex", "" + pageIndex);
		this.httpParams.put("pageSize", "10");
		mHandler = null;
		mHandler = new MyHandler(MyPointsActivity.this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				GetIntegralExgRecordResponseModel body = (GetIntegralExgRecordResponseModel) msg.obj;
				fragExgRecord.iniFragment(body, pageIndex);
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_INTEGRAL_EXCHANGE_RECORD,httpParams, GetIntegralExgRecordResponseModel.class);
	}
	RefreshPointsReceiver receiver = new RefreshPointsReceiver();
	class RefreshPointsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null) return;
			String action = intent.getAction();
			if (Constants.INTENT_ACTION_REFRESH_POINTS.equals(action)) {
				if(tvCurrentPoint != null) {
					// If the broadcast carries no points extra, the default of -1 is shown.
					int points = intent.getIntExtra(Constants.EXTRA_POINTS, -1);
					tvCurrentPoint.setText("当前积分：" + points);
				}
			}
			
		}
	}
	private void registerRec() {
		IntentFilter filter = new IntentFilter(Constants.INTENT_ACTION_REFRESH_POINTS);
		registerReceiver(receiver,  filter );
	}
	@Override
	protected void onDestroy() {
		mMyPointActivity = null;
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
