/*
 * Shows the member's points and stored balance and lists the level upgrades offered for the
 * member's current level. It also sends the upgrade the user picks through one of three server
 * calls. The list is fetched again on every onResume, and each response replaces the adapter.
 * webLevelChose and webLevelChuzhiChose request the upgrade and, on success, close this screen and
 * any open MyProfileActivity. webLevelWXChose instead gets a message id and opens a payment popup
 * for the given value, which dismissPopup closes. All calls share httpParams and myHandler,
 * clearing or replacing them each time.
 */
package com.jallaria.nnhotel.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.BasePayActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.LevelUpdateListAdapter;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetLevelPayResponseModel;
import com.jallaria.nnhotel.model.GetLevelUpdateConfigRespronse;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.model.LevelUpdateConfig;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.MyListView;
import com.jallaria.nnhotel.view.calendar.PayMenuItemPopup;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 会员等级升级 页面
 */
public class LevelMyAccount extends BasePayActivity {
	TextView mPoints;
	TextView mMoney;

	MyListView mListView; // 等级升级列表
	ArrayList<LevelUpdateConfig> levelUpdateList;
	PayMenuItemPopup popupPayMenuItem;

	/**
	 * popupPayMenuItem stays null until webLevelWXChose succeeds, so the check lets this run at
	 * any time.
	 */
	public void dismissPopup() {
		if (popupPayMenuItem != null) {
			popupPayMenuItem.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_level_my_account, true, R.string.title_level_my_account);
		httpParams = (HashMap<String, String>) getHttpParams();
		httpUtils = getHttpUtils();
		mContext = this;
		findView();
	}

	UserModel user;
	MyHandler myHandler;
	HashMap<String, String> httpParams;
	HttpUtils httpUtils;
	String sourceType = "FS";

	Context mContext;

	private void findView() {
		// The member must already be set before this screen opens; its points, balance and level
		// fill the view and the first adapter.
		user = app.member;
		mPoints = (TextView) findViewById(R.id.point);
		mMoney = (TextView) findViewById(R.id.money);
		mPoints.setText(user.getIntegral() + "");
		mMoney.setText("￥" + user.getStoreAmount());
		// Replaces the "FS" default before any request, because onResume always runs after
		// onCreate.
		sourceType = user.getMemberLevel();
		mListView = (MyListView) findViewById(R.id.level_listview);
		levelUpdateList = new ArrayList<LevelUpdateConfig>();
		// Starts with an empty list, so the list view has an adapter before the response arrives.
		mAdapter = new LevelUpdateListAdapter(levelUpdateList, this, user.getIntegral(), user.getStoreAmount());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		// Refetching on every resume refreshes the list after returning from another screen.
		webGetLevelUpdateListSml();
		super.onResume();
	}

	LevelUpdateListAdapter mAdapter;

	public void webGetLevelUpdateListSml() {
		Log.i("", "========== 小接口GetLevelUpdateListSml===========");
		// httpParams is shared with the upgrade calls; clearing it keeps their keys out of this
		// request.
		httpParams.clear();
		httpParams.put("sourceType", sourceType);
		myHandler = null;
		myHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				GetLevelUpdateConfigRespronse resp = (GetLevelUpdateConfigRespronse) msg.obj;
				levelUpdateList = resp.getLevelUpdateList();
				// A fresh adapter is built with the member's current points and balance instead of
				// updating the old one.
				mAdapter = new LevelUpdateListAdapter(levelUpdateList, LevelMyAccount.this,user.getIntegral(),user.getStoreAmount());
				mListView.setAdapter(mAdapter);
			}
		};
		httpUtils.connectHttps(myHandler, URLConstants.URL_GET_LEVEL_UPDATE_CONFIGS_BYST, httpParams,
				GetLevelUpdateConfigRespronse.class);
	}

	public void webLevelChose(String levelId) {
		Log.i("", "========== 小接口UpgradeLevelByPoint===========");
		httpParams.clear();
		httpParams.put("levelUpdateConfigId", levelId);
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		myHandler = null;
		myHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				HttpBaseResponseModel resp = (HttpBaseResponseModel) msg.obj;
				Toast.makeText(LevelMyAccount.this, "升级成功", 1000).show();
				// Also closing the profile screen, if one is open, means the user does not land
				// back on it after the upgrade.
				if (MyProfileActivity.instance != null) {
					MyProfileActivity.instance.finish();
				}
				LevelMyAccount.this.finish();
			}

			// Adds a failure toast after the base handler's own handling.
			public void onReturnNull() {
				super.onReturnNull();
				Toast.makeText(LevelMyAccount.this, "升级失败", 1000).show();
			};
		};
		httpUtils.connectHttps(myHandler, URLConstants.URL_UPDATE_LEVEL_BY_POINT, httpParams,
				HttpBaseResponseModel.class);
	}

	/**
	 * Same parameters and handling as webLevelChose; only the endpoint differs.
	 */
	public void webLevelChuzhiChose(String levelId) {
		Log.i("", "========== 小接口UpgradeLevelByPoint===========");
		httpParams.clear();
		httpParams.put("levelUpdateConfigId", levelId);
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		myHandler = null;
		myHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				HttpBaseResponseModel resp = (HttpBaseResponseModel) msg.obj;
				Toast.makeText(LevelMyAccount.this, "升级成功", 1000).show();
				if (MyProfileActivity.instance != null) {
					MyProfileActivity.instance.finish();
				}
				LevelMyAccount.this.finish();
			}

			public void onReturnNull() {
				super.onReturnNull();
				Toast.makeText(LevelMyAccount.this, "升级失败", 1000).show();
			};
		};
		httpUtils.connectHttps(myHandler, URLConstants.URL_UPDATE_LEVEL_BY_VALUE, httpParams,
				HttpBaseResponseModel.class);
	}

	/**
	 * value is final so that the success handler can pass it to the payment popup.
	 */
	public void webLevelWXChose(String levelId, final int value) {
		Log.i("", "========== 小接口UpgradeLevelByPoint===========");
		httpParams.clear();
		httpParams.put("levelUpdateConfigId", levelId);
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		myHandler = null;
		myHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				GetLevelPayResponseModel resp = (GetLevelPayResponseModel) msg.obj;
				// The server's message field carries the id that the payment popup needs.
				String msgId = resp.getMessage();
				popupPayMenuItem = new PayMenuItemPopup((BasePayActivity) mContext, ApplicationData.orderUpgradelevel,
						value, msgId, 1);
				// Anchored to the title view at the bottom centre of the screen.
				popupPayMenuItem.showAtLocation((View) ((BaseActivity) mContext).findViewById(R.id.title),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

			public void onReturnNull() {
				super.onReturnNull();
				Toast.makeText(LevelMyAccount.this, "升级失败", 1000).show();
			};
		};
		httpUtils.connectHttps(myHandler, URLConstants.URL_UPDATE_LEVEL_BY_CASHBEFOREPAID, httpParams,
				GetLevelPayResponseModel.class);
	}
}
