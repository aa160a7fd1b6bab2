/*
 * Shows the hotel introduction as HTML in a JavaScript-enabled WebView. valueToView uses the copy
 * cached in ApplicationData.htmlCode when there is one, and otherwise requests it over HTTPS and
 * caches the reply. onDetachedFromWindow destroys the WebView and nulls the field, which the
 * response handler checks before loading.
 */
package com.jallaria.nnhotel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetIntroduction99ResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.HashMap;

public class About99Activity extends BaseActivity {
	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_about, true,
				R.string.title_about99);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocus();
		valueToView();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Nulling the field after destroy is what lets a late network answer skip the WebView
		// instead of touching a destroyed one.
		webView.destroy();
		webView = null;
	}

	private void valueToView() {
		// The introduction HTML is cached in ApplicationData after the first download
		if (CommonUtils.checkString(ApplicationData.getInstance().htmlCode)) {
			Log.i("", "htmlCode!=null");
			// A null base URL means the HTML is loaded as a raw string with no page address to
			// resolve relative links against.
			webView.loadDataWithBaseURL(null,
					ApplicationData.getInstance().htmlCode, "text/html",
					"UTF-8", null);
		} else {
			Log.i("", "htmlCode==null");
			mHandler = null;
			// The anonymous handler receives the parsed GetIntroduction99ResponseModel in msg.obj
			// once the request succeeds.
			mHandler = new MyHandler(this) {
				@Override
				public void onReturnSuccess(Message msg) {
					super.onReturnSuccess(msg);
					GetIntroduction99ResponseModel response = (GetIntroduction99ResponseModel) msg.obj;
					String data = response.getContent();
					// The screen may be gone (webView destroyed) when the answer arrives; the HTML
					// is still cached for the next time.
					if (webView != null)
						webView.loadDataWithBaseURL(null, data, "text/html",
								"UTF-8", null);
					ApplicationData.getInstance().htmlCode = data;
				}
			};

			// The request takes no parameters, so an empty map is sent.
			httpUtils.connectHttps(mHandler, URLConstants.URL_GET_99_INTRODUCTION,
					new HashMap<>(), GetIntroduction99ResponseModel.class);
		}
	}

}
