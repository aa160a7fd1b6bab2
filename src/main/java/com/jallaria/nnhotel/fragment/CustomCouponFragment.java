/*
 * Paged voucher list backed by MyCustomCouponAdapter and fed by the host through iniFragment. The
 * layout is inflated once and reused when the view is created again. Page 1 sets the divider
 * styling and builds a fresh adapter with the page count, and later pages append to that adapter.
 */
package com.jallaria.nnhotel.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.MyCustomCouponAdapter;
import com.jallaria.nnhotel.model.GetCustomCouponResponseModel;
import com.jallaria.nnhotel.utils.Tools;

public class CustomCouponFragment extends CustomCouponBaseFragment 
{
	private View layout;
	
	ListView listView;
	
	MyCustomCouponAdapter adapter;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        // Keeping the first inflated view keeps the list and its adapter when the fragment's view
        // is destroyed and created again.
        if(layout == null)
        {
            layout = inflater.inflate(R.layout.fragment_listview, container, false);
            listView = (ListView) layout.findViewById(R.id.listview_viewspot);
        }
        
        return layout;
    }
	
	public void iniFragment(GetCustomCouponResponseModel response, int pageNumber)
	{		
		// Page 1 starts a new list, and any other page number relies on page 1 having created the
		// adapter already.
		if(pageNumber == 1)
		{
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bag_color)));
			
			listView.setDividerHeight(Tools.dpToPx(10));
			
			// The last argument passed to the adapter here is 1, while CustomCouponHisFragment
			// passes 2 in the same place.
			adapter = new MyCustomCouponAdapter(response.getCustomCouponList(), mActivity, response.getPageCount(), 1);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.addData(response.getCustomCouponList());
		}
	}
	
}
