/*
 * Step one of changing the bound mobile number: it checks that the user still controls the current
 * number. The current number is shown from app.member. The get-code button asks the server to text
 * a code to that number and, once the request succeeds, starts a one-second countdown that keeps
 * the button disabled. The next button sends the typed code for checking. When the check passes,
 * EditMobile2Activity opens for a result, carrying the old number and code, and a RESULT_OK back
 * from it closes this screen too.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号码的activity第一步，即验证原手机号码
 * 
 */
public class EditMobile1Activity extends BaseActivity {

	EditText etOldPhoneVericode;
	Button btnNextStep;
	Button btnGetVerifyCode;

	TextView tvOldPhone;

	String mobileString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_edit_mobile_number,
				true, R.string.title_edit_mobile_num);
		mobileString = app.member.getMobile();
		findView();
		valueToView();
		addEvents();
	}

	@Override
	protected void onDestroy() {
		// Stops the pending countdown ticks so the runnable no longer touches the button after the
		// activity is gone. countDownHandler is created in valueToView during onCreate, so it is
		// set by this point.
		countDownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	/** <h2>验证老手机的验证码是否正确</h2> */
	private void webGoNextStep(String verifyCode) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userName", app.member.getUserName());
		param.put("mobile", tvOldPhone.getText().toString().trim());
		param.put("code", verifyCode);
		// This uses the same type value that getVerifyCode sends when it requests the code.
		param.put("type", "modMobile");
		mHandler = null;
		mHandler = new MyHandler(this) {
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				Intent goIntent = new Intent();
				goIntent.putExtra(Constants.EXTRA_OLD_MOBILE_NUM, tvOldPhone
						.getText().toString().trim());
				goIntent.putExtra(Constants.EXTRA_OLD_MOBILE_VERIFY_CODE,
						etOldPhoneVericode.getText().toString().trim());
				// Request code 1 is not checked in onActivityResult; only the result code matters
				// there.
				CommonUtils.goToActivityForResult(baseContext,
						EditMobile2Activity.class, false, 1, goIntent);
			}
		};
		httpUtils.connectHttps(mHandler,
				URLConstants.URL_CHECK_MOBILE_CODE, param,
				HttpBaseResponseModel.class);
	}

	private void getVerifyCode() {
		mHandler = null;
		mHandler = new MyHandler(this) {
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				// The countdown starts only after the server accepts the SMS request, so a failed
				// request leaves the button as it was.
				countDownHandler.post(countdownRunnable);
			}
		};
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mobile", tvOldPhone.getText().toString().trim());
		param.put("type", "modMobile");
		httpUtils.connectHttps(mHandler,
				URLConstants.URL_SEND_SMS_CODE, param,
				HttpBaseResponseModel.class);
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// EditMobile2Activity returns RESULT_OK after the number has changed, so this step closes
		// as well. Any other result keeps the user here.
		if (RESULT_OK == resultCode) {
			finish();
		}
	}

	private void addEvents() {
		btnGetVerifyCode.setOnClickListener(btnListener);
		btnNextStep.setOnClickListener(btnListener);
	}

	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnGetVerifyCode:
				getVerifyCode();
				break;
			case R.id.btnNextStep:
				// When checkString rejects the typed code, nothing is sent and no message is
				// shown.
				if (CommonUtils.checkString(etOldPhoneVericode.getText()
						.toString().trim()))
					webGoNextStep(etOldPhoneVericode.getText().toString()
							.trim());
				break;
			default:
				break;
			}
		}
	};


	private void valueToView() {
		// 得到用户的当前手机号
		tvOldPhone.setText(app.member.getMobile());

		countdownRunnable = new CountdownRunnable();
		// arg1 carries the seconds left. A value of 0 restores the button text and enables the
		// button; any other value shows the remaining seconds and keeps the button disabled.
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

	Runnable countdownRunnable;
	private Handler countDownHandler;

	/**
	 * Each run sends the current count, decrements it and reschedules itself one second later.
	 * Trace: the messages carry 60, 59 down to 0, so the button is enabled again 60 seconds after
	 * the first tick. That last run leaves count at -1, and the next run resets it to 60 without
	 * rescheduling, which ends the loop and readies it for another request.
	 */
	class CountdownRunnable implements Runnable {
		int count = 60;

		@Override
		public void run() {
			try {
				if (count == -1) {
					count = 60;
				} else {
					Message.obtain(countDownHandler, 0, count--, 0)
							.sendToTarget();
					countDownHandler.postDelayed(countdownRunnable, 1000);
				}
			} catch (Exception e) {
			}
		}
	}

	private void findView() {
		tvOldPhone = (TextView) findViewById(R.id.InputOldPhoneNumber);
		etOldPhoneVericode = (EditText) findViewById(R.id.InputOldVerifyCode);
		btnNextStep = (Button) findViewById(R.id.btnNextStep);
		btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
	}
}
