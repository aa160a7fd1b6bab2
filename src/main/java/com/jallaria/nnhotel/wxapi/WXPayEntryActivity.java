/*
 * Receives the WeChat payment result. The API object made in onCreate parses the intent that
 * started or reached this activity and calls back onReq or onResp. onResp passes the response to
 * the payment screen held in ApplicationData.curPaymentActivity, then closes this activity.
 */
package com.jallaria.nnhotel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.common.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页：微信支付结束后由微信打开，把结果交给正在支付的页面(app.curPaymentActivity)
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.WX_APPID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the latest intent, and that intent is parsed just as
		// the first one is in onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		ApplicationData app = ApplicationData.getInstance();
		// With no payment screen registered the response is dropped, but the activity still
		// finishes, so it never stays on screen.
		if (app.curPaymentActivity != null) {
			app.curPaymentActivity.onWXCallbackResult(resp);
		}
		finish();
	}
}
