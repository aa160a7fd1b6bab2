/*
 * Shows paged recharge log entries in a list view. Page 1 builds a new adapter with the page
 * count, and later pages are appended to it.
 */
package com.jallaria.nnhotel.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.RechargeAdapter;
import com.jallaria.nnhotel.model.GetStoreRechargeModel;
import com.jallaria.nnhotel.utils.Tools;

public class ConsumeFragment extends StoreBaseFragment{
	private View layout;
	ListView listView;
	RechargeAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only once; listView is found at the same time and kept with it.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_listview, container, false);
			listView=(ListView) layout.findViewById(R.id.listview_viewspot);
		}
		return layout;
	}
	
	public void iniFragment(GetStoreRechargeModel response,int pageIndex){
		// Page 1 replaces any earlier data with a fresh adapter. Any other page calls addData on
		// the existing adapter, so page 1 must arrive first or adapter is still null.
		if(pageIndex==1){
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bag_color)));
			listView.setDividerHeight(Tools.dpToPx(10));
			adapter=new RechargeAdapter(response.getLogList(), mActivity,response.getPageCount(),2);
			listView.setAdapter(adapter);
		}else{
			adapter.addData(response.getLogList());
		}
	}
}
