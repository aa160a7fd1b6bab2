// Stand-in for the KuaiQian (99bill) payment SDK: the payment gateway is not available, so pay()
// only records the request (getPendingRequest()) and nothing is ever paid. It also builds the
// order and card-query texts the merchant signs.
package com.qmoney.ui;

import com.qmoney.third.OrderInfo;
import com.qmoney.third.PayRequest;

public class PayService {

	private static PayRequest pendingRequest;

	public static synchronized void pay(PayRequest request) {
		pendingRequest = request;
	}

	/** The last request handed to pay(), still unpaid; null if none. */
	public static synchronized PayRequest getPendingRequest() {
		return pendingRequest;
	}

	/** The order fields, in a fixed order, as the text to sign. */
	public static String generateOrderSignSrc(OrderInfo order) {
		StringBuilder src = new StringBuilder();
		append(src, "orderId", order.getOrderId());
		append(src, "amt", order.getAmt());
		append(src, "merchantName", order.getMerchantName());
		append(src, "productName", order.getProductName());
		append(src, "unitPrice", order.getUnitPrice());
		append(src, "total", order.getTotal());
		append(src, "merchantOrderTime", order.getMerchantOrderTime());
		return src.toString();
	}

	/** The member's card query fields as the text to sign. */
	public static String generateCardQuerySignSrc(String memberCode, String merchantId,
			String partnerUserId) {
		StringBuilder src = new StringBuilder();
		append(src, "memberCode", memberCode);
		append(src, "merchantId", merchantId);
		append(src, "partnerUserId", partnerUserId);
		return src.toString();
	}

	private static void append(StringBuilder src, String key, String value) {
		if (value == null || value.length() == 0) {
			return;
		}
		if (src.length() > 0) {
			src.append('&');
		}
		src.append(key).append('=').append(value);
	}
}
