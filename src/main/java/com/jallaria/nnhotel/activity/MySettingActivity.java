/*
 * Shows the user's settings screen. findView looks up the views and sets both check boxes from
 * saved preferences. This happens before addEvent attaches the listeners, so setting the initial
 * state saves nothing. After that, toggling either box writes the new value back to
 * SharedPreferrdUtils. The three rows open other screens. The logout button clears the member's
 * login state and saved identifiers, broadcasts a logout action and closes this screen.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;

/**
 * 我的设置界面
 */
public class MySettingActivity extends BaseActivity {
	/**
	 * Row views that open the contacts, password and feedback screens; their ids are the cases in
	 * clickListener.
	 */
	RelativeLayout rl_frequentContactor, rl_modifyPwd,rl_Suggestion;// 我的常用联系人，修改密码，反馈建议
	CheckBox cbAutoVerUpdate, cbPushMsg;// 自动版本更新，消息推送
	Button btnQuitLogin;// 退出登录
	/**
	 * 控件单击监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves all four clickable views, so each case must match an id bound in
			// addEvent.
			switch (v.getId()) {
			case R.id.frequentContact:// 我的常用联系人
				CommonUtils.goToActivity(baseContext,
						OftenUsedContactsActivity.class, false, null);
				break;
			case R.id.modifypwd:// 修改密码
				CommonUtils.goToActivity(baseContext, ModifyPwdActivity.class,
						false, null);
				break;
			case R.id.suggestion:// 反馈建议
				CommonUtils.goToActivity(baseContext, SuggestionActivity.class,
						false, null);
				break;
			case R.id.quit_login:// 退出登录
				quitLogin();
				break;
			}
		}
	};

	/**
	 * cb状态监听
	 */
	private CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The auto-update preference is stored inverted as "not auto update": checking the box
			// saves false, and unchecking it saves true. Any change not from cbAutoVerUpdate is
			// treated as the push box.
			if (buttonView == cbAutoVerUpdate)
				SharedPreferrdUtils.saveNotAutoUpdate(!cbAutoVerUpdate.isChecked());
			else
				SharedPreferrdUtils.saveMessagePush(cbPushMsg.isChecked());

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_setting, true,
				R.string.title_my_setting);
		// findView must run first, because addEvent calls setters on the views it assigns and
		// would fail on null fields.
		findView();
		addEvent();
	}

	/**
	 * 事件绑定
	 */
	private void addEvent() {
		cbAutoVerUpdate.setOnCheckedChangeListener(cbListener);
		cbPushMsg.setOnCheckedChangeListener(cbListener);
		btnQuitLogin.setOnClickListener(clickListener);
		rl_frequentContactor.setOnClickListener(clickListener);
		rl_modifyPwd.setOnClickListener(clickListener);
		rl_Suggestion.setOnClickListener(clickListener);
	}

	/**
	 * 寻找控件
	 */
	private void findView() {
		rl_frequentContactor = (RelativeLayout) findViewById(R.id.frequentContact);
		rl_modifyPwd = (RelativeLayout) findViewById(R.id.modifypwd);
		rl_Suggestion = (RelativeLayout) findViewById(R.id.suggestion);
		
		cbAutoVerUpdate = (CheckBox) findViewById(R.id.cbAutoVersionUpdate);
		cbPushMsg = (CheckBox) findViewById(R.id.cbMessagePush);
		btnQuitLogin = (Button) findViewById(R.id.quit_login);

		// The stored flag is negated again here, so a saved "not auto update" of false shows the
		// box checked.
		cbAutoVerUpdate.setChecked(!SharedPreferrdUtils.getNotAutoUpdate());
		cbPushMsg.setChecked(SharedPreferrdUtils.getMessagePush());
	}

	/*
	 * 退出登录
	 */
	protected void quitLogin() {
		// Marks the in-memory member as logged out and sets its PMS member id to "-1", then blanks
		// the persisted phone number and member id.
		app.member.isLoggedOn = false;
		app.member.setPmsMemberId("-1");
		SharedPreferrdUtils.saveUserCellPhone("");
		SharedPreferrdUtils.savePMSMemberID("", app.pushAgent);
		// Other receivers registered for this action are told about the logout before this screen
		// finishes.
		sendBroadcast(new Intent(Constants.INTENT_ACTION_LOGOUT));
		finish();
	}

}
