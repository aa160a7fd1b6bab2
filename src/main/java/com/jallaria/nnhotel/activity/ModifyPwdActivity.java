/*
 * Lets a logged-in member change their password. The confirm button is enabled only while the old
 * and new fields are non-empty. Tapping it checks lengths and that the new password and its
 * confirmation match, then sends the member id with both passwords over HTTPS. On success, the new
 * password is passed through DESUtils.encode, stored in preferences, and the screen closes.
 */
package com.jallaria.nnhotel.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.widget.MyHandler;

public class ModifyPwdActivity extends BaseActivity {
	String oldPassword;
	String newPassword;
	String confirmNewPwd;

	Button btnConfirm;

	EditText etOldPwd;
	EditText etNewPwd;
	EditText etConfirmNewPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_modify_password,
				true, R.string.title_modify_pwd);
		findView();
		addEvent();
	}

	/**
	 * Builds a fresh handler for this request. Its success path skips the super call and only
	 * saves the new password and finishes.
	 */
	protected void modifyPassword() {
		mHandler = null;
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message message) {
				// Stores newPassword as read at the last validation, so the saved value matches
				// the one sent.
				SharedPreferrdUtils.saveUserPassword(DESUtils.encode(newPassword));
				finish();
			}
		};

		httpParams.clear();
		// The member is identified by the PMS member id held on app.member.
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID,app.member.getPmsMemberId());
		httpParams.put("oldPasswd", oldPassword);
		httpParams.put("newPasswd", newPassword);
		httpUtils.connectHttps(mHandler, URLConstants.URL_MODIFY_PASSWORD,httpParams, HttpBaseResponseModel.class);

	}

	/**
	 * Reads all three fields trimmed and rejects the first that fails, focusing it and setting its
	 * error. For example, old "abcdef", new "123456", confirm "123457" passes both length checks
	 * but fails the match check.
	 */
	private boolean checkModifyPwdValues() {
		oldPassword = etOldPwd.getText().toString().trim();
		newPassword = etNewPwd.getText().toString().trim();
		confirmNewPwd = etConfirmNewPwd.getText().toString().trim();
		boolean isOk = false;
		if (oldPassword.length() < 6) {
			etOldPwd.requestFocus();
			etOldPwd
					.setError(getString(R.string.input_login_password_size_error));
		} else if (newPassword.length() < 6) {
			etNewPwd.requestFocus();
			etNewPwd
					.setError(getString(R.string.input_login_password_size_error));
		} else if (!newPassword.equals(confirmNewPwd)) {
			etConfirmNewPwd.requestFocus();
			etConfirmNewPwd
					.setError(getString(R.string.input_two_passwords_do_not_match));
		} else {
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Confirmation is not checked here, so the button can be enabled with an empty confirmation;
	 * the mismatch is reported on click.
	 */
	private boolean checkEmptyEditText() {
		String oldPwd = etOldPwd.getText().toString().trim();
		String newPasswd = etNewPwd.getText().toString().trim();
		return CommonUtils.checkString(oldPwd)&&CommonUtils.checkString(newPasswd);

	}

	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (checkModifyPwdValues()) {

				modifyPassword();

			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Re-evaluated after every edit of the two watched fields.
			btnConfirm.setEnabled(checkEmptyEditText());
		}
	};

	private void addEvent() {

		btnConfirm.setOnClickListener(btnListener);
		// The confirmation field has no watcher, so editing it alone never changes the button
		// state.
		etOldPwd.addTextChangedListener(textWatcher);
		etNewPwd.addTextChangedListener(textWatcher);
	}

	private void findView() {

		etOldPwd = (EditText) findViewById(R.id.etinputoldpwd);
		etNewPwd = (EditText) findViewById(R.id.etinputnewpwd);
		etConfirmNewPwd = (EditText) findViewById(R.id.etconfirmnewpwd);

		btnConfirm = (Button) findViewById(R.id.confirm);

	}

}
