/*
 * Shows one list of point changes, filled page by page. onCreateView inflates the layout once and
 * keeps it. iniFragment is then called with each server page: page 1 styles the divider and builds
 * a new adapter with the page count, and later pages are appended to that adapter.
 */
package com.jallaria.nnhotel.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.IntegralDetailAdapter;
import com.jallaria.nnhotel.model.GetIntegralDetailModel;

/**
 * Point-change list, the first page of MyPointsActivity.
 */
public class IntegralDetailFragment extends IntegralBaseFragment{
	/**
	 * Kept across onCreateView calls, so listView and adapter stay tied to the same views.
	 */
	View layout;
	ListView listView;
	IntegralDetailAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept and reused when the view is recreated.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_listview, container,
					false);
			listView = (ListView) layout.findViewById(R.id.listview_viewspot);
		}
		return layout;
	}

	/**
	 * Needs onCreateView to have run first. Page 1 replaces the adapter; later pages append.
	 */
	public void iniFragment(GetIntegralDetailModel responseIntegral, int pageNo ){
		// The page count reaches the adapter only on page 1; later pages do not pass it on.
		int pageCount = responseIntegral.getPageCount();
		if (pageNo ==1) {
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bag_color)));
			// Divider height is in pixels, so 10 is not scaled for screen density.
			listView.setDividerHeight(10);
			adapter = new IntegralDetailAdapter(responseIntegral.getLogList(),mActivity,pageCount);
			listView.setAdapter(adapter);
		}else{
			// Precondition: page 1 has already been delivered, since only that branch creates the
			// adapter.
			adapter.addData(responseIntegral.getLogList());
		}
	}

}
