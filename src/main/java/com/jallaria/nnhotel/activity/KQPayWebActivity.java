/*
 * Runs a card payment inside a WebView. It posts member and order details to the callback URL
 * configured for payment id kq, then inspects each finished page. On card-entry gateway pages the
 * back key and the left title button are disabled. Once a result or notify page loads, the view is
 * hidden, loading stops and the activity ends through resultOK a single time, guarded by isJump.
 */
package com.jallaria.nnhotel.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.PaymentModel;
import com.jallaria.nnhotel.utils.CommonUtils;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class KQPayWebActivity extends BaseActivity{
	
	WebView webView;
	/**
	 * Match fragments for onPageFinished, each compared case-insensitively as a substring. The
	 * first four identify card-entry pages on sandbox and live hosts, the next two identify notify
	 * pages, and the app scheme marks the return to the app.
	 */
	String
	url_pay_by_credit_card = "https://sandbox.99bill.com/mobilegateway/mobileCreditPayAction.htm",//信用卡支付提交地址
	url_pay_by_refilled_card = "https://sandbox.99bill.com/mobilegateway/mobileDebitPayAction.htm",//借记卡支付提交地址
	url_pay_by_credit_card_real = "https://www.99bill.com/mobilegateway/mobileCreditPayAction.htm",//信用卡支付提交地址
	url_pay_by_refilled_card_real = "https://www.99bill.com/mobilegateway/mobileDebitPayAction.htm",//借记卡支付提交地址
	url_accident = "https://sandbox.99bill.com/gwfnotify/notifyMerchant.htm",
	url_accident_real = "https://www.99bill.com/gwfnotify/notifyMerchant.htm",
	url_pay_result = "app://";
	String currentURL = null;
	/**
	 * Set while a card-entry page is shown; onBackPressed ignores the key then.
	 */
	boolean needDisableBack = false;
	boolean isFromOrderProcess = false;
	/**
	 * Guards the finish path so a repeated result or notify page cannot call resultOK twice.
	 */
	boolean isJump = false;
	String orderId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the activity_about layout, which supplies the webview id.
		setContentViewWithDefaultTitle(R.layout.activity_about,true, R.string.title_kq_pay);
		webView = (WebView) findViewById(R.id.webview);
		inivalue();
		valueToView();
	}

	@Override
	public void onBackPressed() {
		// When back is disabled, or the WebView is missing, the key press is swallowed; otherwise
		// it walks the WebView history before leaving.
		if (webView != null && !needDisableBack) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * 初始化webView
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale" })
	private void inivalue() {
		// 启动webView的javaScrip功能
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.requestFocus();
		settings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("", "=@# shouldOverrideUrlLoading url=" + url);
				// Records the URL and returns the default, so the WebView still loads the link
				// itself.
				currentURL = url;
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				Log.i("", "=@#onLoadResource url=" + url);
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i("", "=@#onPageStarted url=" + url);
				super.onPageStarted(view, url, favicon);
				showLoadingDialog(null, false);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoadingDialog();
				// Card-entry patterns are tested first, so a URL matching both a card page and a
				// result pattern is treated as a card page.
				if (url.toLowerCase().contains(url_pay_by_credit_card.toLowerCase()) || 
					url.toLowerCase().contains(url_pay_by_refilled_card.toLowerCase()) || 
					url.toLowerCase().contains(url_pay_by_credit_card_real.toLowerCase()) || 
					url.toLowerCase().contains(url_pay_by_refilled_card_real.toLowerCase())) {
					hideLeftBt();
					needDisableBack = true;
				} else if (url.toLowerCase().contains(url_pay_result.toLowerCase()) || 
						   url.toLowerCase().contains(url_accident.toLowerCase())	 ||
						   url.toLowerCase().contains(url_accident_real.toLowerCase())) {
					if (!isJump) {
						isJump = true;
						webView.setVisibility(View.INVISIBLE);
						webView.stopLoading();
						resultOK(null);
					}
				} else {
					// Any other page re-enables back; result pages leave the flag as it was.
					needDisableBack = false;
				}
			}
		});
	}

	private void valueToView() {
		String loadURL = null;
		ArrayList<PaymentModel> payList = app.systemConfig.getPayments();
		for(PaymentModel model : payList) {
			// The first payment entry with id kq supplies the URL. With no such entry, or when
			// checkString rejects the callback, nothing is loaded.
			if (model.getId().equals("kq")) {
				loadURL = model.getCallback();
				break;
			}
		}
		if (CommonUtils.checkString(loadURL)) {
			String pmsMemberId = app.member.getPmsMemberId();
			orderId = getIntent().getStringExtra(Constants.EXTRA_ORDER_ID);
			String orderType = getIntent().getStringExtra(Constants.EXTRA_GET_ORDER_TYPE);
			// Form-style body keyed by URLConstants.KEY_PMSMEMBER_ID, orderID, orderType and
			// channel, where channel is AD followed by the app version from CommonUtils.
			String postParam = URLConstants.KEY_PMSMEMBER_ID + "=" + pmsMemberId + "&" + "orderID" + "=" + orderId
					+ "&orderType=" + orderType + "&channel=AD" + CommonUtils.getCurrentVersion(baseContext);
			webView.postUrl(loadURL, EncodingUtils.getBytes(postParam, "base64"));
		}
	}

}
