/*
 * Routes an order payment by payment id: stored-value balance ("99") after a local balance check
 * and a confirm dialog, a web payment screen ("kq") opened for a result, or WeChat ("wx"), where
 * server-issued arguments are sent to the WeChat SDK. payForOrder must run first, because it
 * stores the order id and alert flag that later callbacks read. The kq and wx paths end with a
 * pay-status query to the server. Outcomes go to the payCompleteSuccess, payCompleteFail and
 * payCompleteCancel hooks, which are empty here for subclasses to override. All requests share the
 * inherited httpParams map and mHandler field.
 */
package com.jallaria.nnhotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.jallaria.nnhotel.activity.KQPayWebActivity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetPayStatusResponseModel;
import com.jallaria.nnhotel.model.GetWXPayArgsResponse;
import com.jallaria.nnhotel.model.MessageResponseModel;
import com.jallaria.nnhotel.model.PaymentModel;
import com.jallaria.nnhotel.pay.weixin.WXPayUtils;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class BasePayActivity extends BaseActivity {
	public static final int REQUEST_PAY_KQ = 999;
	String payOrderID;
	Boolean bShowAlertOfServerFail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Accepts only the ids "99", "kq" and "wx"; any other id, "cft" included, shows a toast naming
	 * the payment and returns false.
	 */
	public Boolean checkPayment(PaymentModel payment){
		Boolean bCanUse;
		if ("99".equals(payment.getId())) {
			bCanUse = true;
		} else if ("kq".equals(payment.getId())) {
			bCanUse = true;
		} else if ("wx".equals(payment.getId())) {
			bCanUse = true;
		} else {
			MyToast.showToast(baseContext,"当前版本不支持" + payment.getNameString());
			bCanUse = false;
		}
		return bCanUse;
	}
	
	/**
	 * @param payment 支付方式
	 * @param orderType 订单类型
	 * @param orderID 订单号
	 * @param finalPrice 支付金额
	 * @param bShowAlert 是否服务器返回失败的时候在支付页显示详细信息
	 */
	public void payForOrder(PaymentModel payment, String orderType, String orderID, String finalPrice, Boolean bShowAlert) {
		String payid = payment.getId();
		// Kept in fields because the confirm dialog listener and webGetPayResult run later and
		// read the order id and alert flag from here.
		payOrderID = orderID; // 记录支付的订单号
		bShowAlertOfServerFail = bShowAlert;
		if ("99".equals(payid)) {// 储值账户支付
			// finalPrice must be an integer string; a value such as "12.50" makes Integer.parseInt
			// throw NumberFormatException.
			confirmDialog(Integer.parseInt(finalPrice));
		} else if ("kq".equals(payid)) {// 快钱支付
			Intent goIntent = new Intent();
			goIntent.putExtra(Constants.EXTRA_ORDER_ID, orderID);
			goIntent.putExtra(Constants.EXTRA_GET_ORDER_TYPE, orderType);
			// The result comes back through onActivityResult under REQUEST_PAY_KQ.
			CommonUtils.goToActivityForResult(baseContext, KQPayWebActivity.class, false, REQUEST_PAY_KQ, goIntent);
		} else if ("cft".equals(payid)) {//财付通
		} else if ("wx".equals(payid)) {//微信支付
			webPayByWX(orderType, orderID);
		}
	}
	
	private void confirmDialog(int finalPrice) {
		if (checkUserAmount(finalPrice)) {
			showAlertDialog("支付", "本次将要支付金额￥" + finalPrice + "元，确认要支付吗", null, paydialogClickListener, "取消", paydialogClickListener);
		}
	}

	/**
	 * Shared by both dialog buttons: only the positive button sends the stored-value payment for
	 * payOrderID, and any other button just dismisses.
	 */
	DialogInterface.OnClickListener paydialogClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				webPayByStoreAmount(payOrderID); // 储值支付
				break;

			default:
				dialog.dismiss();
				break;
			}
		}
	};

	/**
	 * 检查客户端用户金额是否足够
	 * @param finalPrice
	 * @return
	 */
	private boolean checkUserAmount(int finalPrice) {
		double storeAmount = app.member.getStoreAmount(); // 支付之前，先在客户端校验储值金额是否足够。准确的储值余额以服务器反馈为准。
		// Example: a balance of 80.5 against a price of 100 shows the insufficient-balance alert
		// and stops, while a balance of 100 against 100 passes.
		if (storeAmount < finalPrice) {
			showAlertDialog(null, "您的储值余额不足，请选择其他支付方式！", "确定", null, null, null);
			return false;
		}
		return true;
	}

	/**
	 * 储值余额支付
	 * @param orderID
	 */
	public void webPayByStoreAmount(String orderID) {
		// httpParams is shared with the other requests, so it is cleared to drop keys such as
		// "payment" or "channel" left over from an earlier call.
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("orderID", orderID);
		for (String key : httpParams.keySet())
			Log.i("", "支付菜单项 key=" + key + ",  value=" + httpParams.get(key));

		// Swaps in a handler for this request; only success is overridden, so a failed or empty
		// response calls no payComplete hook.
		mHandler = null;
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				MessageResponseModel paymentResponseModel = (MessageResponseModel) msg.obj;
				payCompleteSuccess(true, paymentResponseModel.getMessage());
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_PAY_BY_STORE_AMOUNT, httpParams, MessageResponseModel.class);
	}
	
	/**
	 * payCompleteSuccess also reports failed outcomes, with payServerSuccess false, from the
	 * status query.
	 */
	public void payCompleteSuccess(Boolean payServerSuccess, String sMessage) {
	}
	public void payCompleteFail(String sMessage) {
	}
	public void payCompleteCancel() {
	}
	
	/**
	 * 请求支付跳转，返回后的回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the kq page starts the status query; any other result
		// reports nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PAY_KQ) {// 快钱快捷支付、认证支付返回页
				webGetPayResult("kq");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 微信支付回调 */
	public void onWXCallbackResult(BaseResp resp) {
		// Cleared first so the global no longer points at this activity once the WeChat result has
		// arrived.
		app.curPaymentActivity = null;
		switch (resp.errCode) {
		case 0:// 支付成功，不一定真实成功，需查询服务器才比较准确
			SystemClock.sleep(5000);
			webGetPayResult("wx");
			break;
		case -2:// 用户取消
			payCompleteCancel();
			break;
		default:// 支付失败
			// Example: errCode -1 with an empty errStr gives "微信支付失败，错误码：-1"; a non-empty errStr
			// is appended after a comma.
			String sErrMessage = "微信支付失败，错误码：" + resp.errCode;
			if (CommonUtils.checkString(resp.errStr))
				sErrMessage += "，" + resp.errStr;
			payCompleteFail(sErrMessage);
			break;
		}
	}

	/**
	 * Used by the server-failure alert: pressing OK reports payCompleteSuccess(false) with the
	 * message saved in sPayMessageOfServer.
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			payCompleteSuccess(false, sPayMessageOfServer);
		}
	};
	String sPayMessageOfServer;
	
	/**
	 * 支付完成后，请求服务器获取支付结果
	 * @param payid 快钱支付传kq、微信支付传wx
	 */
	private void webGetPayResult(String payid) {
		httpParams.clear();
		httpParams.put("orderID", payOrderID);
		httpParams.put("payment", payid);
		mHandler = null;
		mHandler = new MyHandler(baseContext) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				GetPayStatusResponseModel payStatusResponseModel = (GetPayStatusResponseModel) msg.obj;
				sPayMessageOfServer = payStatusResponseModel.getMessage();
				// Paid reports success(true); unpaid with bShowAlertOfServerFail true shows the
				// alert and reports only when OK is pressed; unpaid with the flag false reports
				// success(false) at once.
				if (!payStatusResponseModel.isPaySuccess() && bShowAlertOfServerFail) {
					showAlertDialog("支付失败", payStatusResponseModel.getMessage(), "确定", dialogListener, null, null);
				} else {
					payCompleteSuccess(payStatusResponseModel.isPaySuccess(), sPayMessageOfServer);
				}
			}

			@Override
			public void onReturnFailure(Message msg) {
				super.onReturnFailure(msg);
				// A failed request and an empty response both report failure with the default
				// message from resources.
				payCompleteSuccess(false, baseContext.getString(R.string.pay_fail_default_message));
			}

			@Override
			public void onReturnNull() {
				super.onReturnNull();
				payCompleteSuccess(false, baseContext.getString(R.string.pay_fail_default_message));
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_PAY_STATUS, httpParams, GetPayStatusResponseModel.class);
	}

	/**
	 * 微信支付
	 */
	private void webPayByWX(String orderType,String orderID) {
		httpParams.clear();
		httpParams.put("orderType", orderType);
		httpParams.put("orderID", orderID);
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		// The channel is "AD" joined with whatever CommonUtils.getCurrentVersion returns.
		httpParams.put("channel","AD"+CommonUtils.getCurrentVersion(baseContext));
		mHandler = new MyHandler(baseContext) {
			@Override
			public void onReturnSuccess(android.os.Message msg) {
				super.onReturnSuccess(msg);
				GetWXPayArgsResponse wxpayResponseModel = (GetWXPayArgsResponse) msg.obj;
				// WeChat is registered again on each response before sending; if registering or
				// sending fails, only a toast is shown and no payComplete hook fires.
				boolean bInit = WXPayUtils.initial(baseContext);
				if(bInit){// 向微信发送支付请求
					boolean bSendSuccess = WXPayUtils.sendPayReq(Constants.WX_APPID, wxpayResponseModel.getPartnerId(), wxpayResponseModel.getPrePayId(),
							wxpayResponseModel.getNonceStr(), wxpayResponseModel.getTimeStamp(), wxpayResponseModel.getPackageValue(),
							wxpayResponseModel.getSign());
					// Saved only after a successful send, so the WeChat callback can reach this
					// activity; onWXCallbackResult clears it. The cast requires baseContext to be
					// this BasePayActivity.
					if(bSendSuccess)
						app.curPaymentActivity = (BasePayActivity) baseContext;// 在全局变量中保存当前支付页
					else
						MyToast.showToast(baseContext, "发送微信支付请求失败!");
				} else {
					MyToast.showToast(baseContext, "注册微信失败，无法打开微信!");
				}
			};
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_PAY_BY_WX, httpParams, GetWXPayArgsResponse.class);
	}
}
