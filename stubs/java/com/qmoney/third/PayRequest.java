// Stand-in for the KuaiQian (99bill) payment SDK: everything one payment needs (calling screen,
// where to return, merchant/member ids, server address and the signed order).
package com.qmoney.third;

import android.app.Activity;
import android.view.View;

public class PayRequest {

	private final Activity activity;
	private final Class<?> activityClass;
	private final View view;
	private final String contextPackage;
	private final String returnActivityName;
	private final String memberCode;
	private final String merchantId;
	private final String partnerUserId;
	private final String ext1;
	private final String ext2;
	private final Object extra;
	private final String ext3;
	private final String serverUrl;
	private final OrderInfo orderInfo;

	public PayRequest(Activity activity, Class<?> activityClass, View view, String contextPackage,
			String returnActivityName, String memberCode, String merchantId, String partnerUserId,
			String ext1, String ext2, Object extra, String ext3, String serverUrl, OrderInfo orderInfo) {
		this.activity = activity;
		this.activityClass = activityClass;
		this.view = view;
		this.contextPackage = contextPackage;
		this.returnActivityName = returnActivityName;
		this.memberCode = memberCode;
		this.merchantId = merchantId;
		this.partnerUserId = partnerUserId;
		this.ext1 = ext1;
		this.ext2 = ext2;
		this.extra = extra;
		this.ext3 = ext3;
		this.serverUrl = serverUrl;
		this.orderInfo = orderInfo;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getReturnActivityName() {
		return returnActivityName;
	}

	public String getMemberCode() {
		return memberCode;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getPartnerUserId() {
		return partnerUserId;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}
}
