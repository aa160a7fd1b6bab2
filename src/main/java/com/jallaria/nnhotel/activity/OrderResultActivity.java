/*
 * Shows the result of placing a room order and lets the user pay for it at once. onCreate finds
 * the views, reads the order message, order id and remaining price from the launching Intent, and
 * wires the buttons. onResume refills the payment list from app.systemConfig each time the screen
 * returns. Tapping a payment method that passes checkPayment hands the order to payForOrder, and
 * payCompleteSuccess then opens PayResultActivity with the outcome. A static reference to the live
 * instance lets other screens finish it, and onDestroy clears it.
 */
package com.jallaria.nnhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.BasePayActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.PaymentAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.PaymentModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;

import java.util.ArrayList;

public class OrderResultActivity extends BasePayActivity {

	/**
	 * Remaining price from EXTRA_GET_REST_PRICE, or -1 when the extra is missing; it is sent to
	 * payForOrder as a string.
	 */
	private int finalPrice;
	
	public int getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(int finalPrice) {
		this.finalPrice = finalPrice;
	}

	/**
	 * Falls back to -1 when EXTRA_GET_ORDER_ID is absent; it is used both for payment and for the
	 * order detail screen.
	 */
	int orderID;	// 給支付用的
	/**
	 * Set in onCreate and cleared in onDestroy, so a non-null value means this screen is alive;
	 * PayResultActivity uses it to finish this screen.
	 */
	public static BaseActivity mOrderResultActivity;  //订单结果活动
	Activity mContext;

	Button btnOrderMgr;
	Button btnContinueBook;
	private Button btnFormMain;
	private Button btnFormMine;
	private TextView tvResultDesc;
	ListView container;
	
	ArrayList<View> views = new ArrayList<View>();

	View divideLine;
	
	ArrayList<PaymentModel> paymentModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_order_result, true, R.string.title_order_success);
		mContext = this;
		mOrderResultActivity = this;

		// findView must run first because valueToView and addEvent use the views it fills; an
		// exception is logged and skips the remaining steps.
		try {
			findView();
			valueToView();
			addEvent();

		} catch (Exception e) {
			Log.i("", "原因：" + e.getCause());
		}
	}

	@Override
	protected void onDestroy() {
		mOrderResultActivity = null;
		super.onDestroy();
	}

	// 显示数据
	private void valueToView() {
		Intent getIntent = getIntent();
		tvResultDesc.setText(getIntent.getStringExtra(Constants.EXTRA_GET_ORDER_MESSAGE));
		
		orderID = getIntent.getIntExtra(Constants.EXTRA_GET_ORDER_ID, -1);
		// For example, an extra of 128 is stored as 128 and later passed to payForOrder as "128".
		finalPrice = getIntent.getIntExtra(Constants.EXTRA_GET_REST_PRICE, -1);
	}

	private void addEvent() {
		btnContinueBook.setOnClickListener(btnListener);
		btnOrderMgr.setOnClickListener(btnListener);
		btnFormMine.setOnClickListener(btnListener);
		btnFormMain.setOnClickListener(btnListener);
		setRightTextButton(getString(R.string.zanbuzhifu),btnListener);
		
		container.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows come from the PaymentAdapter built in onResume, so the item is a
				// PaymentModel from the system config.
				PaymentModel model = (PaymentModel) parent.getItemAtPosition(position);
				if(checkPayment(model)){
					// The order id and price go as strings; this screen reacts to the finished
					// payment in payCompleteSuccess below.
					payForOrder(model, ApplicationData.orderTypeRoomOrder, orderID+"", finalPrice+"", false);
				}
			}
		});
	}

	private void findView() {
		btnOrderMgr = (Button)findViewById(R.id.form_manager_tv);
		btnContinueBook = (Button)findViewById(R.id.btnCB);
		btnFormMain = (Button)findViewById(R.id.form_main);
		btnFormMine = (Button)findViewById(R.id.form_mine);
		tvResultDesc = (TextView)findViewById(R.id.tvResultDesc);
		container = (ListView) findViewById(R.id.payContainer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			
			// Rebuilt on every resume rather than once, so the list reflects the current system
			// config.
			paymentModels = app.systemConfig.getPayments();
			PaymentAdapter adapter = new PaymentAdapter(mContext, paymentModels, 1);
			container.setAdapter(adapter);
		} catch (Exception e) {
			Log.i("", "原因：" + e.getCause());
		}
	}
	
	private View createDivideLine(){
		Log.i("", "==createDivideLine==");
		return getLayoutInflater().inflate(R.layout.divide_line_new, null);
	}
	
	Button.OnClickListener btnListener = new Button.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.form_manager_tv:// btnOrderMgr
				CommonUtils.goToActivity(mContext,  MyOrdersActivity.class, true, null);
				break;
			case R.id.btnCB: // 完成
				// Hands RESULT_OK back to the caller before closing.
				setResult(Activity.RESULT_OK);					
				finish();
				break;
			case R.id.form_main: // 回首页
				// Finishes whichever booking screens are still alive through their static
				// references, then closes this one.
				if(BookRoomActivity.mBookRoomActivity != null) {
					BookRoomActivity.mBookRoomActivity.finish();
				}
				if(OrderInfoActivity.mOrderInfoActivity != null) {
					OrderInfoActivity.mOrderInfoActivity.finish();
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
				if(HotelListActivity.mHotelListActivity != null){
					HotelListActivity.mHotelListActivity.finish();
				}
				// Same as form_main, but first commits the isMine flag as true.
				SharedPreferrdUtils.commitBoolean("isMine", true);
				finish();
				break;
			case R.id.title_right_donot_pay:// 暂不支付
				// Opens the order detail screen with the order id and a flag marking that it came
				// from this screen.
				Intent goIntent = new Intent();
				goIntent.putExtra(Constants.EXTRA_GET_ORDER_ID, orderID);
				goIntent.putExtra(Constants.EXTRA_IS_FROM_ORDER, true);
				CommonUtils.goToActivity(mContext, OrderDetailActivity.class, true, goIntent);
				
			default:
				break;
			}
		}
	};
	
	@Override
	public void payCompleteSuccess(Boolean payServerSuccess, String message) {
		// Runs the base handling first, then forwards the message and whether the server reported
		// success.
		super.payCompleteSuccess(payServerSuccess, message);
		Intent goIntent = new Intent();
		goIntent.putExtra(Constants.EXTRA_GET_MESSAGE, message);
		goIntent.putExtra(Constants.EXTRA_PAY_STATUS, payServerSuccess);
		CommonUtils.goToActivity(baseContext, PayResultActivity.class, true, goIntent);
	}

}
