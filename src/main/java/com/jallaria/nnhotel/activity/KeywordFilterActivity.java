/*
 * Lets the user pick a search keyword in two ways: by browsing three tabbed pages of place names
 * (districts, commercial circles, subway), or by typing into a box that filters a flat list of
 * those names. onCreate finds the views, builds the pager, tabs and list adapter, and requests the
 * city's area details over HTTPS. It then attaches the listeners. The response fills the three
 * name lists and merges them into allList for typed lookup. While the box is empty, a service
 * shows a history popup near the search icon. Tapping a typed match returns it as the activity
 * result and closes the screen.
 */
package com.jallaria.nnhotel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.fragment.CommercialCircleFragment;
import com.jallaria.nnhotel.fragment.DistrictFragment;
import com.jallaria.nnhotel.fragment.SubwayFragment;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.listener.ListenerController;
import com.jallaria.nnhotel.model.GetCityAreaDetailResponse;
import com.jallaria.nnhotel.model.IdNameModel;
import com.jallaria.nnhotel.service.KeywordHintService;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.view.calendar.PagerSlidingTabStrip;
import com.jallaria.nnhotel.widget.MyHandler;
import com.sjtu.utillib.DataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索过滤界面(关键字模式)
 */
public class KeywordFilterActivity extends BaseActivity {

	private Context mContext;

	EditText etSearch;
	PagerSlidingTabStrip tabs;
	ViewPager viewPager;
	ImageView ivSearchIcon;
	RelativeLayout layout1;
	ListView layout2;
	private ArrayList<String> keywordResultList;// 返回的相关列表
	/**
	 * Empty until the area response arrives, so typed text matches nothing before then.
	 */
	ArrayList<String> allList;// 所有的关键字列表,方便查找
	private final int SEARCH_KEYWORD_COUNT = 5;// 最多保存的关键字数量
	ArrayAdapter<String> adapter2;// 展示关键字的listview的adapter
	ArrayList<IdNameModel> districts;// 行政区
	ArrayList<IdNameModel> subways;// 地铁
	ArrayList<IdNameModel> business;// 商圈

	MyHandler mHandler;
	boolean isHintShown = false;

	private DisplayMetrics dm;
	private DistrictFragment districtFragment;
	private CommercialCircleFragment commercialCircleFragment;
	private SubwayFragment subwayFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_filter_keyword, true, R.string.title_filter);
		mContext = this;

		// Order matters: iniValue uses the views found here, and the listeners added last rely on
		// adapter2 and allList from iniValue.
		findView();
		iniValue();
		addEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while in the foreground and removed in onPause, so a history pick
		// reaches etSearch only while this screen is visible.
		ListenerController.setSearchHistoryKeyClickListener(searchHistoryKeyClickListener);
	}

	@Override
	protected void onPause() {
		ListenerController.removeSearchHistoryKeyClickListener();
		super.onPause();
	}

	/** 关键字历史选择监听器 */
	private ListenerController.SearchHistoryKeyClickListener searchHistoryKeyClickListener = new ListenerController.SearchHistoryKeyClickListener() {
		@Override
		public void onSelected(String key) {
			if (etSearch != null) {
				etSearch.setText(key);
				// Puts the cursor after the inserted keyword.
				etSearch.setSelection(key.length());
			}
		}
	};

	@Override
	protected void onStop() {
		// Stopping the service keeps the popup from staying on screen after the activity is
		// hidden.
		hideHistoryHint();// 悬浮窗口关闭
		super.onStop();
	}

	private void addEvents() {
		ivSearchIcon.setOnClickListener(btnListener);
		etSearch.setOnClickListener(btnListener);
		etSearch.addTextChangedListener(textWatcher);
		layout2.setOnItemClickListener(onItemClickListener);
	}

	private void iniValue() {
		// Must be set before iniTabValues, which converts dp and sp sizes with it.
		dm = getResources().getDisplayMetrics();
		viewPager.setAdapter(new SearchFilterPagerAdapter(getSupportFragmentManager()));
		tabs.setViewPager(viewPager);
		keywordResultList = new ArrayList<String>();
		allList = new ArrayList<String>();
		// The adapter keeps this list object as its data; later results are copied into it through
		// clear and addAll.
		adapter2 = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, keywordResultList);
		layout2.setAdapter(adapter2);

		iniTabValues();

		httpUtils = new HttpUtils();
		mHandler = new MyHandler((BaseActivity) mContext) {
			@Override
			public void onReturnSuccess(Message msg) {
				GetCityAreaDetailResponse response = (GetCityAreaDetailResponse) msg.obj;
				MyToast.showToast(mContext, "response errcode=" + response.getErrorCode());
				districts = response.getCounty();
				// Null after a recreation with the district page not yet shown again, which then reads
				// the list itself.
				if (districtFragment != null)
					districtFragment.notifyDataChanged();
				business = response.getBusiness();
				commercialCircleFragment.notifyDataChanged();
				subways = response.getSubway();
				// Null until the subway page is first opened, which then reads the list itself.
				if (subwayFragment != null)
					subwayFragment.notifyDataChanged();
				// Runs after all three lists are set. It appends without clearing, so every
				// successful response adds its names to allList again.
				iniAllKeywordsList();
			}

			@Override
			public void onReturnFailure(android.os.Message msg) {
				super.onReturnFailure(msg);
			};
		};
		Map<String, String> param = new HashMap<String, String>();
		param.put("cityID", "352");
		// The parsed GetCityAreaDetailResponse comes back to mHandler.onReturnSuccess as msg.obj.
		httpUtils.connectHttps(mHandler, URLConstants.URL_GetCityAreaDetails, param, GetCityAreaDetailResponse.class);
	}

	private void iniAllKeywordsList() {
		allList.addAll(getStringsListFromIdNameModelList(districts));
		allList.addAll(getStringsListFromIdNameModelList(business));
		allList.addAll(getStringsListFromIdNameModelList(subways));
	}

	/**
	 * Keeps the input order of names. A null list throws NullPointerException in the loop, so a
	 * response missing any of the three lists fails here.
	 */
	private ArrayList<String> getStringsListFromIdNameModelList(List<IdNameModel> list) {
		ArrayList<String> tempList = new ArrayList<String>();
		for (IdNameModel model : list) {
			tempList.add(model.getName());
		}
		return tempList;
	}

	private void iniTabValues() {
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.RED);
		// Converts dp to pixels and truncates. For example, the 4 dp indicator at density 2.0
		// becomes 8 px.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// Sp also scales with the user's font setting. For example, 16 sp at a scaled density of
		// 3.0 gives 48 px.
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		tabs.setIndicatorColor(Color.parseColor("#45c01a"));
		tabs.setSelectedTextColor(Color.parseColor("#45c01a"));
		tabs.setPressedTextColor(Color.YELLOW);
		tabs.setTextColor(Color.BLACK);
		tabs.setTabBackground(0);
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for that
	 * position, so the fields are set again in instantiateItem, which also sees the fragments
	 * restored after a recreation. Positions above 2 return null, so filter_tabs_text must list at
	 * most three titles.
	 */
	class SearchFilterPagerAdapter extends FragmentPagerAdapter {

		private String[] tabStrings;

		public SearchFilterPagerAdapter(FragmentManager fm) {
			super(fm);
			// Read once here. getCount returns its length, so the number of tabs follows this
			// array.
			tabStrings = getResources().getStringArray(R.array.filter_tabs_text);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabStrings[position];
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			switch (position) {
			case 0: // 行政区
				if (districtFragment == null) {
					districtFragment = new DistrictFragment();
				}
				fragment = districtFragment;
				break;
			case 1: // 商圈
				if (commercialCircleFragment == null) {
					commercialCircleFragment = new CommercialCircleFragment();
				}
				fragment = commercialCircleFragment;
				break;
			case 2: // 地铁
				if (subwayFragment == null) {
					subwayFragment = new SubwayFragment();
				}
				fragment = subwayFragment;
				break;
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			switch (position) {
			case 0:
				districtFragment = (DistrictFragment) fragment;
				break;
			case 1:
				commercialCircleFragment = (CommercialCircleFragment) fragment;
				break;
			case 2:
				subwayFragment = (SubwayFragment) fragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return tabStrings.length;
		}
	}

	private void findView() {
		etSearch = (EditText) findViewById(R.id.et_search_input);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pagers);

		ivSearchIcon = (ImageView) findViewById(R.id.search_icon);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (ListView) findViewById(R.id.layout2);
	}

	/** 切换搜索关键字的layout */
	private void switchLayout(View view) {
		// Only these two views are handled; any other argument leaves visibility unchanged.
		// INVISIBLE keeps the hidden view's space in the layout.
		if (view == layout1) {
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.INVISIBLE);
		} else if (view == layout2) {
			layout1.setVisibility(View.INVISIBLE);
			layout2.setVisibility(View.VISIBLE);
		}
	}

	/** 搜索历史关键字提示框显示 */
	private void showHistoryHint() {
		isHintShown = true;
		int[] location = new int[2];
		// Screen coordinates, because the service draws its popup outside this activity's window.
		ivSearchIcon.getLocationOnScreen(location);// 获取控件在屏幕上的坐标
		Intent intent = new Intent(this, KeywordHintService.class);
		// The keys "x", "y" and "w" are what the service must read. The popup starts 5 px below
		// the icon's top and spans the icon plus the input box.
		intent.putExtra("x", location[0]);
		intent.putExtra("y", location[1] + 5);
		intent.putExtra("w", ivSearchIcon.getWidth() + etSearch.getWidth());
		startService(intent);// 传递位置参数
	}

	/** 搜索历史关键字提示框隐藏 */
	private void hideHistoryHint() {
		isHintShown = false;
		Intent intent = new Intent(this, KeywordHintService.class);
		// Calling this when the service is not running does nothing, so onStop can call it
		// unconditionally.
		stopService(intent);
	}

	/** button的点击事件监听器 */
	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The input box and the search icon share this listener and are told apart by view id.
			switch (v.getId()) {
			case R.id.et_search_input:
				String allinput = etSearch.getText().toString().trim();
				// Tapping a box that already holds text hides the history popup; tapping an empty
				// box shows it.
				if (CommonUtils.checkString(allinput)) {
					hideHistoryHint();
				} else {
					showHistoryHint();
				}
				break;
			case R.id.search_icon:

				String etInput = etSearch.getText().toString().trim();
				CommonUtils.checkString(etInput);// 是否是空白的input
				break;
			}
		}
	};

	/** 监听EditText输入内容的变化 */
	@SuppressLint("NewApi")
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The trimmed text decides the mode: text shows the match list, blank shows the
			// history popup and layout1.
			if (CommonUtils.checkString(s.toString().trim())) {
				hideHistoryHint();
				// Only the field is repointed to the result. The adapter still holds the list from
				// iniValue, so clear and addAll copy the matches into that list.
				keywordResultList = (ArrayList<String>) CommonUtils.searchKeyword(allList,
						s.toString().trim());
				adapter2.clear();
				// ArrayAdapter.addAll(Collection) needs API 11, which is why NewApi lint is
				// suppressed on this watcher.
				adapter2.addAll(keywordResultList);
				adapter2.notifyDataSetChanged();
				switchLayout(layout2);
			} else {
				showHistoryHint();
				switchLayout(layout1);
			}
		}
	};

	/** 展示关键字的listview的item点击监听器 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
			// Taken from the adapter, so it is exactly the match text shown in the tapped row.
			String keyword = (String) parent.getItemAtPosition(position);
			Intent backIntent = new Intent();
			backIntent.putExtra(Constants.EXTRA_GET_KEYWORD, keyword);
			// The caller reads the keyword under Constants.EXTRA_GET_KEYWORD together with
			// RESULT_OK.
			setResult(RESULT_OK, backIntent);
			finish();
		};
	};

	/**
	 * 保存搜索关键字
	 * 
	 * @param keyword
	 *            搜索的关键字
	 */
	private void saveSearchKeyword(String keyword) {
		if (CommonUtils.checkString(keyword)) {
			ArrayList<String> itemData = DataHelper.getArrayListForName(mContext,
					Constants.SAVE_SEARCH_KEYWORD_HISTORY);
			if (itemData != null) {// 存在保存当前搜索关键字
				for (String historyItem : itemData) {
					if (historyItem != null && historyItem.equals(keyword)) {// 已存在相同的
						itemData.remove(historyItem);
						// Breaking right after the remove keeps the for-each from going on over a
						// changed list, which would throw ConcurrentModificationException.
						break;
					}
				}
				while (itemData.size() >= SEARCH_KEYWORD_COUNT) {
					itemData.remove(itemData.size() - 1);
				}
			} else {
				itemData = new ArrayList<String>();
			}
			itemData.add(0, keyword);
			DataHelper.saveListForName(mContext, itemData, Constants.SAVE_SEARCH_KEYWORD_HISTORY);
		}
	}

	/**
	 * These lists are null until the area response arrives, and each response replaces them whole.
	 */
	public ArrayList<IdNameModel> getDistricts() {
		return districts;
	}

	public void setDistricts(ArrayList<IdNameModel> districts) {
		this.districts = districts;
	}

	public ArrayList<IdNameModel> getSubways() {
		return subways;
	}

	public void setSubways(ArrayList<IdNameModel> subways) {
		this.subways = subways;
	}

	public ArrayList<IdNameModel> getBusiness() {
		return business;
	}

	public void setBusiness(ArrayList<IdNameModel> business) {
		this.business = business;
	}
}
