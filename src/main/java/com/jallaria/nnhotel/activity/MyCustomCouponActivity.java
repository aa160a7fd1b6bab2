/*
 * Shows the member's partner coupons on a two-page ViewPager. Page 0 holds valid coupons (status
 * 1) and page 1 the history (status 2), both loaded from one list service ten per page. Tab clicks
 * move the pager, and page changes click the matching tab, so tabs and pager agree whichever one
 * the user touches. The valid list reloads from page 1 on every resume, while history page 1 is
 * requested the first time page 1 is selected. A delete goes through a confirmation dialog and
 * then reloads the first page of the list it came from.
 */
package com.jallaria.nnhotel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.fragment.CustomCouponFragment;
import com.jallaria.nnhotel.fragment.CustomCouponHisFragment;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetCustomCouponResponseModel;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

public class MyCustomCouponActivity extends BaseActivity {

	private String tag = "合作优惠券";
	RelativeLayout leftTab, rightTab;
	CustomCouponFragment fragCustomCoupon;
	CustomCouponHisFragment fragHistoryCC;
	ViewPager vpCustomCoupon;
	static final int LEFT_LINE = 3;
	static final  int RIGHT_LINE = 4;
	/**
	 * One builder is reused for every delete prompt; iniDialog overwrites its title, message and
	 * buttons before each show.
	 */
	private AlertDialog.Builder delDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_my_customcoupon, true, R.string.title_my_customcoupon);
		delDialog = new AlertDialog.Builder(this);
		findView();
		valueToView();
		addEvent();
		// Selects the left tab and page 0 through the same listener a user click goes through.
		leftTab.performClick();
	}





	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and each time the activity returns to the foreground, so the valid
		// list is refetched from page 1 every time, including the first start.
		webGetCustomCouponList(1);
	}

	private void findView() {
		vpCustomCoupon = (ViewPager) findViewById(R.id.vp_customcoupons);
		leftTab = (RelativeLayout) findViewById(R.id.leftRL);
		rightTab = (RelativeLayout) findViewById(R.id.rightRL);
		((TextView)findViewById(R.id.leftTV)).setText(R.string.custom_coupon_valid);
		((TextView)findViewById(R.id.rightTV)).setText(R.string.custom_coupon_history);
	}

	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private void valueToView() {
		fragCustomCoupon = new CustomCouponFragment();
		fragHistoryCC =  new CustomCouponHisFragment();
		fragments.add(fragCustomCoupon);
		fragments.add(fragHistoryCC);
		BookRoomPagerAdapter pagerAdapter = new BookRoomPagerAdapter(
				getSupportFragmentManager(), fragments);
		vpCustomCoupon.setAdapter(pagerAdapter);
	}

	private void addEvent() {
		leftTab.setOnClickListener(tabClickListener);
		rightTab.setOnClickListener(tabClickListener);
		vpCustomCoupon.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * True until page 1 has been selected once; it guards the single automatic history fetch.
	 */
	boolean isFirst = true;
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Delegates to the tab's click handler, which sets the highlights and calls
			// setCurrentItem for the page that is already current.
			if (index == 0) {
				leftTab.performClick();
			} else if (index == 1) {
				rightTab.performClick();
				// After the first visit, selecting page 1 requests nothing; later history loads
				// come only from explicit calls such as the delete callback.
				if (isFirst) {
					webGetCustomCouponHistory(1);
					isFirst = false;
				}
				return;
			}

		}

	};

	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.leftRL:
				leftTab.setSelected(true);
				rightTab.setSelected(false);
				vpCustomCoupon.setCurrentItem(0);
				break;
			case R.id.rightRL:
				rightTab.setSelected(true);
				leftTab.setSelected(false);
				vpCustomCoupon.setCurrentItem(1, true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Requests one page of valid coupons (status 1, 10 per page) and hands the result with its
	 * pageIndex to the valid-coupon fragment. The index is sent as text, so pageIndex 2 sends "2".
	 */
	public void webGetCustomCouponList(final int pageIndex) {
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("pageIndex", "" + pageIndex);
		httpParams.put("pageSize", "10");
		httpParams.put("status", "1");
		mHandler = null;
		mHandler = new MyHandler(this){
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				fragCustomCoupon.iniFragment((GetCustomCouponResponseModel) msg.obj, pageIndex);
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_CUSTOMCOUPON_LIST, httpParams,
				GetCustomCouponResponseModel.class);
	}

	/**
	 * Same request as webGetCustomCouponList except for status 2, and the result goes to the
	 * history fragment.
	 */
	public void webGetCustomCouponHistory(final int pageindex){
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("pageIndex", "" + pageindex);
		httpParams.put("pageSize", "10");
		httpParams.put("status", "2");
		mHandler = null;
		mHandler = new MyHandler(this){
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				fragHistoryCC.iniFragment((GetCustomCouponResponseModel) msg.obj, pageindex);
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_CUSTOMCOUPON_LIST, httpParams,
				GetCustomCouponResponseModel.class);
	}



	/**
	 * Deletes by the coupon's relation ID. On success it toasts and reloads page 1 of the list
	 * named by mType: 1 is valid, 2 is history, and any other value reloads nothing.
	 */
	public void deleteCustomCoupon(String relateID, final int mType){
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("couponRID", "" + relateID);
		mHandler = null;
		mHandler = new MyHandler(this){

			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				MyToast.showToast(baseContext, "删除此优惠券成功");
				if(mType == 1)
					webGetCustomCouponList(1);
				else if(mType == 2)
					webGetCustomCouponHistory(1);
			}
		};

		httpUtils.connectHttps(mHandler, URLConstants.URL_DELETE_CUSTOMCOUPON,httpParams,
				HttpBaseResponseModel.class);
	}

	/**
	 * The negative button runs the delete with the captured ID and type, and the neutral button
	 * only closes the dialog. String.format inserts couponName into the message resource.
	 */
	private void iniDialog(final String relateID,String couponName,final int mType){
		delDialog.setTitle(getString(R.string.my_customcoupon_deltitle));
		delDialog.setMessage(String.format(
				getString(R.string.my_customcoupon_delmessage),couponName));
		delDialog.setNegativeButton(getString(R.string.my_customcoupon_delok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteCustomCoupon(relateID,mType);
					}
				});
		delDialog.setNeutralButton(getString(R.string.my_customcoupon_delcancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	public void confirmDeleteCustomCoupon(String relateID,String couponName,int mType){
		iniDialog(relateID, couponName, mType);
		// Any exception from show is discarded, so a failure means no dialog and no delete.
		try {
			if(delDialog!=null)
				delDialog.show();
		}catch (Exception ex){}
	}

}
