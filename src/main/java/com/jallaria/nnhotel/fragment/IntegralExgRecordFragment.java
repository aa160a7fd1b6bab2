/*
 * Shows a paged list of points-exchange records. The layout is inflated once and reused on later
 * onCreateView calls. iniFragment builds a fresh adapter for page 1 and appends the records of any
 * later page to it.
 */
package com.jallaria.nnhotel.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.IntegralExgRecordAdapter;
import com.jallaria.nnhotel.model.GetIntegralExgRecordResponseModel;

public class IntegralExgRecordFragment extends IntegralBaseFragment{
	View layout;
	ListView listView;
	IntegralExgRecordAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_listview, container,
					false);
			listView = (ListView) layout.findViewById(R.id.listview_viewspot);
		}
		return layout;
	}
	
	/**
	 * Needs listView, so it must be called after onCreateView. The response's page count is given
	 * to the adapter only when page 1 creates it.
	 */
	public void iniFragment(GetIntegralExgRecordResponseModel responseIntegral, int pageNo ){
		int pageCount = responseIntegral.getPageCount();
		if (pageNo ==1) {
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bag_color)));
			listView.setDividerHeight(10);
			adapter = new IntegralExgRecordAdapter(responseIntegral.getLogList(),mActivity,pageCount);
			listView.setAdapter(adapter);
		}else{
			// Relies on the adapter from page 1; loading another page first would throw.
			adapter.addData(responseIntegral.getLogList());
		}
		
	}
	
	
	
	

}
