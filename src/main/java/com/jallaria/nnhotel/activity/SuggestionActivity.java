/*
 * Lets a logged-in member type a suggestion and send it to the server. onCreate finds the views,
 * then builds the handler and HTTP helper, then attaches the click listener. A click sends the
 * trimmed text together with the member id. The reply comes back on mHandler: on success it shows
 * a toast and closes the screen, and on failure it defers to MyHandler's default handling.
 */
package com.jallaria.nnhotel.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.HashMap;
import java.util.Map;

public class SuggestionActivity extends BaseActivity {
	Button btnSubmitSuggestion;
	EditText etSuggestion;
	ApplicationData app;
	MyHandler mHandler;
	HttpUtils httpUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_suggestion, true, R.string.title_suggestion);
		findView();
		// Must run before any click can arrive, because the listener uses httpUtils and mHandler,
		// which are null until this call.
		iniValue();
		addEvents();

	}
	
	private void addEvents(){
		btnSubmitSuggestion.setOnClickListener(btnListener);
	}
	
	private void iniValue(){
		app = ApplicationData.getInstance();
		mHandler = new MyHandler(this) {
			
			@Override
			public void onReturnSuccess(Message msg) {
				MyToast.showToast(app, R.string.submit_sug_succeed);
				finish();
			}
			
			@Override
			public void onReturnFailure(Message msg) {
				// Failure handling is left entirely to MyHandler's default behaviour, so the
				// screen stays open.
				super.onReturnFailure(msg);
			}
		};
		httpUtils = new HttpUtils();
	}
	
	private View.OnClickListener btnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_submit_suggestion:
				String content = etSuggestion.getText().toString().trim();
				// Input made only of whitespace is trimmed to an empty string before the check;
				// when the check fails nothing is sent and a toast asks for content instead.
				if (CommonUtils.checkString(content)) {
					
					Map<String, String> param = new HashMap<String, String>();
					// The application's member must be set here, or reading its id throws before
					// any request is made.
					param.put(URLConstants.KEY_PMSMEMBER_ID, ApplicationData.getInstance().member.pmsMemberId);
					param.put(URLConstants.KEY_CONTENT, content);					
					httpUtils.connectHttps(
							mHandler,
							URLConstants.URL_SUGGESTION_SUBMIT,
							param, HttpBaseResponseModel.class);
					
				} else {
					MyToast.showToast(app, R.string.submit_no_content);
				}
				break;

			default:
				break;
			}
		}
	};
	
	private void findView(){
		btnSubmitSuggestion = (Button) findViewById(R.id.btn_submit_suggestion);
		etSuggestion = (EditText) findViewById(R.id.etSuggest);
	}

}
