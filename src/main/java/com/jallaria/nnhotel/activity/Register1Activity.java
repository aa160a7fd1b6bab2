/*
 * Runs the first step of both registration and password recovery. The purpose comes from an intent
 * extra: 0 means registration, and any other value means recovery. The user asks the server to
 * send an SMS code, and after that request succeeds a 60-second countdown locks the button. The
 * user then submits the phone number and code, with a name only when registering. The server
 * checks the code, and on success this screen opens Register2Activity or RetrivePassword2Activity
 * for result. userName, userPhone and verifyCode are shared fields: the validation and submit
 * steps write them and the success handler reads them. When the next screen returns RESULT_OK,
 * this screen passes that result back and closes.
 */
package com.jallaria.nnhotel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register1Activity extends BaseActivity {
	private Activity mContext;
	
	private EditText etName, etPhone, etVericode;
	private TextView mNameLine;			// 忘记密码的时候不填这个姓名
	private LinearLayout mNameLL;			// 忘记密码的时候不填这个姓名
	private Button btnNextStep;
	private Button btnGetVerifyCode;
	private MyHandler handler;

	private String userName, userPhone, verifyCode;
	/**
	 * The value is fixed in onCreate, and it selects both the "type" request parameter and the
	 * next screen.
	 */
	private int purpose = -1; // 注册(0) or 找回密码(1)
	/**
	 * findView and the validation methods read this flag, so it must be set before findView runs.
	 */
	boolean isForget = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Any value other than 0, including the default -1 for a missing extra, falls into
		// recovery mode.
		if (getIntent().getIntExtra(Constants.EXTRA_PURPOSE, -1) == 0) {
			purpose = 0;
			isForget = false;
			setContentViewWithDefaultTitle(R.layout.activity_register, true, R.string.title_register);
		} else {
			purpose = 1;
			isForget = true;
			setContentViewWithDefaultTitle(R.layout.activity_register, true, R.string.title_retrive_pwd);
		}

		mContext = this;
		// This comes after the purpose branch because findView uses isForget to hide or show the
		// name row.
		findView();
		addEvents();
		try {
			// iniValue creates handler and countDownHandler, which the click handlers and
			// onDestroy depend on later.
			iniValue();
		} catch (Exception e) {}
	}
	
	@Override
	protected void onDestroy() {
		// Removing every pending countdown post stops the runnable from rescheduling itself after
		// the activity is gone.
		countDownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one the success handler uses to launch the next screen. Its
		// RESULT_OK, with any returned data, is passed upward and closes this step too.
		if (resultCode == RESULT_OK && requestCode == 0) {
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void addEvents() {
		btnNextStep.setOnClickListener(btnListener);
		btnGetVerifyCode.setOnClickListener(btnListener);
		etName.addTextChangedListener(textWatcher);
		etPhone.addTextChangedListener(textWatcher);
		etVericode.addTextChangedListener(textWatcher);
	}

	/**
	 * Validates the fields in order: name (skipped in recovery), then phone, then code. It stops
	 * at the first failure, which receives an error, and focus moves forward to the field being
	 * checked so the failing field ends up focused. It also stores userName and userPhone for
	 * goNextStep and the handler. Example: name "Li" with phone "1380013" (7 characters) gives a
	 * size error on the phone field and returns false.
	 */
	private boolean checkSubmitValues() {
		boolean result = false;
		userName = etName.getText().toString().trim();
		userPhone = etPhone.getText().toString().trim();
		String authCode = etVericode.getText().toString().trim();

		etName.requestFocus();;
		if (CommonUtils.checkString(userName) || isForget) {
			etPhone.requestFocus();
			if (!CommonUtils.checkString(userPhone)) {
				etPhone.setError(getString(R.string.input_phone_number_error));
			} else {
				if (userPhone.length() != 11) {
					etPhone.setError(getString(R.string.input_phone_number_size_error));
				} else {
					etVericode.requestFocus();
					if (!CommonUtils.checkString(authCode)) {
						etVericode.setError(getString(R.string.input_checkcode_error));
					} else {
						result = true;
					}
				}
			}
		} else {
			etName.setError(getString(R.string.input_name_error));
		}
		return result;
	}

	/**
	 * Registration needs both a name and a phone, while recovery needs only a phone. Length is not
	 * checked here, so a 5-digit phone still lets the code request go out.
	 */
	private boolean checkEmptyEditText() {
		return ((CommonUtils.checkString(etName.getText().toString().trim()) && CommonUtils.checkString(etPhone.getText().toString().trim())) && !isForget)
				|| ((isForget && CommonUtils.checkString(etPhone.getText().toString().trim())));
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
		}
	};

	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Any exception from building or sending the code request is swallowed here, so the
			// click simply does nothing.
			case R.id.btnGetVerifyCode:
				try {
					getVerifyCode();
				} catch (Exception e) {
				}
				break;
			case R.id.btnNextStep:
				if (checkSubmitValues()) {
					goNextStep(userName, userPhone, etVericode.getText().toString().trim(), purpose);
				}
				break;
			}
		}
	};
	Runnable countdownRunnable;
	private Handler countDownHandler;		// 用于向后台请求验证码的时候 防止用户重复申请验证码
	private void iniValue() {
		etPhone.setText(CommonUtils.getMyCellPhoneNumber());
		hideBottomBar();		// 隐藏下面的导航栏
		
		// Runs after the server accepts the code check. The intent carries the fields set by
		// checkSubmitValues and goNextStep, and request code 0 matches the check in
		// onActivityResult.
		handler = new MyHandler(this) {
			public void onReturnSuccess(android.os.Message message) {
				super.onReturnSuccess(message);
				Intent intent = new Intent();
				intent.putExtra(Constants.EXTRA_USER_NAME, userName);
				intent.putExtra(Constants.EXTRA_USER_PHONE, userPhone);
				intent.putExtra(Constants.EXTRA_USER_AUTHCODE, verifyCode);
				switch (purpose) {
				case 0: // 用户注册
					CommonUtils.goToActivityForResult(mContext, Register2Activity.class, false, 0, intent);
					break;
				case 1: // 找回密码
					CommonUtils.goToActivityForResult(mContext, RetrivePassword2Activity.class, false, 0, intent);
					break;
				}
			};
		};

		countdownRunnable = new CountdownRunnable();
		// arg1 carries the seconds left. Zero restores the button label and enables it, and any
		// other value shows the remaining seconds with the button disabled.
		countDownHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					super.handleMessage(msg);
					if (msg.arg1 == 0) {
						btnGetVerifyCode.setEnabled(true);
						btnGetVerifyCode.setText("获取验证码");
					} else {
						btnGetVerifyCode.setText("剩余" + msg.arg1 + "秒");
						btnGetVerifyCode.setEnabled(false);
					}
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * Counts down from 60. Each run sends the current count and then reposts itself one second
	 * later. A trace gives messages 60, 59, …, 0. Count then reaches -1, and the next run resets
	 * it to 60 without reposting, which ends the chain and readies it for another post.
	 */
	class CountdownRunnable implements Runnable {
		int count = 60;

		@Override
		public void run() {
			try {
				if (count == -1) {
					count = 60;
				} else {
					Message.obtain(countDownHandler, 0, count--, 0).sendToTarget();
					countDownHandler.postDelayed(countdownRunnable, 1000);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Only starts when checkEmptyEditText passes. A fresh mHandler starts the countdown only after
	 * the send-code request succeeds, so a failed request leaves the button usable.
	 */
	private void getVerifyCode() {
		if (checkEmptyEditText()) {
			mHandler = null;
			mHandler = new MyHandler(this) {
				public void onReturnSuccess(android.os.Message message) {
					super.onReturnSuccess(message);
					countDownHandler.post(countdownRunnable);
				};
			};
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("mobile", etPhone.getText().toString().trim());
			switch (purpose) {
			case 0:
				param.put("type", "userReg");
				break;
			case 1:
				param.put("type", "passwd");
				break;
			}
			httpUtils.connectHttps(mHandler, URLConstants.URL_SEND_SMS_CODE, param, HttpBaseResponseModel.class);
		} else {
			if (isForget) {
				MyToast.showToast(mContext, "手机填写不符要求");
			} else {
				MyToast.showToast(mContext, "姓名或者手机填写不符要求");
			}
		}
	}

	/**
	 * Stores the code in a field because the success handler puts it into the next screen's
	 * intent. In recovery the name field is hidden, so whatever it holds is sent as userName.
	 */
	private void goNextStep(String name, String phone, String verifyCode, int purpose) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userName", "" + name);
		param.put("mobile", phone);
		param.put("code", verifyCode);
		this.verifyCode = verifyCode;
		
		if (purpose == 0) {
			param.put("type", "userReg");
		} else {
			param.put("type", "passwd");
		}
		httpUtils.connectHttps(handler, URLConstants.URL_CHECK_MOBILE_CODE, param, HttpBaseResponseModel.class);
	}

	private void findView() {
		etName = (EditText) findViewById(R.id.InputYourName);
		mNameLL = (LinearLayout) findViewById(R.id.name_ll);
		mNameLine = (TextView) findViewById(R.id.name_line);
		
		if (isForget) {
			mNameLL.setVisibility(View.GONE);
			mNameLine.setVisibility(View.GONE);
		} else {
			mNameLL.setVisibility(View.VISIBLE);
			mNameLine.setVisibility(View.VISIBLE);
		}
		
		etPhone = (EditText) findViewById(R.id.InputPhoneNumber);
		etVericode = (EditText) findViewById(R.id.InputVerifyCode);
		btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
		btnNextStep = (Button) findViewById(R.id.btnNextStep);
	}

	/**
	 * For each PDU in the "pdus" extra, this builds an SmsMessage and pulls the first six-digit
	 * code from its body. The code goes into the code field only when the sender address passes
	 * checkString.
	 */
	class GetVerificationCodeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || !Constants.ACTION_RECEIVE_SMS.equals(intent.getAction())) {
				return;
			} else {
				Bundle bundle = intent.getExtras();
				Object msgs[] = (Object[]) bundle.get("pdus");
				for (Object pdu : msgs) {
					SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
					smsMessage.getOriginatingAddress();
					String sender = smsMessage.getDisplayOriginatingAddress();
					String content = smsMessage.getDisplayMessageBody();
					if (CommonUtils.checkString(sender)) {
						String code = patternCode(content);
						if (CommonUtils.checkString(code)) {
							etVericode.setText(code);
						}
					}
				}
			}
		}
	}

	/**
	 * Matches exactly six digits that have no digit on either side. For example, "code 123456 ok"
	 * yields "123456", while "1234567" yields nothing.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

	/**
	 * Returns null for empty content or when nothing matches, otherwise the first match. The
	 * pattern is compiled again on every call.
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent))
			return null;
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		return matcher.find() ? matcher.group() : null;
	}
}
