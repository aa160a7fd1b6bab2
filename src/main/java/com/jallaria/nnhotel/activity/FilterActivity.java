/*
 * Lets the user pick a location filter and returns it to the calling screen. On start it asks the
 * server for the current city's district, business-area, subway and brand lists, sending the MD5
 * saved with the cached reply; the reply handler fills the district list and restores the user's
 * saved choice. The radio group swaps which list the one content adapter shows. Typing hides that
 * list and runs an AMap POI search whose results fill a second list. Tapping an item or a POI, or
 * pressing Enter, ends the screen with the choice in the result intent.
 */
package com.jallaria.nnhotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.KeywordFilterAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetCityAreaDetailResponse;
import com.jallaria.nnhotel.model.IdNameModel;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.utils.Tools;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking a location filter: district, business area, subway or brand lists from the
 * server, or a free keyword looked up through AMap POI search. Every choice is returned through
 * setResult(RESULT_OK) and the screen finishes.
 */
public class FilterActivity extends BaseActivity{
	
	ListView lvContent;
	RadioGroup radioGroup;
	EditText etSearch;
	ListView lvResult;
	LinearLayout llContent;
	/**
	 * Area lists from the server reply or the cache; all are null until the area handler fills
	 * them.
	 */
	ArrayList<IdNameModel> districts;
	ArrayList<IdNameModel> business;
	ArrayList<IdNameModel> subways;
	ArrayList<IdNameModel> brands;
	
	/**
	 * The list handed to the content adapter, swapped by the radio group handler.
	 */
	ArrayList<IdNameModel> currentIdNameModels;
			
	ArrayList<String> dList; 
	ArrayList<String> bList;
	ArrayList<String> sList;
	
	/**
	 * Name strings of the list on show, kept beside currentIdNameModels for districts, business
	 * areas and subways.
	 */
	ArrayList<String> currentList;
	
	/**
	 * POI results from the keyword search, shown in lvResult.
	 */
	ArrayList<PoiItem> keywordResultList;
	/**
	 * Districts, business areas and subways in one list for searchKeyword; brands are not added.
	 */
	ArrayList<IdNameModel> allIdNameList;
	
	KeywordFilterAdapter adapterContent;
	KeywordFilterAdapter adapterResult;
	/**
	 * Latest text of the search box, sent back on Enter and replaced by a POI's title when one is
	 * tapped.
	 */
	String customString;

	Context mContext;
	MyHandler mHandler;
	UserModel user;
	
	/**
	 * Row of the user's saved location in the content list; -1 until the area reply restores it.
	 */
	int selectedPos = -1;
	/**
	 * Id of the checked radio button, later stored as the type of a chosen item.
	 */
	int selecedForm = R.id.rb_district;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_filter, true,R.string.title_filter2);
        mContext = this;
    	// Views must be found before iniValue sets the result adapter and addEvent adds listeners.
    	findView();
    	iniValue();
    	addEvent();
    }

	private PoiResult mPoiResult;
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	/**
	 * Each call builds a new query and replaces the field, so onPoiSearched can drop replies to
	 * older keywords.
	 */
	protected void doSearchQuery(String keywordString) {
		int currentPage=0;
		// Searches within the member's city name, with an empty category.
		query = new PoiSearch.Query(keywordString, "",app.member.cityName);
		
		query.setPageSize(15);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页
        poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(onPoiSearchListener);
		poiSearch.searchPOIAsyn();
	}
	private void iniValue() {
		user = ApplicationData.getInstance().member;
		keywordResultList = new ArrayList<PoiItem>();
		allIdNameList = new ArrayList<IdNameModel>();
		
		// The result adapter is set up once; onPoiSearched later replaces its data.
		adapterResult = new KeywordFilterAdapter(((FilterActivity)mContext), keywordResultList);
		lvResult.setAdapter(adapterResult);			
		
		//1、查询区域列表
		webGetCityAreaDetailList();
	}
	
	/**
	 * Asks the server for the city's area lists and builds the handler that fills the screen from
	 * the reply or the cache.
	 */
	private void webGetCityAreaDetailList() {
		httpUtils = new HttpUtils();
		mHandler = new MyHandler((BaseActivity) mContext) {
			@Override
			public void onReturnSuccess(Message msg) {
				String strRtn = (String) msg.obj;
				GetCityAreaDetailResponse respData = null;
				if (CommonUtils.checkString(strRtn)) {
					respData = (GetCityAreaDetailResponse) Tools.jsonToObject(strRtn, GetCityAreaDetailResponse.class);
				}
				String cacheJson = SharedPreferrdUtils.getCityDetailAreaJson(user.cityCode);
				// On a failed or unparsed reply, fall back to the cached JSON for this city; with
				// no cache, or a cache lacking one of the three lists, only the toast is shown.
				if (respData == null || respData.getErrorCode() != 0) {
					if(cacheJson.equals("")){
						MyToast.showToast(FilterActivity.this.baseContext, "获取城市区域列表失败");
						return ;
					}
					//网络加载失败时从本地缓存读取，本地也取不到数据则提示
					districts = ((GetCityAreaDetailResponse) Tools.jsonToObject(cacheJson, GetCityAreaDetailResponse.class)).getCounty(); //城区
					business = ((GetCityAreaDetailResponse) Tools.jsonToObject(cacheJson, GetCityAreaDetailResponse.class)).getBusiness(); //商圈
					subways = ((GetCityAreaDetailResponse) Tools.jsonToObject(cacheJson, GetCityAreaDetailResponse.class)).getSubway(); //地铁
					brands=((GetCityAreaDetailResponse) Tools.jsonToObject(cacheJson, GetCityAreaDetailResponse.class)).getBrands(); //类似如家酒店等
					if(districts == null || business == null || subways == null){
						MyToast.showToast(FilterActivity.this.baseContext, "获取城市区域列表失败");
						return ;
					}
				}
				
				if(districts == null || business == null || subways == null){ //重要数据缺失时，按服务端指示使用缓存或保存新数据
					// Reached after a good reply, because the lists are still null then; a cache
					// fallback above has already filled them and skips this. A useCache of 1 reads
					// the cached JSON. Any other value takes the new reply and saves it with its
					// MD5, which the next request sends as cacheMD.
					if (1 == respData.getUseCache()) {
						districts = ((GetCityAreaDetailResponse) Tools.jsonToObject(cacheJson, GetCityAreaDetailResponse.class)).getCounty();
						business = ((GetCityAreaDetailResponse) Tools.jsonToObject(cacheJson, GetCityAreaDetailResponse.class)).getBusiness();
						subways = ((GetCityAreaDetailResponse) Tools.jsonToObject(cacheJson, GetCityAreaDetailResponse.class)).getSubway();
						brands=((GetCityAreaDetailResponse) Tools.jsonToObject(cacheJson, GetCityAreaDetailResponse.class)).getBrands();
					} else {
						String tempmd5 = Tools.EncoderByMd5(strRtn);
						districts = respData.getCounty();
						business = respData.getBusiness();
						subways = respData.getSubway();
						brands = respData.getBrands();
						SharedPreferrdUtils.saveCityDetailAreaJson(
								user.cityCode, strRtn);
						SharedPreferrdUtils.saveCityDetailAreaMd5(
								user.cityCode, tempmd5);
					}
				}
				//1.1初始化源数据
				iniAllKeywordsList();
				// Example: 3 districts, 2 business areas and 4 subways give 9 entries.
				allIdNameList.addAll(districts);
				allIdNameList.addAll(business);
				allIdNameList.addAll(subways);
				// Districts show first, matching the default selecedForm.
				currentList = getStringsListFromIdNameModelList(districts);	
				currentIdNameModels = districts;
				adapterContent = null;
				adapterContent = new KeywordFilterAdapter(FilterActivity.this, districts);	
				lvContent.setAdapter(adapterContent);
				// Both the id and the type must be positive; the type is used as the id of the
				// radio button to check.
				if (user.currentLocationID>0 && user.currentLocationIDType>0) {
					radioGroup.check(user.currentLocationIDType);
					// The saved row is pressed and scrolled into view.
					selectedPos = adapterContent.getPostionByid(user.currentLocationID);
					adapterContent.setPress(selectedPos);
					lvContent.setSelection(selectedPos);
				}

				// Hides the soft keyboard half a second after the lists appear.
				etSearch.postDelayed(new Runnable() {					
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);		
					}
				}, 500);
			}
		};
		// Old entries are cleared before this request's fields are added.
		httpParams.clear();
		httpParams.put("cityID", user.cityCode);
		// An empty MD5 is sent when none is saved for the city.
		String md5 = "";
		if (CommonUtils.checkString(SharedPreferrdUtils.getCityDetailAreaMd5(user.cityCode))) {
			md5 = SharedPreferrdUtils.getCityDetailAreaMd5(user.cityCode);
		}
		httpParams.put("cacheMD", md5);
		httpUtils.connectHttpsZK(mHandler, URLConstants.URL_GetCityAreaDetails, httpParams,GetCityAreaDetailResponse.class);
	}
	
	private void iniAllKeywordsList() {
		dList = getStringsListFromIdNameModelList(districts);
		bList = getStringsListFromIdNameModelList(business);
		sList = getStringsListFromIdNameModelList(subways);	
	}
	
	/**
	 * Copies the names in order; the list must not be null.
	 */
	private ArrayList<String> getStringsListFromIdNameModelList(List<IdNameModel> list) {
		ArrayList<String> tempList = new ArrayList<String>();
		for (IdNameModel iNM : list) {
			tempList.add(iNM.getName());
		}
		return tempList;
	}
	/**
	 * Returns the entries whose name contains keyword as a substring, or null for a null keyword;
	 * an empty keyword matches every entry.
	 */
	private List<IdNameModel> searchKeyword(String keyword) {
		if (keyword != null) {
			List<IdNameModel> kList = new ArrayList<IdNameModel>();
			for (IdNameModel iNM : allIdNameList) {
				if (iNM.getName().contains(keyword)) {
					kList.add(iNM);
				}
			}
			return kList;
		}
		return null;
	}
	private void addEvent() {
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		lvContent.setOnItemClickListener(onItemClickListener);
		lvResult.setOnItemClickListener(onItemClickListenerGaode);
		//对输入框的改变进行监听
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				customString = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-blank text shows the POI list over the content list and searches again on
				// every change; clearing the box brings the content list back.
				if (CommonUtils.checkString(s.toString())) {
					lvResult.setVisibility(View.VISIBLE);
					llContent.setVisibility(View.INVISIBLE);
					doSearchQuery(s.toString());
					
				}else{
					lvResult.setVisibility(View.INVISIBLE);
					llContent.setVisibility(View.VISIBLE);
				}
			}
		});
		
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter acts, so one press returns the typed text once,
				// flagged as a custom keyword.
				if ((KeyEvent.KEYCODE_ENTER == keyCode) && (KeyEvent.ACTION_DOWN == event.getAction())) {
					Intent goIntent = new Intent();
					goIntent.putExtra(Constants.EXTRA_GET_KEYWORD, customString);
					goIntent.putExtra(Constants.EXTRA_GET_CUSTOM_KEYWORD, true);
					setResult(RESULT_OK, goIntent);
					finish();
					return true;
				}
				return false;
			}
		});
	}

	private void findView() {
		lvContent = (ListView) findViewById(R.id.content_listview);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup1);
		etSearch = (EditText) findViewById(R.id.etSearch);
		lvResult = (ListView) findViewById(R.id.listview_search_result);
		llContent = (LinearLayout) findViewById(R.id.llContent);
	}
	PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {

		@Override
		public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
			
		}

		@Override
		public void onPoiSearched(PoiResult result, int rCode) {
			// Only code 0 counts as success; every other code just raises a debug toast.
			if (rCode == 0) {
				if (result != null && result.getQuery() != null) {// 搜索poi的结果
					// Replies to an older query are dropped, since query now holds the latest
					// search.
					if (result.getQuery().equals(query)) {// 是否是同一条
						mPoiResult = result;
						List<PoiItem> poiItems = mPoiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
						if (poiItems != null && poiItems.size() > 0) {
							adapterResult.setData(poiItems);
						} else {
							// No place for this keyword: the earlier keyword's places go.
							adapterResult.setData(new ArrayList<PoiItem>());
							MyToast.debbugToast(baseContext, getString(R.string.no_result)+rCode);
						}
					}
				} else {
					MyToast.debbugToast(baseContext, getString(R.string.no_result)+rCode);
				}
			} else if (rCode == 27) {
				MyToast.debbugToast(baseContext, getString(R.string.error_network)+rCode);
			} else if (rCode == 32) {
				MyToast.debbugToast(baseContext, getString(R.string.error_key)+rCode);
			} else {
				MyToast.debbugToast(baseContext, getString(R.string.error_other)+rCode);
			}
		}
	};
	private AdapterView.OnItemClickListener onItemClickListenerGaode = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The POI's title goes back as a custom keyword, the same way Enter sends typed text.
			PoiItem tempItem = (PoiItem) parent.getItemAtPosition(position);
			customString = tempItem.getTitle();
			Intent goIntent = new Intent();
			goIntent.putExtra(Constants.EXTRA_GET_KEYWORD, customString);
			goIntent.putExtra(Constants.EXTRA_GET_CUSTOM_KEYWORD, true);
			setResult(RESULT_OK, goIntent);
			finish();
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			IdNameModel tempItem = (IdNameModel) parent.getItemAtPosition(position);
			// An item named 不限 keeps its own type; every other item is tagged with the checked
			// radio button id.
			if(!"不限".equals(tempItem.getName()))
			tempItem.setType(selecedForm);
			Intent goIntent = new Intent();
			goIntent.putExtra(Constants.EXTRA_GET_KEYWORD, tempItem);
			setResult(RESULT_OK, goIntent);
			finish();
		}
	};
	
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Stored even before the lists arrive, so a later item tap uses it.
			selecedForm = checkedId;
			// Before the area reply the adapter is null, and only selecedForm changes.
			if (adapterContent!=null) {
				switch (checkedId) {
				case R.id.rb_district:
					currentIdNameModels = districts;					
					currentList = dList;
					break;
				case R.id.rb_business:
					currentIdNameModels = business;
					currentList = bList;
					break;
				case R.id.rb_subway:
					currentIdNameModels = subways;
					currentList = sList;
					break;
				case R.id.rb_brands:
					currentIdNameModels = brands;
				default:
					break;
				}
				// The saved row is pressed only on the tab that matches the saved location type;
				// other tabs pass -2.
				if (user.currentLocationIDType != checkedId) {
					adapterContent.setPress(-2);
				}else{
					adapterContent.setPress(selectedPos);
				}
				adapterContent.setData(currentIdNameModels);
			}
		}
	};
	/**
	 * Copies an array into a new ArrayList in the same order.
	 */
	private ArrayList<String> stringsToList(String[] s) {
		ArrayList<String> mList = new ArrayList<String>();
		for (String s1 : s) {
			mList.add(s1);
		}
		return mList;
	}
	
	
}
