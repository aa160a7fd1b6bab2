/*
 * Runs the member login screen. Tapping login validates the phone and password and posts them over
 * HTTPS; the success handler fills the shared UserModel and FragmentCache, stores the phone and
 * password in preferences after passing them through DESUtils.encode, broadcasts the login-success
 * action and closes the screen. Register and forgot-password both open Register1Activity with a
 * different purpose extra. A successful registration returns to onActivityResult, which also
 * closes this screen. The member id from a successful login is written to preferences again in
 * onDestroy.
 */
package com.jallaria.nnhotel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.FragmentCache;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.UserLoginResponseModel;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.widget.MyHandler;

public class LoginActivity extends BaseActivity {
	private Button btnLogin;
	private TextView tvForgetPwd;
	private TextView tvRegister;
	private EditText etCellPhone;
	private EditText etPassword;

	private Activity mActivity;
	/**
	 * Stays null until a login succeeds; onDestroy reads it to decide whether there is a member id
	 * to persist.
	 */
	String pmsMemberId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_login, true,
				R.string.title_login);
		mActivity = this;
		findView();
		addEvents();
		hideRightBtn();

		iniValue();


	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		// Only a value CommonUtils.checkString accepts is saved, so leaving without logging in
		// writes nothing.
		if(CommonUtils.checkString(pmsMemberId)){
			SharedPreferrdUtils.savePmsMemberId(pmsMemberId);
		}

		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyToast.debbugToast(baseContext, "按下返回键");
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 隐藏软键盘。
	 */
	@SuppressWarnings("unused")
	private void hideKeyboard2() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 0 is only used for the registration screen, so a successful registration
		// also finishes login. Forgot-password is started without a result and never reaches this
		// branch.
		if (resultCode == RESULT_OK && requestCode == 0) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void iniValue() {
		// The caller's flag is kept and later forwarded unchanged in the login-success broadcast.
		isNeedSwitchMineMain = getIntent().getBooleanExtra(
				Constants.EXTRA_IS_NEED_SWITCH_MINE_MAIN, false);

		SharedPreferrdUtils.getAutoLoginStatus();
		try {
				// Pre-fills the phone field with the number CommonUtils.getMyCellPhoneNumber
				// returns.
				etCellPhone.setText(CommonUtils
						.getMyCellPhoneNumber());
				// The keyboard request is delayed 100 ms so it runs after the field has been laid
				// out and can take input.
				etCellPhone.postDelayed(new Runnable(){
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager)
								LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(etCellPhone, InputMethodManager.SHOW_FORCED);
					}
				}, 100);
		} catch (Exception e) {
		}

	}
	
	/**
	 * userPhoneNum and userPassword are set by checkLoginValues; the password text watcher also
	 * overwrites userPassword on every edit, without trimming.
	 */
	String userPhoneNum;
	private String userPassword;
	boolean isNeedSwitchMineMain = false;
	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.forget_pwd:
				// Both links open the same activity: EXTRA_PURPOSE 1 for forgot-password, 0 for
				// registration.
				Intent intent = new Intent(mActivity, Register1Activity.class);
				intent.putExtra(Constants.EXTRA_PURPOSE, 1);
				startActivity(intent);
				break;
			case R.id.register:
				Intent intent2 = new Intent(mActivity, Register1Activity.class);
				intent2.putExtra(Constants.EXTRA_PURPOSE, 0);
				startActivityForResult(intent2, 0);
				break;
			case R.id.btn_login:

				// Login is only called after validation, with the trimmed values that
				// checkLoginValues just stored.
				if (checkLoginValues()) {
					Login(userPhoneNum, userPassword);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * A new MyHandler replaces mHandler on each call, so the response of this request is handled
	 * by the callback built here.
	 */
	protected void Login(String phone, String password) {

		mHandler = null;
		mHandler = new MyHandler(this){

			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				UserLoginResponseModel response = (UserLoginResponseModel)message.obj;

				// The whole response object is cached for other screens, separately from the
				// fields copied into UserModel below.
				FragmentCache.mineCache = response;
				//设置全局member
				UserModel user = ApplicationData.getInstance().member;
				user.isLoggedOn = true;
				pmsMemberId = response.getPMSMemberID();
				user.setPmsMemberId(pmsMemberId);
				user.setMobile(response.getMobile());
				//保存编码后的手机号到 本地
				SharedPreferrdUtils.saveUserCellPhone(DESUtils.encode(response.getMobile()));
				// Saves the userPassword field, not the parameter; it still holds the value sent
				// unless the field was edited after tapping login.
				SharedPreferrdUtils.saveUserPassword(DESUtils.encode(userPassword));
				
				Log.i("LoginActivity", "保存加密后的手机到本地="+DESUtils.encode(response.getMobile()));
				user.setCouponNum(response.getCouponNum());
				user.setIDCardNum(response.getIDCardNum());
				user.setIntegral(response.getIntegral());
				user.setMail(response.getMail());
				user.setMemberLevel(response.getMemberLevel());
				user.setMemberLevelName(response.getMemberLevelName());
				user.setStoreAmount(response.getStoreAmount());
				user.setUserName(response.getName());

				user.setBindPMS(response.isBindPMS());

				// Saves the member id through a second helper that also receives the application's
				// pushAgent.
				SharedPreferrdUtils.savePMSMemberID(response.getPMSMemberID(), app.pushAgent);

				Log.i("user.toString()", "user.toString()="+user.toString());

				String loginMsg = response.getLoginMessage();
				// A non-empty login message is left in a static field on CommonUtils instead of
				// being shown here.
				if(CommonUtils.checkString(loginMsg)){
					CommonUtils.showLoginMsgDialog = loginMsg;
				}
				// Reset before the broadcast goes out, so receivers already see it false.
				HomeBaseActivity.needRefreshCacheUserInfo = false;
				Intent broadIntent = new Intent(Constants.INTENT_ACTION_LOGIN_SUCCESS);
				broadIntent.putExtra(Constants.EXTRA_IS_NEED_SWITCH_MINE_MAIN, isNeedSwitchMineMain);
				LoginActivity.this.sendBroadcast(broadIntent);

				// The keyboard is hidden before finish so it does not stay open over the next
				// screen.
				hideKeyboard();
				finish();
			}
		};

		// httpParams is shared with other requests, so it is cleared first to drop stale keys.
		httpParams.clear();
		httpParams.put("loginName", phone);
		httpParams.put("passwd", password);
		httpParams.put("channel", "android");
		// The version number is turned into a string by concatenating it with an empty string.
		httpParams.put("version", CommonUtils.getCurrentVersion(mActivity)+"");
		httpParams.put("loginType", "0");
		httpUtils.connectHttps(mHandler, URLConstants.URL_USER_LOGIN, httpParams, UserLoginResponseModel.class);
	}
	private CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			SharedPreferrdUtils.saveAutoLoginStatus(isChecked);
		}
	};
	private void addEvents() {
		tvForgetPwd.setOnClickListener(btnListener);
		tvRegister.setOnClickListener(btnListener);
		btnLogin.setOnClickListener(btnListener);
		// Only the password controls the login button: it is enabled whenever the current text
		// passes CommonUtils.checkString. An empty phone is caught later by checkLoginValues.
		etPassword.addTextChangedListener(new TextWatcher() {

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
				userPassword = s.toString();
				btnLogin.setEnabled(CommonUtils.checkString(userPassword));
			}
		});
	}

	private void findView() {
		etCellPhone=(EditText) findViewById(R.id.InputPhoneNumber);
		etPassword=(EditText) findViewById(R.id.InputLoginPassword);
		btnLogin=(Button) findViewById(R.id.btn_login);
		tvRegister=(TextView) findViewById(R.id.register);
		tvForgetPwd=(TextView) findViewById(R.id.forget_pwd);

		// Each link's existing label is wrapped in <u> tags and parsed with Html.fromHtml so it is
		// shown underlined.
		tvForgetPwd.setText(Html.fromHtml("<u>"
				+ tvForgetPwd.getText().toString() + "</u>"));
		tvRegister.setText(Html.fromHtml("<u>"
				+ tvRegister.getText().toString() + "</u>"));
	}
	/**
	 * Checks run in order and stop at the first failure, which gets an error on that field. For
	 * example, a password of " 12345 " trims to 5 characters, so it fails the six-character
	 * minimum even though it is non-empty.
	 */
	private boolean checkLoginValues() {
		userPhoneNum = etCellPhone.getText().toString().trim();
		userPassword = etPassword.getText().toString().trim();
		boolean isOk = false;
		if (!CommonUtils.checkString(userPhoneNum)) {
			etCellPhone.setError(getString(R.string.input_phone_number_error));
		} else if (!CommonUtils.checkString(userPassword)) {
			etPassword.setError(getString(R.string.input_login_password_error));
		} else if (userPassword.length() < 6) {
			etPassword
					.setError(getString(R.string.input_login_password_size_error));
		} else {
			isOk = true;
		}
		return isOk;
	}
}
