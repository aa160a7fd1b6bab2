/*
 * Sets a new password during recovery, after Register1Activity has verified the SMS code. The
 * phone and code arrive as intent extras. Once both password fields pass the same rules as
 * registration, they are posted to the reset endpoint. On success, the phone and the new password
 * go back in the result intent, and Register1Activity forwards that intent to its own caller.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

public class RetrivePassword2Activity extends BaseActivity {
	private EditText etNewPassword, etConfirmNewPassword;
	private Button btnConfirm;
	private String userName, userPhone, userAuthCode, userNewPassword, userNewConfirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_retrivepwd_2, true, R.string.title_retrive_pwd_set_pwd);

		findView();
		addEvents();
		iniValue();
	}
	
	private void addEvents() {
		btnConfirm.setOnClickListener(btnListener);
		etNewPassword.addTextChangedListener(textWatcher);
		etConfirmNewPassword.addTextChangedListener(textWatcher);
	}

	/**
	 * Builds a new handler for every submit so that only this request's success finishes the
	 * screen with the result.
	 */
	protected void submitResetPwdRequest() {
		mHandler = null;
		mHandler = new MyHandler(this) {
			public void onReturnSuccess(android.os.Message message) {
				super.onReturnSuccess(message);
				Intent backIntent = new Intent();
				// The caller receives the phone and the new plain password through
				// EXTRA_USER_PHONE and EXTRA_USER_PASSWORD.
				backIntent.putExtra(Constants.EXTRA_USER_PHONE, userPhone);
				backIntent.putExtra(Constants.EXTRA_USER_PASSWORD, userNewConfirmPassword);
				setResult(RESULT_OK, backIntent);
				finish();
			};
		};
		
		// httpParams is inherited and reused, so it is cleared first to keep entries from earlier
		// requests out of this one.
		httpParams.clear();
		httpParams.put("mobile", userPhone);
		httpParams.put("mobileCode", userAuthCode);
		// Sends the confirmation value, which checkRetriveValues has already required to match the
		// first field.
		httpParams.put("newPasswd", userNewConfirmPassword);
		httpUtils.connectHttps(mHandler, URLConstants.URL_RESET_PASSWORD, httpParams, HttpBaseResponseModel.class);
	}

	private void iniValue() {
		Intent getIntent = getIntent();
		if (getIntent != null) {
			userName = getIntent.getStringExtra(Constants.EXTRA_USER_NAME);
			userPhone = getIntent.getStringExtra(Constants.EXTRA_USER_PHONE);
			userAuthCode = getIntent.getStringExtra(Constants.EXTRA_USER_AUTHCODE);
		}
	}

	/**
	 * Runs the same ordered checks as registration: non-empty, at least 6 characters, confirmation
	 * non-empty, then equal. Only the first failing field gets an error.
	 */
	private boolean checkRetriveValues() {
		boolean result = false;
		userNewPassword = etNewPassword.getText().toString().trim();
		userNewConfirmPassword = etConfirmNewPassword.getText().toString().trim();
		if (!CommonUtils.checkString(userNewPassword)) {
			etNewPassword.setError(getString(R.string.input_new_password_error));
		} else {
			if (userNewPassword.length() < 6) {
				etNewPassword.setError(getString(R.string.input_login_password_size_error));
			} else {
				if (!CommonUtils.checkString(userNewConfirmPassword)) {
					etConfirmNewPassword.setError(getString(R.string.input_check_password_error));
				} else {
					if (!userNewPassword.equals(userNewConfirmPassword)) {
						etConfirmNewPassword.setError(getString(R.string.input_two_passwords_do_not_match));
					} else {
						result = true;
					}
				}
			}
		}
		return result;
	}

	private boolean checkEmptyEditText() {
		return (CommonUtils.checkString(etNewPassword.getText().toString().trim()) && CommonUtils.checkString(etConfirmNewPassword.getText().toString()
				.trim()));
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Keeps the confirm button enabled only while both trimmed fields pass checkString.
			btnConfirm.setEnabled(checkEmptyEditText());
		}
	};

	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (checkRetriveValues()) {
				submitResetPwdRequest();
			}
		}
	};

	private void findView() {
		etNewPassword = (EditText) findViewById(R.id.set_new_pwd);
		etConfirmNewPassword = (EditText) findViewById(R.id.confirm_new_pwd);
		btnConfirm = (Button) findViewById(R.id.confirm);
	}
}
