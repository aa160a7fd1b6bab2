/*
 * Runs the screen where a member tops up their stored balance. Two child screens, opened for a
 * result, supply the amount and the invoice details, and onActivityResult stores what they return
 * in fields. Tapping a payment method either asks the server for a new recharge order or reuses
 * the previous order id when no input has changed. Either path ends in the inherited payForOrder.
 * The "last" fields record the inputs of the most recent order the server accepted, and
 * payCompleteSuccess returns the amount to the caller.
 */
package com.jallaria.nnhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BasePayActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.PaymentAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GenRechageOrderResponseModel;
import com.jallaria.nnhotel.model.PaymentModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

/**
 * 选择充值方式的 Activity
 */
public class ChooseStoreAmountWayActivity extends BasePayActivity {
	/**
	 * Request codes that let onActivityResult tell the amount chooser's result apart from the
	 * invoice screen's result.
	 */
	public static final int REQUEST_GET_AMOUNT = 0x01;
	public static final int REQUEST_GET_INVOICE_TITLE = 0x02;

	TextView tvCurrentAmount;
	RelativeLayout rlNeedInvoiceLayout;// InvoiceActivity.class 发票管理 Activity
	TextView tvNeedInvoice;// 是否需要发票显示的字段
	RelativeLayout rlChooseRechargeAmount;
	EditText etInputAmount;// 需要充值的字段
	TextView tvRechargeAmount;// 需要充值金额显示的字段
	ListView listView;
	BasePayActivity mActivity;
	boolean invoiceSwitchOn = false;// 是否需要发票,true 表示需要.
	String rechargeAmount = "0";// 充值金额
	String lastRechargeAmount = "0";
	String invoiceTitle = "";// 发票抬头
	String lastInvoiceTitle = "";
	/**
	 * Stays null until the server returns an order id, and is set back to null when order
	 * generation fails.
	 */
	String rechargeOrderId = null;// 充值订单ID
	String invoiceType = "";// 发票类型
	String lastInvoiceType = "";
	String attnUsername = "";// 收件人
	String lastAttnUsername = "";
	String telphone = "";// 电话
	String lastTelephone = "";
	String address = "";// 地址
	String lastAddress = "";
	String postCode = "";// 邮编
	String lastPostCode = "";
	/**
	 * The "last" fields are set only after an order is generated successfully, and the item click
	 * handler compares them with the current values to decide whether that order can be reused.
	 */
	boolean lastInvoiceSwitchOn;

	// 需要将默认的支付方式去掉,只要经过正规的显示出来的列表
	ArrayList<PaymentModel> dataList = new ArrayList<PaymentModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_choose_recharge_way,
				true, R.string.title_choose_recharge_way);
		mActivity = this;
		findView();
		valueToView();
		addEvent();
	}

	@Override
	protected void onDestroy() {
		// Drops the invoice caches held on the shared application object when this screen ends.
		app.invoiceCache = null;
		app.invoceAddressCache = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only OK results change state, so cancelling a child screen keeps the earlier amount and
		// invoice values.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_GET_AMOUNT) {
				if (null != tvRechargeAmount) {
					// Kept as a string but later read with Integer.parseInt in the item click
					// handler, so it must hold an integer.
					rechargeAmount = data
							.getStringExtra(Constants.EXTRA_INVOICE_AMOUNT);
					tvRechargeAmount.setText(rechargeAmount);
				}
			} else if (requestCode == REQUEST_GET_INVOICE_TITLE) {
				if (null != tvNeedInvoice) {
					invoiceSwitchOn = data.getBooleanExtra(
							Constants.EXTRA_INVOICE_SWITCH_ON, false);
					invoiceTitle = data
							.getStringExtra(Constants.EXTRA_INVOICE_TITLE);
					invoiceType = data
							.getStringExtra(Constants.EXTRA_INVOICE_TYPE);
					attnUsername = data
							.getStringExtra(Constants.EXTRA_INVOICE_ATTN_USERNAME);
					telphone = data
							.getStringExtra(Constants.EXTRA_INVOICE_TELEPHONE);
					address = data
							.getStringExtra(Constants.EXTRA_INVOICE_ADDRESS);
					postCode = data
							.getStringExtra(Constants.EXTRA_INVOICE_POSTCODE);
					// The label shows the invoice title when an invoice is wanted and a fixed "not
					// needed" text otherwise.
					if (invoiceSwitchOn) {
						tvNeedInvoice.setText(invoiceTitle);
					} else {
						tvNeedInvoice.setText("不需要");
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 向服务端请求生成订单
	 * 
	 * @param model
	 *            支付model
	 */
	private void webGenRechageOrder(final PaymentModel model) {
		// httpParams is shared through the base class, so it is cleared to remove keys left over
		// from an earlier request.
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member
				.getPmsMemberId());
		httpParams.put("amount", rechargeAmount);
		if (invoiceSwitchOn) {
			// Invoice fields are sent only when all six are non-null. For example, a null postCode
			// means none of the six invoice keys is added at all.
			if (null != invoiceType && null != invoiceTitle
					&& null != attnUsername && null != telphone
					&& null != address && null != postCode) {
				httpParams.put("invoiceType", invoiceType);
				httpParams.put("invoiceTitle", invoiceTitle);
				httpParams.put("attnUsername", attnUsername);
				httpParams.put("telphone", telphone);
				httpParams.put("address", address);
				httpParams.put("postCode", postCode);
			}
		} else {
			// With the invoice switch off, all six keys are still sent, each as an empty string.
			httpParams.put("invoiceType", "");
			httpParams.put("invoiceTitle", "");
			httpParams.put("attnUsername", "");
			httpParams.put("telphone", "");
			httpParams.put("address", "");
			httpParams.put("postCode", "");
		}

		mHandler = null;
		// A fresh handler is built for each request so its callbacks use the payment model from
		// this tap.
		mHandler = new MyHandler(baseContext) {

			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				GenRechageOrderResponseModel response = (GenRechageOrderResponseModel) message.obj;
				rechargeOrderId = response.getOrderID();
				// Records the inputs that produced this order, so a later tap with the same inputs
				// pays the same order instead of creating a new one.
				lastAddress = address;
				lastAttnUsername = attnUsername;
				lastInvoiceTitle = invoiceTitle;
				lastInvoiceType = invoiceType;
				lastPostCode = postCode;
				lastRechargeAmount = rechargeAmount;
				lastTelephone = telphone;
				lastInvoiceSwitchOn = invoiceSwitchOn;

				payForOrder(model, ApplicationData.orderTypeRecharge,
						rechargeOrderId, rechargeAmount, true);
			}

			@Override
			public void onReturnFailure(Message message) {
				super.onReturnFailure(message);
				// Failure forgets the order and resets the amount to "0", so the next tap shows
				// the "choose an amount" toast until a new amount is picked.
				rechargeOrderId = null;
				rechargeAmount = "0";
				tvRechargeAmount.setText(rechargeAmount);
			}
		};
		httpUtils.connectHttps(mHandler,
				URLConstants.URL_GENERATE_RECHARGE_ORDER, httpParams,
				GenRechageOrderResponseModel.class);
	}

	private void addEvent() {
		listView.setOnItemClickListener(itemClickListener);
		rlNeedInvoiceLayout.setOnClickListener(btnListener);
		rlChooseRechargeAmount.setOnClickListener(btnListener);
	}

	// 设置当前余额
	public void setCurrentAmount(String amount) {
		if (null != tvCurrentAmount)
			tvCurrentAmount.setText(amount);
	}

	private void valueToView() {
		// 将所有Payment放到自己的ArrayList中
		for (PaymentModel model : app.systemConfig.getPayments()) {
			dataList.add(model);
		}
		// 去掉第一个支付方式
		dataList.remove(0);
		PaymentAdapter adapter = new PaymentAdapter(this, dataList, 1);
		listView.setAdapter(adapter);
		// Concatenating with an empty string turns the balance into text whatever its type.
		setCurrentAmount(app.member.getStoreAmount() + ""); // 个人余额
	}

	private void findView() {
		tvCurrentAmount = (TextView) findViewById(R.id.currentamount_text);
		tvNeedInvoice = (TextView) findViewById(R.id.tvinvoice);
		tvRechargeAmount = (TextView) findViewById(R.id.tvamount);
		listView = (ListView) findViewById(R.id.listview_recharge_way);
		rlNeedInvoiceLayout = (RelativeLayout) findViewById(R.id.rl_invoice);
		rlChooseRechargeAmount = (RelativeLayout) findViewById(R.id.rl_choose_amount);
	}

	// 以下为监听器.
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_choose_amount:// 选择充值金额
				Intent goIntent = new Intent();
				// The current amount is passed to the chooser, and the returned amount replaces it
				// in onActivityResult.
				goIntent.putExtra(Constants.EXTRA_INVOICE_AMOUNT, rechargeAmount);
				CommonUtils.goToActivityForResult(baseContext,
						ChooseRechargeAmountActivity.class, false,
						REQUEST_GET_AMOUNT, goIntent);
				break;
			case R.id.rl_invoice:// 是否需要发票
				goIntent = new Intent();
				// The current invoice values go to the invoice screen, and the values it returns
				// overwrite them under REQUEST_GET_INVOICE_TITLE.
				goIntent.putExtra(Constants.EXTRA_INVOICE_ADDRESS, address);
				goIntent.putExtra(Constants.EXTRA_INVOICE_ATTN_USERNAME, attnUsername);
				goIntent.putExtra(Constants.EXTRA_INVOICE_TITLE, invoiceTitle);
				goIntent.putExtra(Constants.EXTRA_INVOICE_TYPE, invoiceType);
				goIntent.putExtra(Constants.EXTRA_INVOICE_TELEPHONE, telphone);
				goIntent.putExtra(Constants.EXTRA_INVOICE_POSTCODE, postCode);
				CommonUtils.goToActivityForResult(baseContext,
						InvoiceActivity.class, false,
						REQUEST_GET_INVOICE_TITLE, goIntent);

				break;
			}
		}
	};

	// 当选择充值方式是该如何处理
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PaymentModel model = (PaymentModel) parent
					.getItemAtPosition(position);
			// If the inherited checkPayment rejects the method, the tap does nothing.
			if (mActivity.checkPayment(model)) {
				// Catches an amount of "0", which is the initial value and the value after a
				// failed order.
				if (Integer.parseInt(rechargeAmount) <= 0) {
					MyToast.showToast(baseContext, "请选择充值金额");
				} else if (!lastAddress.equals(address)
						|| !lastAttnUsername.equals(attnUsername)
						|| !lastInvoiceTitle.equals(invoiceTitle)
						|| !lastInvoiceType.equals(invoiceType)
						|| !lastPostCode.equals(postCode)
						|| !lastRechargeAmount.equals(rechargeAmount)
						|| !lastTelephone.equals(telphone)
						|| lastInvoiceSwitchOn != invoiceSwitchOn
						|| !CommonUtils.checkString(rechargeOrderId)) {
					webGenRechageOrder(model);
				} else {
					// Nothing has changed, so the existing order id is paid again without another
					// server request.
					mActivity.payForOrder(model,
							ApplicationData.orderTypeRecharge, rechargeOrderId
									+ "", rechargeAmount + "", true);
				}
			}
		}
	};


	@Override
	public void payCompleteSuccess(Boolean payServerSuccess, String message) {
		super.payCompleteSuccess(payServerSuccess, message);
		// Only a server-confirmed payment sends the amount back, and any other outcome still
		// finishes with resultOK but carries no data.
		if (payServerSuccess) {
			Intent backIntent = new Intent();
			backIntent.putExtra(Constants.EXTRA_INVOICE_AMOUNT, rechargeAmount);
			resultOK(backIntent);
		}else{
			resultOK(null);
		}
	}

}
