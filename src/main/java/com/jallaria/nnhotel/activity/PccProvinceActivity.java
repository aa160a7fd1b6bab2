/*
 * First step of the picker: lists provinces through the base class's province_adapter. A tap
 * records the position in AddNewMailAddressActivity.posProvince, passes the province name, and
 * either opens PccCityActivity for a result with the province's city list, or returns the province
 * at once when it has no cities.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.InvoiceCityModel;
import com.jallaria.nnhotel.utils.CommonUtils;

import java.util.ArrayList;

public class PccProvinceActivity extends PCCBaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleText(R.string.title_select_province);
		listView.setAdapter(province_adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Intent intent = new Intent();
			// The clicked position indexes dataList.getProvinceList() directly, so the adapter
			// rows must follow that list's order.
			ArrayList<InvoiceCityModel> citylist = dataList.getProvinceList().get(position).getCityList();
			intent.putExtra(Constants.EXTRA_INVOICE_PROVINCE, dataList.getProvinceList().get(position).getName());
			
			// Kept as the picked province's position; later steps find their lists by the names passed.
			AddNewMailAddressActivity.posProvince = position;
			
			// A null or empty city list ends the picker with just the province name.
			if(citylist != null && citylist.size()>0){
				intent.putExtra(Constants.EXTRA_INVOICE_CITY_LIST, citylist);
				CommonUtils.goToActivityForResult(baseContext, PccCityActivity.class, false, REQUEST_NEXT_STEP, intent);
			}else{
				resultOK(intent);
			}
		}
	};

}
