/*
 * Step two of changing the bound mobile number: the user enters a new number, requests a code for
 * it, and submits both along with the old number and code passed from step one. The get-code
 * button needs a new number, and once the server accepts the request it starts the same 60-second
 * button countdown as step one. Submitting needs both fields filled and a new number that differs
 * from the old one. On success, the new number is written to app.member, the cached mine data and
 * the stored preferences, a refresh broadcast is sent, and the activity ends with RESULT_OK, which
 * makes step one finish.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.FragmentCache;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.model.MessageResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.HashMap;

/**
 * 绑定手机号码的activity第二步
 */
public class EditMobile2Activity extends BaseActivity {

	EditText etNewPhoneNum;
	EditText etNewPhoneVerifyCode;
	Button btnEditMobile;
	Button btnGetVerifyCode;

	/**
	 * These are empty by default so that oldPhoneNum.equals in the click handler is not called on
	 * null when the intent lacks the extra.
	 */
	String oldPhoneNum = "";
	String oldPhoneVerifyCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_edit_mobile_num2,
				true, R.string.title_edit_mobile_num);
		findView();
		iniValue();
		addEvent();

	}

	@Override
	protected void onDestroy() {
		countDownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void iniValue() {
		Intent getIntent = getIntent();
		// Both values are read only when the old-number extra is present; otherwise the empty
		// defaults stay.
		if (getIntent != null
				&& getIntent.hasExtra(Constants.EXTRA_OLD_MOBILE_NUM)) {
			oldPhoneNum = getIntent
					.getStringExtra(Constants.EXTRA_OLD_MOBILE_NUM);
			oldPhoneVerifyCode = getIntent
					.getStringExtra(Constants.EXTRA_OLD_MOBILE_VERIFY_CODE);
		}

	}

	private void addEvent() {
		btnEditMobile.setOnClickListener(btnListener);
		btnGetVerifyCode.setOnClickListener(btnListener);

	}

	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnGetVerifyCode:
				if (CommonUtils.checkString(etNewPhoneNum.getText().toString()
						.trim()))
					webGetVerifyCode();
				else
					MyToast.showToast(baseContext,
							R.string.input_new_phone_number_hint);
				break;
			case R.id.btnEditMobile:
				// A missing number or a missing code both show the new-number hint. If the trimmed
				// new number equals oldPhoneNum, the input_two_mobiles_do_not_match toast is shown
				// and no request is sent.
				if (!CommonUtils.checkString(etNewPhoneNum.getText().toString()
						.trim())
						|| !CommonUtils.checkString(etNewPhoneVerifyCode
								.getText().toString().trim())) {
					MyToast.showToast(baseContext,
							R.string.input_new_phone_number_hint);
				} else if (!oldPhoneNum.equals(etNewPhoneNum.getText().toString()
								.trim()))
					webModifyMobile();
				else
					MyToast.showToast(baseContext, R.string.input_two_mobiles_do_not_match);
				break;
			default:
				break;
			}

		}
	};
	/**
	 * This is created at construction, as countDownHandler below is, so both fields are set before
	 * any run posts to the handler.
	 */
	Runnable countdownRunnable = new CountdownRunnable();

	/** <h2>获取验证码</h2> */
	private void webGetVerifyCode() {
		mHandler = null;
		mHandler = new MyHandler(this) {
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				countDownHandler.post(countdownRunnable);
			}
		};
		HashMap<String, String> param = new HashMap<String, String>();
		// The number is read from the field when the code is requested, and webModifyMobile reads
		// the field again when the user submits.
		param.put("mobile", etNewPhoneNum.getText().toString().trim());
		param.put("type", "modMobile");
		httpUtils.connectHttps(mHandler,
				URLConstants.URL_SEND_SMS_CODE, param,
				HttpBaseResponseModel.class);
	}

	/** <h2>修改绑定的手机号码</h2> */
	private void webModifyMobile() {
		// httpParams is shared through the base class, so it is cleared first to drop keys from
		// earlier requests.
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("oldMobile", oldPhoneNum);
		httpParams.put("oldMobileCode", oldPhoneVerifyCode);
		httpParams.put("newMobile", etNewPhoneNum.getText().toString().trim());
		httpParams.put("newMobileCode",etNewPhoneVerifyCode.getText().toString().trim());
		mHandler = null;
		mHandler = new MyHandler(baseContext) {
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				// The number is read from the field again when the response arrives, and that
				// value is the one stored everywhere below.
				final String newMobile = etNewPhoneNum.getText().toString().trim();
				app.member.setMobile(newMobile);
				FragmentCache.mineCache.setMobile(newMobile);
				// The number is encoded with DESUtils before it is saved to preferences.
				SharedPreferrdUtils.saveUserCellPhone(DESUtils.encode(newMobile));
				sendBroadcast(new Intent(Constants.INTENT_ACTION_REFRESH_MOBILE));
				// resultOK gives the result that step one's onActivityResult waits for before
				// closing itself.
				EditMobile2Activity.this.resultOK(null);
			}

			@Override
			public void onReturnNull() {
				super.onReturnNull();
			}
		};
		httpUtils.connectHttps(mHandler,
				URLConstants.URL_MODIFY_USER_MOBILE_NUM, httpParams,
				MessageResponseModel.class);
	}

	/**
	 * The handler is created with the activity rather than in a setup method, so onDestroy can
	 * remove its callbacks even if no code was ever requested.
	 */
	private Handler countDownHandler = new Handler() {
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

	/**
	 * This is the same countdown as in step one. The messages carry 60 down to 0, after which
	 * count sits at -1, and the following run resets it to 60 without reposting, which ends the
	 * loop.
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
		btnEditMobile = (Button) findViewById(R.id.btnEditMobile);
		btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
		etNewPhoneNum = (EditText) findViewById(R.id.InputNewPhoneNumber);
		etNewPhoneVerifyCode = (EditText) findViewById(R.id.InputNewVerifyCode);
	}
}
