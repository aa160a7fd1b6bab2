/*
 * Sets the password in the last registration step. Register1Activity passes the name, phone and
 * SMS code as intent extras. Once both password fields are non-empty and checkRegisterValues
 * passes, the activity posts a registration request. On success it copies the response into the
 * shared member object and saves the phone and password through DESUtils.encode and
 * SharedPreferrdUtils. It then broadcasts a login-success action and returns RESULT_OK, which
 * makes Register1Activity close as well.
 */
package com.jallaria.nnhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.FragmentCache;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.UserLoginResponseModel;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册的时候的设置密码
 */

public class Register2Activity extends BaseActivity {
	private Activity mActivity;
	private EditText etPassword;
	private EditText etConfirmPassword;
	private Button btnFinishRegister;

	String userName;
	String userPhone;
	String userAuthCode;
	String userPassword;
	String userConfirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_register_pwd, true, R.string.title_reg_pwd);

		mActivity = this;
		findView();
		addEvents();
		iniValue();
	}
	
	/**
	 * Any extra that is missing stays null and is sent as-is in the registration parameters.
	 */
	private void iniValue() {
		Intent getIntent = getIntent();
		if (getIntent != null) {
			userName = getIntent.getStringExtra(Constants.EXTRA_USER_NAME);
			userPhone = getIntent.getStringExtra(Constants.EXTRA_USER_PHONE);
			userAuthCode = getIntent.getStringExtra(Constants.EXTRA_USER_AUTHCODE);
		}
	}

	private void addEvents() {
		etConfirmPassword.addTextChangedListener(textWatcher);
		etPassword.addTextChangedListener(textWatcher);
		btnFinishRegister.setOnClickListener(btnListener);
	}

	/**
	 * A new HttpUtils and MyHandler are built on every submit, replacing the inherited fields so
	 * that an earlier handler does not receive this response.
	 */
	private void registering() {
		httpUtils = null;
		mHandler = null;
		mHandler = new MyHandler(this) {
			public void onReturnSuccess(android.os.Message message) {
				super.onReturnSuccess(message);
				Log.i(tag, "=注册成功");
				// The cast holds because UserLoginResponseModel.class is the response type passed
				// to connectHttps below.
				UserLoginResponseModel response = (UserLoginResponseModel) message.obj;
				FragmentCache.mineCache = response;
				// This is the shared member instance, changed in place so other screens see the
				// logged-in state and profile fields without reloading.
				UserModel user = ApplicationData.getInstance().member;
				user.isLoggedOn = true;
				String pmsMemberId = response.getPMSMemberID();
				user.setPmsMemberId(pmsMemberId);
				user.setMobile(response.getMobile());
				SharedPreferrdUtils.saveUserCellPhone(DESUtils.encode(response.getMobile()));
				// This saves the password typed here, not a value from the response.
				SharedPreferrdUtils.saveUserPassword(DESUtils.encode(userPassword));
				Log.i("LoginActivity", "保存加密后的手机到本地=" + DESUtils.encode(response.getMobile()));

				user.setCouponNum(response.getCouponNum());
				user.setIDCardNum(response.getIDCardNum());
				user.setIntegral(response.getIntegral());
				user.setMail(response.getMail());
				user.setMemberLevel(response.getMemberLevel());
				user.setMemberLevelName(response.getMemberLevelName());
				user.setStoreAmount(response.getStoreAmount());
				user.setUserName(response.getName());
				user.setBindPMS(response.isBindPMS());

				// Stores the member ID along with app.pushAgent, which is inherited from the base
				// activity.
				SharedPreferrdUtils.savePMSMemberID(response.getPMSMemberID(), app.pushAgent);
				Log.i("user.toString()", "user.toString()=" + user.toString());
				String loginMsg = response.getLoginMessage();
				if (CommonUtils.checkString(loginMsg)) {
					// The login message is only stashed in a static field, so it is shown later
					// rather than by this screen.
					CommonUtils.showLoginMsgDialog = loginMsg;
				}
				HomeBaseActivity.needRefreshCacheUserInfo = false;
				sendBroadcast(new Intent(Constants.INTENT_ACTION_LOGIN_SUCCESS));
				// RESULT_OK with no data: Register1Activity forwards this and finishes in turn.
				setResult(RESULT_OK);
				finish();
			}
		};

		httpUtils = new HttpUtils();
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobileCode", userAuthCode);
		param.put("userName", userName);
		param.put("mobile", userPhone);
		// This sends the confirmation field, which checkRegisterValues has already required to
		// equal the password.
		param.put("passwd", userConfirmPassword);
		param.put("channel", "android");
		param.put("version", CommonUtils.getCurrentVersion(baseContext));
		
		httpUtils.connectHttps(mHandler, URLConstants.URL_USER_REGISTER, param, UserLoginResponseModel.class);
	}

	/**
	 * Checks in order: password non-empty, at least 6 characters after trimming, confirmation
	 * non-empty, then both equal. Only the first failure is flagged. Example: "abc12" gets the
	 * size error, and the confirmation field is not checked at all.
	 */
	private boolean checkRegisterValues() {
		boolean result = false;
		userPassword = etPassword.getText().toString().trim();
		userConfirmPassword = etConfirmPassword.getText().toString().trim();
		if (!CommonUtils.checkString(userPassword)) {
			etPassword.setError(getString(R.string.input_new_password_error));
		} else {
			if (userPassword.length() < 6) {
				etPassword.setError(getString(R.string.input_login_password_size_error));
			} else {
				if (!CommonUtils.checkString(userConfirmPassword)) {
					etConfirmPassword.setError(getString(R.string.input_check_password_error));
				} else {
					if (!userPassword.equals(userConfirmPassword)) {
						etConfirmPassword.setError(getString(R.string.input_two_passwords_do_not_match));
					} else {
						result = true;
					}
				}
			}
		}
		return result;
	}

	private boolean checkEmptyEditText() {
		return (CommonUtils.checkString(etPassword.getText().toString().trim()) && CommonUtils.checkString(etConfirmPassword.getText().toString()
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
			// The button is re-enabled only when both trimmed fields pass checkString. Full
			// validation still waits for the click.
			btnFinishRegister.setEnabled(checkEmptyEditText());
		}
	};

	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (checkRegisterValues()) {
				registering();
			}
		}
	};

	private void findView() {
		etPassword = (EditText) findViewById(R.id.set_pwd);
		etConfirmPassword = (EditText) findViewById(R.id.confirm_pwd);
		btnFinishRegister = (Button) findViewById(R.id.finish_register);
	}

	private String tag = "RegisterActivity2";
}
