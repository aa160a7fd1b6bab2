/*
 * Keeps one shared IWXAPI in a static field: initial creates and registers it, and sendPayReq
 * copies the server-made values into a PayReq and sends it. Calling initial again replaces the
 * shared instance.
 */
package com.jallaria.nnhotel.pay.weixin;

import android.content.Context;

import com.jallaria.nnhotel.common.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：先initial注册应用，再sendPayReq向微信发送支付请求，结果由微信回调
 */
public class WXPayUtils {

	private static IWXAPI api;

	/**
	 * 向微信注册应用
	 * @return 注册成功返回true
	 */
	public static boolean initial(Context context) {
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constants.WX_APPID);
		return api.registerApp(Constants.WX_APPID);
	}

	/**
	 * 发送支付请求，参数由服务器生成
	 * @return 请求已发给微信返回true
	 */
	public static boolean sendPayReq(String appId, String partnerId, String prepayId,
			String nonceStr, String timeStamp, String packageValue, String sign) {
		// Without a prior call to initial there is no api, so the request is never sent and false
		// comes back.
		if (api == null) {
			return false;
		}
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = packageValue;
		req.sign = sign;
		return api.sendReq(req);
	}
}
