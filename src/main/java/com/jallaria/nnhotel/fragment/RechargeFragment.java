/*
 * Lists stored-value recharge records page by page inside MyStoreAmountActivity; the first page
 * sets up the list's divider and adapter, and each later page is appended to that adapter.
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

public class RechargeFragment extends StoreBaseFragment {
	public RechargeFragment() {

	}

	ListView listView;
	private View layout;

	RechargeAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and reused when the view is recreated, so listView keeps its adapter.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_listview, container, false);
			listView = (ListView) layout.findViewById(R.id.listview_viewspot);
		}
		return layout;
	}

	public void iniFragment(GetStoreRechargeModel response, int pagerIndex) {
		// Page 1 must come before any later page, since only this branch creates the adapter that
		// addData appends to.
		if (pagerIndex == 1) {
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bag_color)));
			listView.setDividerHeight(Tools.dpToPx(10));
			adapter = new RechargeAdapter(response.getLogList(), mActivity, response.getPageCount(), 1);
			listView.setAdapter(adapter);
		} else {
			adapter.addData(response.getLogList());
		}

	}

}
