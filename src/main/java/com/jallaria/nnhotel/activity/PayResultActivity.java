/*
 * Shows the outcome of a payment sent by OrderResultActivity: the message text and a success flag
 * in the Intent choose the title, icon, headline and text color. Four bottom buttons share one
 * listener: open the order list, finish with RESULT_OK, or finish every booking screen still alive
 * before closing, where the my-orders variant also commits the isMine flag. Unlike
 * OrderResultActivity's listener, this one also finishes OrderResultActivity through its static
 * reference.
 */
package com.jallaria.nnhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;

//支付结果页面
public class PayResultActivity extends BaseActivity {

	private Button btnFormMain; // bottom btn1
	private Button btnFormMine; // bottom btn2
	private Button btnOrderMgr; // 订单管理
	private Button btnContinueBook; // 支付完成

	ImageView ivTick;
	
	TextView tvMessage;
	TextView tvResultTitle;
	
	/**
	 * Message text from EXTRA_GET_MESSAGE, shown in tvMessage.
	 */
	String message;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_pay_result, true, R.string.title_pay_success);

		// findView runs first because valueToView and addEvents both use the views it fills.
		findView();
		valueToView();
		addEvents();
	}

	private void addEvents() {
		btnContinueBook.setOnClickListener(btnListener);
		btnOrderMgr.setOnClickListener(btnListener);
		btnFormMine.setOnClickListener(btnListener);
		btnFormMain.setOnClickListener(btnListener);
	}

	private void valueToView() {
		Intent getIntent = getIntent();
		if(getIntent != null){
			message = getIntent.getStringExtra(Constants.EXTRA_GET_MESSAGE);
			tvMessage.setText(message);
			// Without EXTRA_PAY_STATUS the screen keeps the success title set in onCreate and the
			// layout's own icon and headline.
			if(getIntent.hasExtra(Constants.EXTRA_PAY_STATUS)){
				
				// A false status switches to the failure title, the cross icon, the failure
				// headline and red message text.
				if(getIntent.getBooleanExtra(Constants.EXTRA_PAY_STATUS, false)){
					setTitleText(R.string.title_pay_success);
					ivTick.setImageResource(R.drawable.icc_order_success_tick);
				}else{
					setTitleText(R.string.title_pay_fail);
					ivTick.setImageResource(R.drawable.icc_order_failure_chacha);
					tvResultTitle.setText(R.string.nindedingdan_pay_fail);
					tvMessage.setTextColor(Color.RED);
				}
				
			}
		}else{
			// Clears the message when no Intent is available.
			tvMessage.setText("");
		}
		
	}

	private void findView() {
		tvMessage = (TextView)findViewById(R.id.message);
		tvResultTitle = (TextView)findViewById(R.id.resulttitle);
		btnOrderMgr = (Button) findViewById(R.id.form_manager_tv);
		btnContinueBook = (Button) findViewById(R.id.btnCB);
		btnFormMain = (Button) findViewById(R.id.form_main);
		btnFormMine = (Button) findViewById(R.id.form_mine);
		ivTick = (ImageView) findViewById(R.id.tick_image);
	}

Button.OnClickListener btnListener = new Button.OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.form_manager_tv:// btnOrderMgr
				
				// Opens the order list screen.
				CommonUtils.goToActivity(baseContext, MyOrdersActivity.class, true, null);
				break;
			case R.id.btnCB: // 完成
				// Hands RESULT_OK back to the caller before closing.
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case R.id.form_main: // 回首页
				if(BookRoomActivity.mBookRoomActivity != null) {
					BookRoomActivity.mBookRoomActivity.finish();
				}
				if(OrderInfoActivity.mOrderInfoActivity != null) {
					OrderInfoActivity.mOrderInfoActivity.finish();
				}
				// OrderResultActivity is finished here too, since the payment was started from it.
				if(OrderResultActivity.mOrderResultActivity != null) {
					OrderResultActivity.mOrderResultActivity.finish();
				}
				if(HotelListActivity.mHotelListActivity != null){
					HotelListActivity.mHotelListActivity.finish();
				}
				finish();
				break;
			case R.id.form_mine: // 看看我订单
				if(BookRoomActivity.mBookRoomActivity != null) {
					BookRoomActivity.mBookRoomActivity.finish();
				}
				if(OrderInfoActivity.mOrderInfoActivity != null) {
					OrderInfoActivity.mOrderInfoActivity.finish();
				}
				if(OrderResultActivity.mOrderResultActivity != null) {
					OrderResultActivity.mOrderResultActivity.finish();
				}
				if(HotelListActivity.mHotelListActivity != null){
					HotelListActivity.mHotelListActivity.finish();
				}
				// Same as form_main, but first commits the isMine flag as true.
				SharedPreferrdUtils.commitBoolean("isMine", true);
				finish();
				break;
			default:
				break;
			}
		}
	};
}
