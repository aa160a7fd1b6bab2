/*
 * Shows the member's coupons on a three-page ViewPager with pages for available, used and expired
 * coupons. Each page holds a CouponListFragment, and three tab views stay in step with the pager.
 * Each page's list is fetched by a numeric status equal to its page index. The result goes to that
 * page's fragment and into a static cache for that status. The available list is requested at
 * creation, and the other two are requested when their page is selected while their cache is still
 * null.
 */
package com.jallaria.nnhotel.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.BookRoomPagerAdapter;
import com.jallaria.nnhotel.fragment.CouponListFragment;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetCouponListModel;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

public class MyCouponActivity extends BaseActivity {

	ViewPager vpCoupon;
	RelativeLayout leftTab, rightTab, middleTab;
	/**
	 * Declared in available, expired, used order, but valueToView adds them to the pager as
	 * available, used, expired, which is the order of pages 0, 1 and 2.
	 */
	CouponListFragment fragAvailable, fragDue, fragUsed;	// 可用，已过期，已使用
	static final int LEFT_LINE = 3;
	static final  int RIGHT_LINE = 4;
	static final int MIDDLE_LINE = 5;
	GetCouponListModel response1 = null, response2 = null, response3 = null;
	int type = 0;
	/**
	 * One static cache per status, set by a successful fetch and checked in onPageSelected. A
	 * non-null cache means that page is not requested again.
	 */
	public static GetCouponListModel availableCouponCache = null;
	public static GetCouponListModel usedCouponCache = null;
	public static GetCouponListModel dueCouponCache = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_my_coupon, true, R.string.coupon);

		findView();
		valueToView();
		addEvent();
		// Only page 0 is fetched here; pages 1 and 2 are fetched on demand from onPageSelected.
		webGetCouponList(0);
		leftTab.setSelected(true);
	}

	@Override
	protected void onDestroy() {
		// Static fields outlive the activity, so they are reset here. Otherwise a later instance
		// would see non-null caches and skip its fetches, and its new fragments would stay empty.
		availableCouponCache = null;
		usedCouponCache = null;
		dueCouponCache = null;
		super.onDestroy();
	}

	// 0 = //return available coupon list
	// 1 = //return used coupon list
	// 2 = //return due time coupon list
	/**
	 * 0 可以   1. 已使用，2. 已过期
	 * @param type
	 */
	private void webGetCouponList(int type) {
		// httpParams and mHandler are shared with every request of this activity, so the params
		// are cleared first and the handler is replaced for each call.
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("status", "" + type);
		mHandler = null;
		mHandler = new MyHandler(this){
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				// The captured type decides which fragment and cache get the result. For example,
				// webGetCouponList(1) stores into response2, fills fragUsed and sets
				// usedCouponCache. Only the available list passes true to iniFragment, and any
				// other type changes nothing.
				if(type == 0){
					response1 = (GetCouponListModel) msg.obj;
					fragAvailable.iniFragment(response1, true);
					availableCouponCache = response1;
				}else if(type == 1){
					response2 = (GetCouponListModel) msg.obj;
					fragUsed.iniFragment(response2, false);
					usedCouponCache = response2;
				}else if(type == 2){
					response3 = (GetCouponListModel) msg.obj;
					fragDue.iniFragment(response3, false);
					dueCouponCache = response3;
				}
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_COUPON_LIST, httpParams,
				GetCouponListModel.class);
	}

	private void addEvent() {
		leftTab.setOnClickListener(tabClickListener);
		rightTab.setOnClickListener(tabClickListener);
		middleTab.setOnClickListener(tabClickListener);
		vpCoupon.setOnPageChangeListener(pageChangeListener);
	}

	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private void valueToView() {
		fragAvailable = new CouponListFragment();
		fragUsed =  new CouponListFragment();
		fragDue = new CouponListFragment();
		fragments.add(fragAvailable);
		fragments.add(fragUsed);
		fragments.add(fragDue);
		BookRoomPagerAdapter pagerAdapter = new BookRoomPagerAdapter(
				getSupportFragmentManager(), fragments);
		vpCoupon.setAdapter(pagerAdapter);
	}

	 private void findView() {
		 vpCoupon = (ViewPager) findViewById(R.id.vp_coupon);
		 leftTab = (RelativeLayout) findViewById(R.id.leftRL);
			rightTab = (RelativeLayout) findViewById(R.id.rightRL);
			middleTab = (RelativeLayout)findViewById(R.id.middleRL);
			((TextView)findViewById(R.id.leftTV)).setText(R.string.keyong);
			((TextView)findViewById(R.id.middleTV)).setText(R.string.yishiyong);
			((TextView)findViewById(R.id.rightTV)).setText(R.string.yiguoqi);
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.leftRL:
				// The left tab sets no highlight here; onPageSelected changes it when the pager
				// reports page 0.
				vpCoupon.setCurrentItem(0);
				break;
			case R.id.middleRL:
				leftTab.setSelected(false);
				middleTab.setSelected(true);
				rightTab.setSelected(false);
				vpCoupon.setCurrentItem(1, true);
				break;
			case R.id.rightRL:
				leftTab.setSelected(false);
				middleTab.setSelected(false);
				rightTab.setSelected(true);
				vpCoupon.setCurrentItem(2, true);
				break;

			default:
				break;
			}
		}
	};






	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {

			// Each branch highlights the matching tab and fetches only while that page's cache is
			// null. For example, the first move to index 2 requests status 2, and later moves
			// reuse dueCouponCache.
			if(index == 0){
				leftTab.setSelected(true);
				middleTab.setSelected(false);
				rightTab.setSelected(false);
				if(availableCouponCache == null)
					webGetCouponList(0);
			}else if(index == 1){
				leftTab.setSelected(false);
				middleTab.setSelected(true);
				rightTab.setSelected(false);
				if(usedCouponCache == null)
					webGetCouponList(1);

			}else if(index == 2){
				leftTab.setSelected(false);
				middleTab.setSelected(false);
				rightTab.setSelected(true);
				if(dueCouponCache == null)
					webGetCouponList(2);
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};





	/**
	 * Accessors for the last result of each status: response1 is available, response2 is used and
	 * response3 is expired.
	 */
	public GetCouponListModel getResponse1() {
		return response1;
	}

	public void setResponse1(GetCouponListModel response1) {
		this.response1 = response1;
	}

	public GetCouponListModel getResponse2() {
		return response2;
	}

	public void setResponse2(GetCouponListModel response2) {
		this.response2 = response2;
	}

	public GetCouponListModel getResponse3() {
		return response3;
	}

	public void setResponse3(GetCouponListModel response3) {
		this.response3 = response3;
	}

}
