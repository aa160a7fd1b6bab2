/*
 * Second step of a province, city and county picker built on PCCBaseActivity. The city list comes
 * either from the Intent sent by PccProvinceActivity or from dataList by province name, and its
 * names are shown in listView. Picking a city records its position, then either opens
 * PccCountyActivity for a result with that city's area list, or returns the province and city at
 * once through resultOK when the city has no areas.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.InvoiceCityModel;
import com.jallaria.nnhotel.utils.CommonUtils;

import java.util.ArrayList;

public class PccCityActivity extends PCCBaseActivity {
	
	/**
	 * Parallel to cityList: row i shows cityList.get(i).getName(), so a clicked position maps back
	 * to the model.
	 */
	private ArrayList<String> cityStrList = new ArrayList<String>();
	private ArrayList<InvoiceCityModel> cityList = new ArrayList<InvoiceCityModel>();
	
	private ArrayAdapter<String> city_adapter;
	String selectedProvince;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleText(R.string.title_select_city);
		
		Intent getIntent = getIntent();
		if(getIntent != null){
			// Kept so the picked city can be returned together with its province.
			selectedProvince = getIntent.getStringExtra(Constants.EXTRA_INVOICE_PROVINCE);
			// Uses the list passed by PccProvinceActivity. Otherwise it is looked up in dataList by the
			// province name passed (a name restored from the address cache has no stored position).
			if(getIntent.hasExtra(Constants.EXTRA_INVOICE_CITY_LIST)){
				cityList = (ArrayList<InvoiceCityModel>) getIntent.getSerializableExtra(Constants.EXTRA_INVOICE_CITY_LIST);
			}else{
				cityList = dataList.getProvinceList().get(provinceIndex(selectedProvince)).getCityList();
			}
			
			// Filling in the same order keeps list positions aligned with cityList.
			for(InvoiceCityModel model:cityList){
				cityStrList.add(model.getName());
			}
			city_adapter = new ArrayAdapter<String>(baseContext, android.R.layout.simple_list_item_1, cityStrList);
			listView.setAdapter(city_adapter);
			
		}
		
		// Set even when no Intent was read, in which case the list has no adapter and no rows.
		listView.setOnItemClickListener(itemClickListener);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			// The province and city travel forward as well, so the county step can return all
			// three names.
			intent.putExtra(Constants.EXTRA_INVOICE_PROVINCE, selectedProvince);
			intent.putExtra(Constants.EXTRA_INVOICE_CITY, cityList.get(position).getName());
			
			// Kept as the picked city's position; the county step takes the area list passed to it.
			AddNewMailAddressActivity.posCity = position;
						
			ArrayList<String> countyList = cityList.get(position).getAreaList();
			// A null or empty area list ends the picker here, e.g. a city with no areas returns
			// just province and city.
			if(countyList != null && countyList.size()>0){
				intent.putExtra(Constants.EXTRA_INVOICE_AREA_LIST, cityList.get(position).getAreaList());
				CommonUtils.goToActivityForResult(baseContext, PccCountyActivity.class, false, REQUEST_NEXT_STEP, intent);
			}else{
				resultOK(intent);
			}
		}
	};
	
}
