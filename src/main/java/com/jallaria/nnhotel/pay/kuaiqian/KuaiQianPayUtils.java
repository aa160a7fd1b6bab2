/*
 * Validates order fields, builds a signed order and card-query request for the qmoney SDK and
 * hands it to PayService.pay. getPayRequest shows an error dialog and returns null when checkInfo
 * finds an empty field. Otherwise it fills OrderInfo, signs it with RSATool and signs the
 * card-query source. It then stores the order and an empty card in FusionField's static fields and
 * wraps everything in a PayRequest.
 */
package com.jallaria.nnhotel.pay.kuaiqian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.jallaria.nnhotel.R;
import com.qmoney.base.MemCardInfo;
import com.qmoney.third.OrderInfo;
import com.qmoney.third.PayRequest;
import com.qmoney.tools.FusionField;
import com.qmoney.ui.PayService;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class KuaiQianPayUtils {
	

	public static void pay(Activity mActivity, String orderNumber, String orderAmount, 
			String merchantName, String productName, String pmsMemberId, View mView) {
		PayRequest payReq = null;
		payReq = getPayRequest(
				mActivity, orderNumber, orderAmount, merchantName, productName, pmsMemberId,mView);
		// A null request means validation failed and the user has already seen the dialog, so
		// nothing is sent.
		if (payReq != null) {
			PayService.pay(payReq);
		}
	}

	private static PayRequest getPayRequest(Activity mActivity, String orderNumber, String orderAmount, 
			String merchantName, String productName, String pmsMemberId, View mView){
		PayRequest payReq = null;
		int amt = checkInfo(orderNumber, orderAmount, merchantName, productName, pmsMemberId);
		if (amt != -1) {
			new AlertDialog.Builder(mActivity).setTitle(R.string.error_info_title)
					.setMessage(amt).setNegativeButton(R.string.sure, null)
					.show();
		} else {
			// Merchant order time in device local time, 14 digits from year to second.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String currentTime = dateFormat.format(new Date());
			

			OrderInfo mOrderInfo = new OrderInfo();
			mOrderInfo.setOrderId(orderNumber);
			mOrderInfo.setAmt(orderAmount);
			mOrderInfo.setMerchantName(merchantName);
			mOrderInfo.setProductName(productName);
			mOrderInfo.setUnitPrice("1");
			mOrderInfo.setTotal("1");
			mOrderInfo.setMerchantOrderTime(currentTime);
			
			// The sign source is taken from mOrderInfo as filled in above, so order fields are set
			// before this call.
			String signMsg = RSATool.sign(PayService.generateOrderSignSrc(mOrderInfo));
			mOrderInfo.setOrderSign(signMsg);
			
			String pmsMerchantMemberId = pmsMemberId;
			String cardSrc="";
			String contextPackage = "com.jallaria.nnhotel";
			String returnActivityName = "com.jallaria.nnhotel.activity.ChooseStoreAmountWayActivity";

			// The second signature covers the member code, merchant ID and member ID for the card
			// query and is stored as querySign.
			cardSrc = PayService.generateCardQuerySignSrc(KQConfig.MEMBERCODE,
			 KQConfig.MERCHANTID, pmsMerchantMemberId);


			 signMsg = RSATool.sign(cardSrc);
			mOrderInfo.setQuerySign(signMsg);
			FusionField.orderInfo = mOrderInfo;

			MemCardInfo memCardInfo = new MemCardInfo();
			memCardInfo.setCardName("");
			FusionField.memCardInfo = memCardInfo;
	
			payReq = new PayRequest(mActivity,
					mActivity.getClass(),
					mView,
					contextPackage, returnActivityName,
					KQConfig.MEMBERCODE,
					KQConfig.MERCHANTID,
					pmsMerchantMemberId,
					"",
					"",
					null, "", KQConfig.URL_TEST_SERVER, mOrderInfo);
		}
		return payReq;
	}
	
	/**
	 * Returns -1 when every field is non-empty, else the string resource ID for the first empty
	 * field in argument order. For example, a null amount with an empty product name yields
	 * order_amt_null. Resource IDs are positive, so -1 never clashes.
	 */
	private static int checkInfo(String orderNumber, String orderAmount, String merchantName,
			String productName, String pmsMemberId) {
		int ret = -1;
		if (TextUtils.isEmpty(orderNumber)) {
			ret = R.string.order_num_null;
		} else if (TextUtils.isEmpty(orderAmount)) {
			ret = R.string.order_amt_null;
		} else if (TextUtils.isEmpty(merchantName)) {
			ret = R.string.order_merchant_null;
		} else if (TextUtils.isEmpty(productName)) {
			ret = R.string.order_product_null;
		} else if (TextUtils.isEmpty(pmsMemberId)){
			ret = R.string.order_partner_null;
		}
		return ret;
	}
}
