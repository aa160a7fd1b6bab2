/*
 * Lets the user pick a city for hotel search, stores the choice on the shared ApplicationData
 * member and returns RESULT_OK. onCreate builds the views, a floating letter overlay, the A to Z
 * city list with a hot-city block and the listeners, then starts location to fill the current-city
 * row. Three paths end the screen: tapping a row in the full list or the search results, tapping
 * the located-city row, or tapping the nearby-hotels row, which also stores the fix coordinates.
 * Typing in the search box swaps the full list for a filtered name list. The side letter bar jumps
 * through the list using alphaIndex, which is built only after hotlistSize is known.
 */
package com.jallaria.nnhotel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.GetCityListAdapter;
import com.jallaria.nnhotel.amap.GaodeLoacationManager;
import com.jallaria.nnhotel.listener.LocationListener;
import com.jallaria.nnhotel.model.City2Model;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.Tools;
import com.jallaria.nnhotel.view.calendar.AlphabeticView;

import java.util.ArrayList;
import java.util.HashMap;

/*The city chosen activity*/

public class CityChosenActivity extends BaseActivity {

	CityChosenActivity mContext;
	/**
	 * Maps a section label (an upper-case letter, or 热门 for the hot block) to the list position
	 * where that section starts; filled by iniAlphabeticValues and read by the letter bar.
	 */
	private HashMap<String, Integer> alphaIndex;
	/**
	 * Label per list position, set only where a section begins and null elsewhere; the overlay
	 * shows sections[position] for a position taken from alphaIndex.
	 */
	private String[] sections;
	private Handler handler;
	/**
	 * Single Runnable posted on handler to hide the overlay, kept as one instance so a pending
	 * hide can be cancelled with removeCallbacks.
	 */
	private OverlayThread overlayThread;
	AlphabeticView alphabetic;
	ListView listView;
	ListView lvResult;
	EditText etSearch;
	TextView tvCityText;
	RelativeLayout rlCurrentCity,rlMyNearHotel;
	/**
	 * Coordinates of the last successful fix, 0.0 until onSuccess runs; the nearby-hotels row
	 * stores them on the member.
	 */
	double myLatTemp,myLongTemp;
	/**
	 * Located city name with its last character dropped; null until a fix arrives, in which case
	 * both current-city rows store a null name and a null code.
	 */
	String currCityName;
	ArrayList<String> cityListStrings,citylistShortPY,citylistLongPY;
	ArrayList<String> keywordResultStrings;
	ArrayAdapter<String> arrayAdapter;
	View frame;
	
	GaodeLoacationManager gaodeLoacationManager;
	private WindowManager wm;
	private TextView overlay;
	private String tag = getClass().getName();
	/**
	 * Copies of the app's city models ordered A to Z by the first letter of long pinyin; search
	 * and city-ID lookups all scan this list.
	 */
	ArrayList<City2Model> listCitiyModels = new ArrayList<City2Model>(); // get the all cities
	/**
	 * Built by the same filter and in the same order as the strings shown in lvResult, so a result
	 * row's position indexes its model here.
	 */
	ArrayList<City2Model> keywordResultModel = new ArrayList<City2Model>(); // get the search city
	LocationListener locationListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_choose_city2, true, R.string.title_choose_city);
		mContext=this;
		findView();
		iniValue();
		valueToView();
		addEvent(); 
		locationListener = new LocationListener() {
			
			@Override
			public void onSuccess(String city, String address, double latitude,
					double longtitude, float Radius, float Direction,
					String method) {
				// Drops the final character, so a three-character name becomes two characters; the
				// result is later matched against short names in getCityIDByCiytname.
				currCityName =city.substring(0, city.length()-1);  
				tvCityText.setText("当前城市："+currCityName);
				myLatTemp=latitude;
				myLongTemp=longtitude;
				// Hides the soft keyboard after 500 ms; HIDE_IMPLICIT_ONLY leaves it up if the
				// user opened it explicitly.
				etSearch.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				}, 500);
			}
			
			@Override
			public void onFailure() {
				// Stops location updates on failure, leaving the current-city text and the
				// coordinates unchanged.
				gaodeLoacationManager.stop();
				etSearch.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				}, 500);
			}
		};
		// The listener is created first because it is handed to the manager here.
		gaodeLoacationManager =new GaodeLoacationManager(locationListener, this, false , null);
		gaodeLoacationManager.start(-1,0);
	}

	/**
	 * Walks the adapter's combined list and treats the first hotlistSize entries as the hot block.
	 * The last hot index registers 热门 at position 0, and each later entry whose first letter
	 * differs from the previous non-hot entry opens a section. Example: hotlistSize 3, then two A
	 * cities and a B city at 3 to 5, gives 热门→0, A→3, B→5. hotlistSize must be set first, and with
	 * no hot cities no 热门 key is added.
	 */
	protected void iniAlphabeticValues(ArrayList<City2Model> allList) {
		alphaIndex = new HashMap<String, Integer>();
		sections = new String[allList.size()];
		String currentStr="a";
		for (int i = 0; i < allList.size(); i++) {
		    // 当前汉语拼音首字母
			if(i == hotlistSize-1)
			{
				alphaIndex.put("热门", 0);
				sections[0] = "热门";
			}
			else if(i > hotlistSize-1)
			{
				String shortPY = allList.get(i).getShortPY();
				// An empty short pinyin falls back to the first spelled letter of the Chinese
				// name.
				if(shortPY.equals(""))
				{
					shortPY = Tools.cn2FirstSpell(allList.get(i).getName()).substring(0, 1).toUpperCase();
					currentStr = shortPY;
				}
				else
				{
					currentStr = shortPY.substring(0, 1).toUpperCase();
				}
			    // 上一个非热门城市的汉语拼音首字母，如果不存在为“ ”
			    String previewStr = " ";
			    // The first non-hot entry has no non-hot predecessor, so previewStr stays a space
			    // and that entry always opens a section.
			    if( (i-1) > hotlistSize-1)
			    {
			    	String preShortPY = allList.get(i-1).getShortPY();
			    	if(preShortPY.equals(""))
			    	{
			    		previewStr = Tools.cn2FirstSpell(allList.get(i-1).getName()).substring(0, 1)
			    				.toUpperCase();
			    	}
			    	else
			    	{
			    		previewStr = preShortPY.substring(
									0, 1).toUpperCase();
			    	}
			    }
			    if (!previewStr.equals(currentStr)) {
			        alphaIndex.put(currentStr, i);
			        sections[i] = currentStr;
			    }
			}
		}
	}
	@Override
	protected void onDestroy()
	{
		// Stops location first so no further callbacks reach the views.
		if(gaodeLoacationManager != null)
		{
			gaodeLoacationManager.stop();
			gaodeLoacationManager = null;
			locationListener = null;
		}
		if(listCitiyModels != null)
		{
			listCitiyModels.clear();
			listCitiyModels = null;
		}
		// 移除overlay
		wm.removeView(overlay);
		wm = null;
		overlay = null;
		super.onDestroy();
	}

	
	/**
	 * Upper-case letters in list order; a city whose long pinyin starts with any other character
	 * is left out of the list.
	 */
	String[] mCityFirstName=new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * Fills the search adapter, then copies cities into listCitiyModels letter by letter, making
	 * 26 passes over the app list and keeping the app's order within each letter. It then builds
	 * the hot list and sets hotlistSize before iniAlphabeticValues, which depends on it. Each city
	 * needs a non-empty long pinyin.
	 */
	private void valueToView() {
		iniStringsList();
		for(int i=0;i<mCityFirstName.length;i++)//按首字母排序
		{
			for(City2Model model:app.getCityModelList())
			{
				String currentAlpha=model.getLongPY().substring(0, 1);
				if(currentAlpha.equals(mCityFirstName[i]))
				{
					// Adds a new City2Model built from the fields, so the list does not hold the
					// app's own objects.
					listCitiyModels.add(new City2Model(model.getId(), model.getName(), model.getShortName(), model.getLongPY(), model.getShortPY(), model.isRecommend(), model.getLatitude(), model.getLongitude()));
				}
			}
		}
		ArrayList<City2Model> hotList=getHotCitiesList(app.getCityModelList());
		hotlistSize=hotList.size();
		GetCityListAdapter adapter= new GetCityListAdapter(mContext,listCitiyModels, hotList);
		listView.setAdapter(adapter);
		// Indexes the adapter's combined list rather than listCitiyModels, so the positions match
		// rows in listView.
		iniAlphabeticValues((ArrayList<City2Model>)adapter.getAllCityList());
	}

	
	private void initOverlay()
	{
		// Inflated without a parent because it lives in its own window, not in this activity's
		// layout.
		overlay = (TextView)LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// NOT_FOCUSABLE and NOT_TOUCHABLE let key and touch input pass through to the activity
		// beneath the floating letter.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		wm.addView(overlay, lp);
	}
	private void iniValue() {
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
	}

	/**
	 * -1 until valueToView counts the hot cities; iniAlphabeticValues reads it.
	 */
	int hotlistSize = -1;
	private void iniStringsList() {
		keywordResultStrings=new ArrayList<String>();
		// The adapter keeps this initial list as its backing store, so later updates go through
		// its clear and addAll, not through reassigning keywordResultStrings.
		arrayAdapter = new ArrayAdapter<String>(
				mContext, android.R.layout.simple_list_item_1, keywordResultStrings);
		lvResult.setAdapter(arrayAdapter);
		
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Both lists share this listener and are told apart by view ID.
			if (parent.getId() == R.id.lvResult) {
				
				String cityName =(String) parent.getItemAtPosition(position);
				// Coordinates are set only when the model list has an entry at this position; the
				// name and city code are stored either way.
				if(keywordResultModel != null && keywordResultModel.size() > position)
				{
					City2Model resultCity = keywordResultModel.get(position);
					ApplicationData.getInstance().setLatitude(resultCity.getLatitude());
					ApplicationData.getInstance().setLongitude(resultCity.getLongitude());
				}
				UserModel user = ApplicationData.getInstance().member;
				user.cityName = cityName;
				// Null when no short name in listCitiyModels equals the tapped name.
				user.cityCode = getCityIDByCiytname(cityName);
				Log.i(tag, "cityID="+user.cityCode);
				setResult(RESULT_OK);
				finish();
			} else if (parent.getId() == R.id.listview_city) {
				
				// Rows of the combined list are City2Model; the short name is what gets stored and
				// looked up for the ID.
				String cityName = ((City2Model) parent.getItemAtPosition(position)).getShortName();
				City2Model selectedCity = ((City2Model) parent.getItemAtPosition(position));
				// Coordinates are copied only when both are present; otherwise the previous
				// ApplicationData values stay.
				if(selectedCity.getLatitude() != null && selectedCity.getLongitude() != null)
				{
					ApplicationData.getInstance().setLatitude(((City2Model) parent.getItemAtPosition(position)).getLatitude());
					ApplicationData.getInstance().setLongitude(((City2Model) parent.getItemAtPosition(position)).getLongitude());
				}
				UserModel user = ApplicationData.getInstance().member;
				user.cityName = cityName;
				user.cityCode = getCityIDByCiytname(cityName);
				Log.i(tag, "cityID="+user.cityCode);
				setResult(RESULT_OK);
				finish();
			}
		}
	};

	/*根据城市关键字返回城市名称列表*/
	private ArrayList<String> searchCityByText(String text)
	{
		ArrayList<String> result = new ArrayList<String>();
		for(City2Model cityModel:listCitiyModels)
		{
			// Case-sensitive contains on short pinyin, long pinyin and short name; the caller
			// upper-cases the text, which leaves Chinese input unchanged.
			if(cityModel.getShortPY().contains(text)||cityModel.getLongPY().contains(text)||cityModel.getShortName().contains(text))
			{
				result.add(cityModel.getShortName());
			}
		}
		return result;
	}
	
	/**
	 * Same filter and order as searchCityByText, so the two results line up index for index.
	 */
	private ArrayList<City2Model> searchCityByText_model(String text)
	{
		ArrayList<City2Model> result = new ArrayList<City2Model>();
		for(City2Model cityModel:listCitiyModels)
		{
			if(cityModel.getShortPY().contains(text)||cityModel.getLongPY().contains(text)||cityModel.getShortName().contains(text))
			{
				result.add(cityModel);
			}
		}
		return result;
	}
	private ArrayList<City2Model> getNormalCitylist(ArrayList<City2Model> originalCityList) {
		 ArrayList<City2Model> cityList;
		Log.i("", "originalCityList.size="+originalCityList.size());
		cityList = new ArrayList<City2Model>(originalCityList.size());
		@SuppressWarnings("unchecked")
		ArrayList<City2Model> temp = (ArrayList<City2Model>) originalCityList.clone();
		for (City2Model city : temp) {
			if (city.isRecommend()) {
				city.setRecommend(false);
			}
		}

		return temp;
	}
	/**
	 * Returns the recommended cities in the app list's order; the clone is shallow, so the entries
	 * are the app's own objects.
	 */
	private ArrayList<City2Model> getHotCitiesList(ArrayList<City2Model> originalCityList) {
		 ArrayList<City2Model> cityList;
		 cityList = new ArrayList<City2Model>(originalCityList.size());
		 ArrayList<City2Model> hotCities = new ArrayList<City2Model>();
		@SuppressWarnings("unchecked")
		ArrayList<City2Model> temp = (ArrayList<City2Model>) originalCityList.clone();
		for (City2Model city : temp) {
			if (city.isRecommend()) {
				hotCities.add(city);
			}
		}
		return hotCities;
	}
	
	/**
	 * Linear scan for the first exact short-name match; returns null if nothing matches or
	 * cityname is null.
	 */
	private String getCityIDByCiytname(String cityname)
	{
		String result = null;
		for(City2Model cityModel:listCitiyModels)
		{
			if(cityModel.getShortName().equals(cityname))
			{
				result = cityModel.getId();
				break;
			}
		}
		return result;
	}
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Current-city row: stores the located name and its ID, without coordinates.
			if(view == rlCurrentCity){
				// 返回
				ApplicationData.getInstance().member.cityName = currCityName;
				
				ApplicationData.getInstance().member.cityCode = getCityIDByCiytname(currCityName);
				setResult(RESULT_OK);
				
			}else if(view == rlMyNearHotel){
				// 返回
				app.member.cityName = currCityName;
				// The nearby-hotels row also stores the fix coordinates, which stay 0.0 if
				// location never succeeded.
				app.member.cityCode = getCityIDByCiytname(currCityName);
				app.member.setUserLat(myLatTemp);
				app.member.setUserLong(myLongTemp);
				Intent intentToHotelList = new Intent();
				setResult(RESULT_OK, intentToHotelList);	
			}
			// A click on either row ends the screen.
			finish();
		}
	};
	private void addEvent() {
		listView.setOnItemClickListener(itemClickListener);
		lvResult.setOnItemClickListener(itemClickListener);
		alphabetic.setOnTouchingLetterChangedListener(new OnTouchAlphabetChange());
		rlCurrentCity.setOnClickListener(clickListener);
		rlMyNearHotel.setOnClickListener(clickListener);
		etSearch.addTextChangedListener(new TextWatcher() {
			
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
				String content = s.toString();
				// Text that fails CommonUtils.checkString brings back the full list instead of
				// searching.
				if(CommonUtils.checkString(content))
				{
					// keywordResultModel is cleared and then replaced by a fresh list, which keeps
					// it aligned with the strings added to the adapter below.
					arrayAdapter.clear();
					keywordResultModel.clear();
					keywordResultStrings = searchCityByText(content.toUpperCase());
					keywordResultModel = searchCityByText_model(content.toUpperCase());
					Log.i(tag, "keywordResultStrings="+keywordResultStrings.toString());
					arrayAdapter.addAll(keywordResultStrings);
					switchLayout(lvResult);
				}
				else
				{
					switchLayout(frame);
				}
				
			}
		});
	}

	/**
	 * Shows exactly one of the full-list frame and the results list; any other view argument is
	 * ignored.
	 */
	private void switchLayout(View view)
	{
		if(view == frame)
		{
			frame.setVisibility(View.VISIBLE);
			lvResult.setVisibility(View.GONE);
		}
		else if(view == lvResult)
		{
			frame.setVisibility(View.GONE);
			lvResult.setVisibility(View.VISIBLE);
		}
	}
	private void findView() {
		alphabetic=(AlphabeticView) findViewById(R.id.cityLetterListView);
		listView = (ListView) findViewById(R.id.listview_city);
		lvResult = (ListView) findViewById(R.id.lvResult);
		rlCurrentCity=(RelativeLayout) findViewById(R.id.locatecity);
		rlMyNearHotel=(RelativeLayout) findViewById(R.id.mynearhotel);
		etSearch=(EditText) findViewById(R.id.etSearch);
		tvCityText=(TextView) findViewById(R.id.currentcity);
		frame =findViewById(R.id.frameLayout1);
	}
	
	/**
	 * A Runnable run on the main thread through handler, not a thread; it hides the overlay only
	 * while the overlay still exists.
	 */
	class OverlayThread implements Runnable {

		@Override
		public void run() {
			// remove the overlay view
			if(overlay != null)
			{
				overlay.setVisibility(View.GONE);
			}
		}
		
	}
	
	class OnTouchAlphabetChange implements AlphabeticView.OnTouchingLetterChangedListener
	{


		@Override
		public void onTouchingLetterChanged(String s) 
		{
			// Logging only; the lookup below does the work.
			for(String str:alphaIndex.keySet())
			{
				Log.i(tag, "alphaIndex.keySet()  +   str:"+str);
				Log.i(tag, "alphaIndex.get(str);  +   num:"+String.valueOf(alphaIndex.get(str)));
			}
			
			
			// Letters with no city section are ignored, and the list stays where it is.
			if(alphaIndex.get(s) != null)
			{
				int position = alphaIndex.get(s);
				listView.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancelling the pending hide before posting again keeps the overlay up until 1.5
				// s after the last letter change.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
			else
				Log.i(tag, "alphaIndex.get(s) == null");
			
			
		}
		
	}
	
	
}
