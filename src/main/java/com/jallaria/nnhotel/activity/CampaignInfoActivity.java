/*
 * Loads one campaign's details by the id passed in the Intent and shows them in a WebView with
 * JavaScript, wide viewport, overview zoom and built-in zoom controls. A link URL in the response
 * is loaded directly. Otherwise inline HTML content is rendered, and if both are empty the view
 * stays blank.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetCampaignInfoResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

/**
 * 活动详情
 *
 */
public class CampaignInfoActivity extends BaseActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_about, true,
				R.string.title_activity_detail_info);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocus();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		valueToView();
	}

	private void valueToView() {
		mHandler = null;
		// The handler is built before the request is sent so the response has somewhere to go.
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				GetCampaignInfoResponseModel entity = (GetCampaignInfoResponseModel) message.obj;
				String linkURL = entity.getLinkURL();
				String dataContet = entity.getContent();
				// The link takes priority over inline content when both are filled in.
				if(CommonUtils.checkString(linkURL)){
					webView.loadUrl(linkURL);
				}
				else if(CommonUtils.checkString(dataContet))
				{
					// Content is rendered as UTF-8 HTML with no base URL, so it must carry
					// absolute links.
					webView.loadDataWithBaseURL(null, dataContet, "text/html", "UTF-8", null);
				}
			}
		};
		Intent intent = getIntent();
		// Without the extra the id is -1 and is sent as the string "-1".
		int activityID = intent.getIntExtra(Constants.EXTRA_GET_CAMPAIGN,-1);
		httpParams.clear();
		httpParams.put("activityID",""+activityID);
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_ACTIVITY_INFO,
				httpParams, GetCampaignInfoResponseModel.class);
	}

	@Override
	public void onDetachedFromWindow() {	
		super.onDetachedFromWindow();
		// The view is released here, so it must not be touched after the activity leaves the
		// window.
		webView.destroy();
		webView = null;
	}
}
