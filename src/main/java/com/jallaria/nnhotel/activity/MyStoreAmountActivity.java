/*
 * Shows the member's stored-value balance above a two-page ViewPager: page 0 lists recharge
 * records and page 1 lists consume records, each with a tab header. Tab clicks and page swipes
 * drive each other so the highlight follows the visible page. Page 1 of recharge records is
 * requested on every onResume. Page 1 of consume records is requested only the first time the
 * consume page is selected. The recharge button opens another screen with request code 0, and its
 * OK result adds the returned amount to the balance. Both record requests reuse the shared
 * httpParams and mHandler fields, so each call clears and rebuilds them.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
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
import com.jallaria.nnhotel.fragment.ConsumeFragment;
import com.jallaria.nnhotel.fragment.RechargeFragment;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetStoreRechargeModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

/**
 * 我的储值账户界面
 */
public class MyStoreAmountActivity extends BaseActivity {

	private String tag = "我的储值账户界面";

	TextView tvCurrentAmount;
	Button btnIyaoChuZhi;
	ViewPager vpStoreAmount;
	RelativeLayout leftTab, rightTab;
	RechargeFragment fragRechargeRecord;
	ConsumeFragment fragConsumeRecord;
	/**
	 * Order matters: index 0 must be the recharge fragment and index 1 the consume fragment, to
	 * match the tab cases and onPageSelected.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	static final int LEFT_LINE = 3;
	static final int RIGHT_LINE = 4;

	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tab selects itself, deselects the other and moves the pager to its page.
			switch (v.getId()) {
			case R.id.leftRL:
				leftTab.setSelected(true);
				rightTab.setSelected(false);
				vpStoreAmount.setCurrentItem(0);
				break;
			case R.id.rightRL:
				rightTab.setSelected(true);
				leftTab.setSelected(false);
				vpStoreAmount.setCurrentItem(1, true);
				break;
			}
		}

	};

	/**
	 * Guards the lazy consume-record load so that swiping back and forth requests it only once per
	 * activity instance.
	 */
	boolean isFirst = true;
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int index, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Swipes are mirrored onto the tabs by simulating their clicks, which keeps the
			// selected state in step.
			if (index == 0) {
				leftTab.performClick();
			} else if (index == 1) {
				rightTab.performClick();
				if (isFirst) {
					webGetConsumeRecord(1);
					isFirst = false;
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Request code 0 is the case handled in onActivityResult.
			CommonUtils.goToActivityForResult(baseContext,
					ChooseStoreAmountWayActivity.class, false, 0, null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_my_store_amount, true,
				R.string.title_my_store_amount);
		findView();
		valueToView();
		addEvent();
		// Runs after addEvent so the click listener exists; it starts with the recharge tab
		// highlighted and page 0 shown.
		leftTab.performClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs when returning from the recharge screen, so the recharge list reloads from
		// page 1 after a top-up.
		webGetRechargeRecord(1);
	}

	/**
	 * 充值成功后，增加储值账户金额
	 * 
	 * @param amount
	 */
	public void addStoreAmount(int amount) {
		// Skips the update if the views have not been found yet.
		if (tvCurrentAmount != null) {
			// Example: a balance of 100 and an amount of 50 stores 150 and shows "金额：150".
			app.member.setStoreAmount(app.member.getStoreAmount() + amount);
			tvCurrentAmount.setText("金额：" + app.member.getStoreAmount());
		}
	}

	/**
	 * 寻找控件
	 */
	private void findView() {
		tvCurrentAmount = (TextView) findViewById(R.id.currentamount);
		btnIyaoChuZhi = (Button) findViewById(R.id.woyaochuzhi);

		vpStoreAmount = (ViewPager) findViewById(R.id.vp_storeamount);
		leftTab = (RelativeLayout) findViewById(R.id.leftRL);
		rightTab = (RelativeLayout) findViewById(R.id.rightRL);

		((TextView) findViewById(R.id.leftTV)).setText(R.string.store_record);
		((TextView) findViewById(R.id.rightTV))
				.setText(R.string.consume_record);
	}

	/**
	 * 给控件赋值
	 */
	private void valueToView() {
		tvCurrentAmount.setText("金额：" + app.member.getStoreAmount());

		fragRechargeRecord = new RechargeFragment();
		fragConsumeRecord = new ConsumeFragment();

		fragments.add(fragRechargeRecord);
		fragments.add(fragConsumeRecord);

		// The adapter receives the fragment list built above, so its page order follows that list.
		BookRoomPagerAdapter pagerAdapter = new BookRoomPagerAdapter(
				getSupportFragmentManager(), fragments);

		vpStoreAmount.setAdapter(pagerAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result carrying data is processed. A cancel, or a null Intent, falls straight
		// through to the superclass.
		if (resultCode == RESULT_OK && data != null)
			switch (requestCode) {
			case 0:
				if (data.hasExtra(Constants.EXTRA_INVOICE_AMOUNT)) {
					// The extra must be a decimal integer string such as "200"; Integer.parseInt
					// throws on anything else.
					addStoreAmount(Integer.parseInt(data
							.getStringExtra(Constants.EXTRA_INVOICE_AMOUNT)));
				}

				break;
			}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 事件绑定
	 */
	private void addEvent() {
		leftTab.setOnClickListener(tabClickListener);
		rightTab.setOnClickListener(tabClickListener);
		vpStoreAmount.setOnPageChangeListener(pageChangeListener);

		btnIyaoChuZhi.setOnClickListener(btnListener);
	}

	/**
	 * 获取充值记录
	 * 
	 * @param pageIndex
	 */
	public void webGetRechargeRecord(final int pageIndex) {
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member
				.getPmsMemberId());
		// Pages are 1-based as called here, sent as strings with a fixed size of 10 per page.
		httpParams.put("pageIndex", pageIndex + "");
		httpParams.put("pageSize", "10");

		// The handler captures pageIndex, so the result is passed to the recharge fragment
		// together with the page it was requested for.
		mHandler = null;
		mHandler = new MyHandler(this) {

			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				fragRechargeRecord.iniFragment(
						(GetStoreRechargeModel) message.obj, pageIndex);
			}
		};

		httpUtils.connectHttps(mHandler,
				URLConstants.URL_GET_STORE_RECHARGE_RECORD, httpParams,
				GetStoreRechargeModel.class);
	}

	/**
	 * 获取消费记录
	 * 
	 * @param pageindex
	 */
	public void webGetConsumeRecord(final int pageindex) {
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member
				.getPmsMemberId());
		httpParams.put("pageIndex", pageindex + "");
		httpParams.put("pageSize", "10");

		mHandler = null;
		// Consume records are parsed into the same GetStoreRechargeModel type as recharge records
		// and go to the consume fragment along with pageindex.
		mHandler = new MyHandler(this) {

			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				fragConsumeRecord.iniFragment(
						(GetStoreRechargeModel) message.obj, pageindex);
			}
		};

		httpUtils.connectHttps(mHandler,
				URLConstants.URL_GET_STORE_CONSUME_RECORD, httpParams,
				GetStoreRechargeModel.class);
	}

}
