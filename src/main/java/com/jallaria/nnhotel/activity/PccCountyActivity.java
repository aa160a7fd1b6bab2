package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;

import java.util.ArrayList;

/**
 * Last step of the picker: lists the area names of one city and, on a tap, returns the province,
 * city and picked area through resultOK.
 */
public class PccCountyActivity extends PCCBaseActivity {
	
	/**
	 * Backs both the shown rows and the returned value, so a clicked position indexes it directly.
	 */
	private ArrayList<String> countyStrList = new ArrayList<String>();
	
	private ArrayAdapter<String> county_adapter;
	private String selectedProvince;
	private String selectedCity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleText(R.string.title_select_area);
		
		Intent getIntent = getIntent();
		if(getIntent != null){
			// Uses the area list passed by the city step. Otherwise it looks it up by the province and
			// city names passed.
			if(getIntent.hasExtra(Constants.EXTRA_INVOICE_AREA_LIST)){
				countyStrList = (ArrayList<String>) getIntent.getSerializableExtra(Constants.EXTRA_INVOICE_AREA_LIST);
			}else{
				int provincePos = provinceIndex(getIntent.getStringExtra(Constants.EXTRA_INVOICE_PROVINCE));
				// Finds the province's position by name, then the city's position inside that
				// province, and takes that city's area list.
				countyStrList = dataList.getProvinceList().get(provincePos).
				getCityList().get(cityIndex(provincePos, getIntent.getStringExtra(Constants.EXTRA_INVOICE_CITY))).
				getAreaList();
			}
			
			county_adapter = new ArrayAdapter<String>(baseContext, android.R.layout.simple_list_item_1, countyStrList);
			listView.setAdapter(county_adapter);
			
			// Read in both branches so they can be echoed back with the picked area.
			selectedProvince = getIntent.getStringExtra(Constants.EXTRA_INVOICE_PROVINCE);
			selectedCity = getIntent.getStringExtra(Constants.EXTRA_INVOICE_CITY);
		}
		
		listView.setOnItemClickListener(itemClickListener);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent okIntent = new Intent();
			okIntent.putExtra(Constants.EXTRA_INVOICE_PROVINCE, selectedProvince);
			okIntent.putExtra(Constants.EXTRA_INVOICE_CITY, selectedCity);
			// Tapping row 2 returns countyStrList.get(2) as the area.
			okIntent.putExtra(Constants.EXTRA_INVOICE_AREA, countyStrList.get(position));
			resultOK(okIntent);
		}
	};
	
}
