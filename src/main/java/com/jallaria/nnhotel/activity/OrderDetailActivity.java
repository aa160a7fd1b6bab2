/*
 * Shows the details of one room order fetched from the server and lets the user pay for it, cancel
 * it or share its hotel. onCreate reads the order ID from the launching intent, binds views and
 * click handlers, registers a refresh receiver and then requests the order detail. The success
 * callback fills the views, stores the order and hotel, and builds the pay and cancel popups
 * according to the order's canPay and canCancel flags. A successful cancel and a completed payment
 * both broadcast the refresh action, and the receiver answers it by fetching the detail again.
 */
package com.jallaria.nnhotel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BasePayActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.CouponModel;
import com.jallaria.nnhotel.model.HotelBaseInfoModel;
import com.jallaria.nnhotel.model.MessageResponseModel;
import com.jallaria.nnhotel.model.OrderInfoModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.Tools;
import com.jallaria.nnhotel.utils.UmengShareUtils;
import com.jallaria.nnhotel.view.calendar.OrderCancelPopup;
import com.jallaria.nnhotel.view.calendar.PayMenuItemPopup;
import com.jallaria.nnhotel.widget.MyHandler;

/**
 * The popups are built with btnListener, so their buttons are handled by the same switch as the
 * activity's own buttons.
 */
public class OrderDetailActivity extends BasePayActivity {

	TextView tvDateCount;
	TextView tvDateIn;
	TextView tvDateOut;
	TextView tvDiscount;
	TextView tvHotelAddress;
	TextView tvHotelName;
	TextView tvHotelPhone;
	TextView tvOrdererName;
	TextView tvOrdererPhone;
	TextView tvOrderNum;
	TextView tvRoomCount;
	TextView tvRoomType;
	TextView tvTotalFee;
	TextView tvPaySource;
	Button btnPayRightNow;
	Button btnCancelOrder;

	OrderCancelPopup orderCancelPopup;
	PayMenuItemPopup payMenuItemPopup;

	/*
	 * 当前查询的订单号
	 */
	String currQueryOrderID;

	/**
	 * Set by valueToView and cleared after a successful cancel, so a second confirm does nothing
	 * until a refresh loads the order again.
	 */
	OrderInfoModel currQueryOrder;
	
	/**
	 * Taken from the loaded order; the share button reads it.
	 */
	HotelBaseInfoModel currHotel;

	/**
	 * 代表是否从订单界面启动
	 */
	boolean isFromOrder;
	
	/**
	 * Holds this activity for use inside the anonymous listener, handler and receiver classes,
	 * where this refers to the inner object.
	 */
	BasePayActivity mActivity;

	RefreshReceiver refreshReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_order_detail, true,
				R.string.title_order_detail);
		mActivity = this;
		findView();
		iniValue();
		addEvents();

		// Registered before the first request, so the refresh broadcasts sent by cancel or payment
		// in this activity reach it.
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter(
				Constants.INTENT_ACTION_REFRESH_INTERFACE);
		registerReceiver(refreshReceiver, filter);

		// Runs last because iniValue must first set currQueryOrderID.
		webGetOrderDetail();
	};

	@Override
	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; Android reports a leaked receiver if a
		// registered receiver is left when the activity is destroyed.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	};

	/**
	 * 网络访问：获取订单详情
	 */
	private void webGetOrderDetail() {
		// httpParams is shared by both requests, so clearing it keeps keys such as channel from
		// the cancel request out of the detail request.
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("orderID", currQueryOrderID);
		mHandler = null;
		// A new handler for each request; msg.obj is cast to the model class passed to
		// connectHttps.
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				OrderInfoModel response = (OrderInfoModel) msg.obj;
				valueToView(response);
			}
		};
		httpUtils.connectHttps(mHandler,
				URLConstants.URL_GET_ORDER_DETAIL_INFO, httpParams,
				OrderInfoModel.class);
	}

	/**
	 * 网络访问：取消当前订单
	 */
	private void cancelCurrentOrder() {
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("orderID", currQueryOrderID);
		// The channel value is "AD" followed by the app's current version.
		httpParams.put("channel", "AD" + CommonUtils.getCurrentVersion(mActivity));
		mHandler = null;
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				MessageResponseModel response = (MessageResponseModel) msg.obj;
				response.getMessage();

				MyToast.showToast(mActivity, "取消成功");
				// Clearing the order makes the btnConfirm2 branch skip any repeated cancel.
				currQueryOrder = null;
				orderCancelPopup.dismiss();

				// RefreshReceiver receives this broadcast and reloads the detail, so the buttons
				// show the order's new state.
				Intent goIntent = new Intent(
						Constants.INTENT_ACTION_REFRESH_INTERFACE);
				sendBroadcast(goIntent);
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_CANCEL_ORDER,
				httpParams, MessageResponseModel.class);
	}

	/**
	 * 初始化值
	 */
	private void iniValue() {

		// 初始化分享参数
		UmengShareUtils.initialShare(mActivity);

		Intent getIntent = getIntent();
		if (getIntent != null) {
			// With no extra the default -1 is used, so the string "-1" is sent as the order ID.
			currQueryOrderID = getIntent.getIntExtra(
					Constants.EXTRA_GET_ORDER_ID, -1) + "";
			Log.i("", "isFromOrder1=" + isFromOrder);

			// There are three cases. If the flag is true, the right button is "我的订单" and
			// backToHome becomes true. If it is false, backToHome becomes false and a share button
			// is shown. If the extra is absent, the share button is shown and backToHome keeps its
			// previous value.
			if (getIntent.hasExtra(Constants.EXTRA_IS_FROM_ORDER)) {
				isFromOrder = getIntent.getBooleanExtra(
						Constants.EXTRA_IS_FROM_ORDER, false);
				Log.i("", "isFromOrder2=" + isFromOrder);

				if (isFromOrder) {
					setRightTextButton("我的订单", new OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonUtils.goToActivity(baseContext,
									MyOrdersActivity.class, true, null);
						}
					});
					CommonUtils.backToHome = true;
					Log.i("", "CommonUtils.backToHome1="
							+ CommonUtils.backToHome);
				} else {
					CommonUtils.backToHome = false;
					setRightButton(R.drawable.icc_title_share, btnListener);
				}
			} else {
				setRightButton(R.drawable.icc_title_share, btnListener);
			}
			Log.i("", "=orderID2" + currQueryOrderID);
		}

	}

	/**
	 * 值转化到视图
	 */
	private void valueToView(OrderInfoModel order) {
		// A null response leaves both the views and the stored order unchanged.
		if (order != null) {
			currQueryOrder = order;
			tvDateIn.setText("入住：" + order.getArriveDate());
			tvDateOut.setText("离店：" + order.getLeaveDate());
			// The night count is the value of Tools.daysBetween for the arrive and leave dates,
			// followed by 晚.
			tvDateCount.setText(Tools.daysBetween(order.getArriveDate(),
					order.getLeaveDate()) + "晚");
			
			
			CouponModel coupon = currQueryOrder.getCoupon();
			// Without a coupon, tvDiscount keeps whatever text it already had.
			if (coupon != null) {
				tvDiscount.setText(String.format(getString(R.string.cpn_value),
						coupon.getAmount()));
			}
			currHotel = currQueryOrder.getHotelInfo();
			tvHotelAddress.setText("地址：    " + currHotel.getAddress());
			tvHotelName.setText(currHotel.getHotelName());
			tvHotelPhone.setText("电话：    " + currHotel.getHotelPhone());
			tvOrdererName.setText(currQueryOrder.getContacts());
			tvOrdererPhone.setText(currQueryOrder.getContactMobiles());
			tvOrderNum.setText(currQueryOrder.getOrderNo() + "");
			tvRoomCount.setText(currQueryOrder.getRoomNum() + "间");
			tvRoomType.setText(currQueryOrder.getRoomTypeName() + "      保留到"
					+ currQueryOrder.getRetentionTime() + "前");
			tvTotalFee.setText("￥" + currQueryOrder.getOrderAmount());
			tvPaySource.setText(currQueryOrder.getPayType());

			if (!order.isCanPay()) {
				btnPayRightNow.setVisibility(View.GONE);
			} else {
				btnPayRightNow.setVisibility(View.VISIBLE);

				// Built only once, so a later refresh reuses the amount and ID from the first
				// load.
				if (payMenuItemPopup == null) {
					payMenuItemPopup = new PayMenuItemPopup(mActivity,
							ApplicationData.orderTypeRoomOrder,
							currQueryOrder.getOrderAmount(), currQueryOrderID);
				}
			}

			// The cancel popup is rebuilt on each load. A coupon amount of 0 is treated the same
			// as having no coupon.
			if (order.isCanCancel()) {

				if (coupon != null && coupon.getAmount() > 0) {// 如果取消订单会使获得的优惠券被取消
					orderCancelPopup = new OrderCancelPopup(mActivity,
							btnListener, true);
				} else {
					orderCancelPopup = new OrderCancelPopup(mActivity,
							btnListener, false);
				}

				btnCancelOrder.setVisibility(View.VISIBLE);
			} else {
				btnCancelOrder.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 找到视图对象
	 */
	private void findView() {
		tvDateCount = (TextView) findViewById(R.id.datecount);
		tvDateIn = (TextView) findViewById(R.id.datein);
		tvDateOut = (TextView) findViewById(R.id.dateout);
		tvDiscount = (TextView) findViewById(R.id.discount);
		tvHotelAddress = (TextView) findViewById(R.id.address);
		tvHotelName = (TextView) findViewById(R.id.hotelname);
		tvHotelPhone = (TextView) findViewById(R.id.phone_mendian);
		tvOrdererName = (TextView) findViewById(R.id.ordername);
		tvOrdererPhone = (TextView) findViewById(R.id.phone_orderer);
		tvOrderNum = (TextView) findViewById(R.id.ordernum);
		tvRoomCount = (TextView) findViewById(R.id.roomCount);
		tvRoomType = (TextView) findViewById(R.id.roomtype);
		tvTotalFee = (TextView) findViewById(R.id.totalFee);
		tvPaySource = (TextView) findViewById(R.id.paysource);
		btnCancelOrder = (Button) findViewById(R.id.btnCancelOrder);
		btnPayRightNow = (Button) findViewById(R.id.btnPay);
	}

	/**
	 * 添加事件
	 */
	private void addEvents() {
		btnPayRightNow.setOnClickListener(btnListener);
		btnCancelOrder.setOnClickListener(btnListener);
	}

	/**
	 * 点击事件监听
	 */
	OnClickListener btnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// btnThinkagain and btnConfirm2 are buttons in the cancel popup, and title_right_btn
			// is the share button in the title bar.
			switch (v.getId()) {
			case R.id.btnPay:
				if (payMenuItemPopup != null) {
					// The popup opens at the bottom centre of the window that holds the title
					// view, with no offset.
					payMenuItemPopup.showAtLocation(
							(View) findViewById(R.id.title), Gravity.BOTTOM
									| Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			case R.id.btnCancelOrder:
				if (orderCancelPopup != null) {
					orderCancelPopup.showAtLocation(
							(View) findViewById(R.id.title), Gravity.BOTTOM
									| Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			case R.id.btnThinkagain:
				if (orderCancelPopup != null) {
					orderCancelPopup.dismiss();
				}
				break;
			case R.id.btnConfirm2:
				// Cancelling only happens after an order has loaded and before a successful cancel
				// clears it.
				if (currQueryOrder != null) {
					cancelCurrentOrder();
				}
				break;
			// currHotel is set only in valueToView: before an order detail has loaded there is
			// nothing to share yet.
			case R.id.title_right_btn:
				if (currHotel != null)
				UmengShareUtils.setShareContent(
						mActivity,
						currHotel.getId() + "",
						"名称：" + currHotel.getHotelName() + "\n地址："
								+ currHotel.getAddress() + "\n电话："
								+ currHotel.getHotelPhone()+ "\n"+UmengShareUtils.SHARE_BASE_URL+currHotel.getId());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 接收广播：用于刷新界面
	 *
	 */
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action is checked even though the filter admits only this action.
			if (Constants.INTENT_ACTION_REFRESH_INTERFACE.equals(action)) {// 刷新界面
				webGetOrderDetail();
				// Closes the pay popup after a refresh, for example the one that
				// payCompleteSuccess triggers.
				if (payMenuItemPopup != null) {
					payMenuItemPopup.dismiss();
				}
			}
		}
	}

	@Override
	public void payCompleteSuccess(Boolean payServerSuccess, String state) {
		// The refresh is broadcast whatever payServerSuccess and state hold.
		super.payCompleteSuccess(payServerSuccess, state);
		Intent goIntent = new Intent(Constants.INTENT_ACTION_REFRESH_INTERFACE);
		// This activity's own RefreshReceiver picks up the broadcast and reloads the order, which
		// hides the pay button once the order can no longer be paid.
		mActivity.sendBroadcast(goIntent);
	};
}
