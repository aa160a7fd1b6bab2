/*
 * Shows the member's profile from app.member and lets the user edit the name, ID number and mail
 * address in place. The top-right button switches between an edit icon and a save text button
 * through enableEdit, which also enables or disables the fields. Save sends a modify request only
 * when a field differs from app.member. On success, the new values are copied into app.member and
 * FragmentCache.mineCache, and a broadcast is sent so other screens can refresh the user name. A
 * receiver refreshes the mobile number shown when a mobile change is broadcast, and tapping the
 * phone row opens one of two mobile-edit screens.
 */
package com.jallaria.nnhotel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.FragmentCache;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.MessageResponseModel;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.widget.MyHandler;

/**<p>描述：用户个人资料展示界面<p>
 ***/
public class MyProfileActivity extends BaseActivity {
	EditText etUserName, etIdNum, etMail;
	TextView tvMobile;
	TextView tvMemLevel;
	LinearLayout llLevel;
	ImageView ivChaName, ivChaIDNum;
	/**
	 * Static reference set in onCreate and cleared in onDestroy, so it is null whenever no
	 * instance exists.
	 */
	public static MyProfileActivity instance;
	//更换号码时候，切换页面需要
	LinearLayout llPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentViewWithDefaultTitle(R.layout.activity_my_profile,true,R.string.title_my_profile);
		instance = this;
		findView();
		valueToView();
		addEvent();
		// The screen starts read-only, with the clear icons hidden and the edit icon in the title
		// bar.
		enableEdit(false);
		registerReceiver();
	}
	@Override
	protected void onDestroy() {
		instance = null;
		// Registered in onCreate through registerReceiver(), so the receiver exists here for the
		// whole lifetime of the activity.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
	private void registerReceiver() {
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter(Constants.INTENT_ACTION_REFRESH_MOBILE);
		this.registerReceiver(refreshReceiver, filter );
	}
	RefreshReceiver refreshReceiver;
	 class RefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is not checked; only INTENT_ACTION_REFRESH_MOBILE is in the filter, and
			// the number is read again from app.member rather than from the intent.
			if(tvMobile!=null){
				tvMobile.setText(app.member.getMobile());
			}
		}
	}
	private void enableEdit(boolean b) {
		etIdNum.setEnabled(b);
		etMail.setEnabled(b);
		etUserName.setEnabled(b);
		if(b){
			ivChaIDNum.setVisibility(View.VISIBLE);
			ivChaName.setVisibility(View.VISIBLE);
			// In edit mode, the title button becomes a save text button with saveListener; leaving
			// edit mode puts the edit icon and rightListener back.
			this.setRightTextButton(getString(R.string.save), saveListener);
			this.setRightTextButtonTextSize(20);
			//获得焦点弹出键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
			// The keyboard is requested for the view that currently has focus.
			imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);   
		}else{
			ivChaIDNum.setVisibility(View.GONE);
			ivChaName.setVisibility(View.GONE);
			this.setRightButton(R.drawable.icc_edit_personal_data, rightListener);
		}
	}
	View.OnClickListener rightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			enableEdit(true);
		}
	};
	View.OnClickListener saveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String name = etUserName.getText().toString().trim();
			String idnum = etIdNum.getText().toString().trim();
			// A request is sent only if at least one field changed; for example, if only the mail
			// text differs from app.member.getMail(), the request is sent, and if nothing differs
			// the screen just returns to read-only.
			if(!app.member.getUserName().equals(name) || !idnum.equals(app.member.getIDCardNum())
					|| !etMail.getText().toString().trim().equals(app.member.getMail())){
				webModifyPersonalData(name,idnum);
			}else{
				enableEdit(false);
			}
		}
	};
	private void webModifyPersonalData(final String name, final String idnum) {
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, ApplicationData.getInstance().member.getPmsMemberId());
		// The request carries the stored password after DESUtils.decode, together with the member
		// id and the edited values.
		httpParams.put("passwd", DESUtils.decode(SharedPreferrdUtils.getUserPassword()));
		httpParams.put("userName", name);
		httpParams.put("sfzh", idnum);
		httpParams.put("mail", etMail.getText().toString().trim());
		mHandler = null;
		mHandler = new MyHandler(baseContext) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);	
				MessageResponseModel body = (MessageResponseModel) msg.obj;
				MyToast.showToast(baseContext, body.getMessage());
				// The server's message is shown first, then edit mode ends, before the local
				// copies are updated.
				enableEdit(false);
				//更新应用中保存的账号信息
				UserModel user = app.member;
				// The saved values are read again from the fields rather than taken from the name
				// and idnum arguments.
				user.setUserName(etUserName.getText().toString().trim());
				user.setIDCardNum(etIdNum.getText().toString().trim());
				user.setMail(etMail.getText().toString().trim());
				// The cached profile is updated only when it exists.
				if(FragmentCache.mineCache!=null){
					FragmentCache.mineCache.setName(etUserName.getText().toString().trim());
					FragmentCache.mineCache.setIDCardNum(etIdNum.getText().toString().trim());
					FragmentCache.mineCache.setMail(etMail.getText().toString().trim());
				}
				//通知更新
				Intent intent = new Intent(Constants.INTENT_ACTION_REFRESH_USERNAME);
				// Other screens listening for INTENT_ACTION_REFRESH_USERNAME can refresh the name
				// after it changes.
				sendBroadcast(intent);
			}
		};
		HttpUtils.getHttpUtils().connectHttps(mHandler, URLConstants.URL_MODIFY_USER_INFO,httpParams, MessageResponseModel.class);
	}
		
	private void addEvent() {
		//右上角编辑按钮
		this.setRightButton(R.drawable.icc_edit_personal_data, rightListener);
		llPhone.setOnClickListener(editPhoneListener);
		ivChaIDNum.setOnClickListener(btnListener);
		ivChaName.setOnClickListener(btnListener);
		llLevel.setOnClickListener(btnListener);
	}
	
	private void valueToView() {
		UserModel user = app.member;
		etUserName.setText(user.getUserName());
		etIdNum.setText(user.getIDCardNum());
		etMail.setText(user.getMail());
		tvMobile.setText(user.getMobile());
		tvMemLevel.setText(user.getMemberLevelName());
	}
	private void findView() {
		etUserName = (EditText) findViewById(R.id.username);
		tvMobile = (TextView) findViewById(R.id.cellphone);
		etMail = (EditText) findViewById(R.id.mail);
		tvMemLevel = (TextView) findViewById(R.id.memlevel);
		etIdNum = (EditText) findViewById(R.id.idnum);

		etMail.setSelected(false);
		ivChaName = (ImageView) findViewById(R.id.clear_name);
		ivChaIDNum = (ImageView) findViewById(R.id.clear_idnum);
		llPhone = (LinearLayout) findViewById(R.id.ll_phone);
		llLevel = (LinearLayout) findViewById(R.id.ll_memberlevel);
	}
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The clear icons empty their field; they are only visible in edit mode.
			case R.id.clear_name:
				if(etUserName !=null){
					etUserName.setText("");
				}
				break;
			case R.id.clear_idnum:
				if(etIdNum!=null){
					etIdNum.setText("");
				}
				break;
			case R.id.ll_memberlevel:
				CommonUtils.goToActivity(baseContext, LevelMyAccount.class, false,null);
				break;
			default:
				break;
			}
		}
	};
	View.OnClickListener editPhoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When CommonUtils.checkString accepts the current mobile, EditMobile1Activity opens;
			// otherwise EditMobile2Activity opens.
			if(CommonUtils.checkString(app.member.getMobile())){
				CommonUtils.goToActivity(baseContext, EditMobile1Activity.class, false, null);
			}else
			CommonUtils.goToActivity(baseContext, EditMobile2Activity.class, false, null);
		}
	};

}
