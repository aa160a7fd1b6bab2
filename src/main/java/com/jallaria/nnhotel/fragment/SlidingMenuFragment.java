/*
 * Builds the side menu for HomeBaseActivity: a list of up to five entries, each pairing a string
 * from a resource array with a local icon, plus a settings button at the bottom. The view is built
 * once and then reused. On the first build it binds views, builds the items, sets the adapter and
 * wires clicks, in that order. Entries that need an account check the member's login state and,
 * when logged out, broadcast INTENT_ACTION_NEED_LOGIN instead of opening a screen.
 */
package com.jallaria.nnhotel.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.About99Activity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.MySettingActivity;
import com.jallaria.nnhotel.activity.SuggestionActivity;
import com.jallaria.nnhotel.adapter.SlidingMenuAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.SlidingMenuItem;
import com.jallaria.nnhotel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuFragment extends Fragment {
	ListView listView;
	private static final String TAG = "SlidingMenuFragment";
	private TypedArray menu_icons;
	/*
	 * 底部的设置控件
	 */
	LinearLayout llSetting;
	/*
	 * 支持侧滑布局的activity
	 */
	private HomeBaseActivity mActivity;
	List<SlidingMenuItem> mItems;
	private String[] menu_texts;
	public SlidingMenuAdapter adapter;
	private int[] icons;
	/*
	 * 自身布局
	 */
	private View returnedView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (HomeBaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views and items are created only on the first call; later calls return the same view
		// with its adapter and listeners intact.
		if (returnedView==null) {
			returnedView = inflater.inflate(R.layout.fragment_slidingmenu, container, false);
			findView();
			iniValue();
			valueToView();
			addEvents();
			
		}
		return returnedView;
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions follow the order of left_slidingmenu_textarray and of the icon array in
			// iniValue, so reordering either means changing these cases.
			switch (position) {
			case 0: // 首页

				// Calls toggle on the open menu, then selects the subscribe tab in the bottom bar.
				mActivity.toggle();
				mActivity.checkBottomBar(R.id.tab_subscribe);
				break;
			case 1: // 意见反馈
				if (ApplicationData.getInstance().member.isLoggedOn) {
					CommonUtils.goToActivity(mActivity, SuggestionActivity.class, false, null);
				} else {
					// 弹出登录框
					Intent in = new Intent(Constants.INTENT_ACTION_NEED_LOGIN);
					mActivity.sendBroadcast(in);
				}
				break;
			case 2: // 关于99
				CommonUtils.goToActivity(mActivity, About99Activity.class, false, null);
				break;
			case 3: // 客服电话
				CommonUtils.DialTelePhone(mActivity, ApplicationData.getInstance().getSystemConfig()
						.getCustomerServicePhone());
				break;
			case 4:
				// The dialog appears only when checkVersionService(false) returns true; for false
				// this fragment does nothing further.
				boolean isLatest = mActivity.checkVersionService(false);
				if (isLatest) {
					mActivity.showAlertDialog(null, "当前已是最新版本\n版本号：" + CommonUtils.getCurrentVersion(mActivity), "确定",
							null, null, null);
				}
				break;
			default:
				break;
			}
		}
	};

	private void addEvents() {

		listView.setOnItemClickListener(onItemClickListener);
		llSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings also need a login; a logged-out user gets the login broadcast instead.
				if (ApplicationData.getInstance().member.isLoggedOn) {
					CommonUtils.goToActivity(mActivity, MySettingActivity.class, false, null);
				} else {
					// 弹出登录框
					Intent in = new Intent(Constants.INTENT_ACTION_NEED_LOGIN);
					mActivity.sendBroadcast(in);
				}
			}
		});
	}

	private void valueToView() {
		// Needs mItems from iniValue, so iniValue must run first.
		adapter = new SlidingMenuAdapter(mActivity, mItems);
		listView.setAdapter(adapter);
	}

	private void iniValue() {
		Resources res = getResources();
		menu_texts = res.getStringArray(R.array.left_slidingmenu_textarray);
		// The TypedArray is recycled right after the items are built, and the items take their
		// icons from the int array below instead.
		menu_icons = res.obtainTypedArray(R.array.slidingmenu_item_icons);
		icons = new int[] { R.drawable.icc_homehouse, R.drawable.icc_suggestion, R.drawable.icc_about99,
				R.drawable.icc_phonecd, R.drawable.icc_version_android };
		mItems = new ArrayList<SlidingMenuItem>();
		addMenuItem(menu_texts, icons);
		menu_icons.recycle();
	}

	private void findView() {
		listView = (ListView) returnedView.findViewById(R.id.uplistview);
		llSetting = (LinearLayout) returnedView.findViewById(R.id.bottom_setting);
	}

	private void addMenuItem(String[] texts, TypedArray icons) {
		for (int i = 0; i < texts.length; i++) {
			for (int j = 0; j < icons.getIndexCount(); j++) {
				if (i == j) {
					SlidingMenuItem item = new SlidingMenuItem(icons.getInt(i, -1), texts[i]);

					mItems.add(item);
				}
			}
		}
	}

	/**
	 * Pairs text i with icon i. The nested loops keep only equal indexes, so the item count is the
	 * shorter length: six texts and five icons give five items, and the sixth text is dropped.
	 */
	private void addMenuItem(String[] texts, int[] icons) {

		for (int i = 0; i < texts.length; i++) {
			for (int j = 0; j < icons.length; j++) {
				if (i == j) {
					SlidingMenuItem item = new SlidingMenuItem(icons[i], texts[i]);

					mItems.add(item);
				}
			}
		}
	}
}
