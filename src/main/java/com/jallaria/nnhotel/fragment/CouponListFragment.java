/*
 * Shows a list of coupons in a ListView for a MyCouponActivity host, and takes the activity's HTTP
 * parameters and HttpUtils in onCreate. The host calls iniFragment with a coupon list response,
 * which builds a CouponListAdapter and attaches it once the list view exists. When the view is
 * created again, onCreateView rebinds the stored data through the list overload. The scroll
 * listener keeps lastPosition at the first visible row, and moveToLastPostion restores a position
 * read from the fragment arguments.
 */
package com.jallaria.nnhotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.MyCouponActivity;
import com.jallaria.nnhotel.adapter.CouponListAdapter;
import com.jallaria.nnhotel.model.CouponModel;
import com.jallaria.nnhotel.model.GetCouponListModel;
import com.jallaria.nnhotel.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponListFragment extends Fragment {

	protected BaseActivity mActivity;
	ListView listView;
	View layout = null;
	
	HashMap<String, String> httpParams;
	HttpUtils httpUtils;
	
	ArrayList<CouponModel> data;
	CouponListAdapter adapter;
	int lastPosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means this fragment must be hosted by a MyCouponActivity, because any other
		// host throws ClassCastException here.
		mActivity = (MyCouponActivity) getActivity();
		httpParams = (HashMap<String, String>) mActivity.getHttpParams();
		httpUtils = mActivity.getHttpUtils();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = null;
        layout = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        
        listView = (ListView) layout.findViewById(R.id.listview_conpons);
        listView.setOnScrollListener(onScrollListener);
        
        // Data is only set by iniFragment(GetCouponListModel, boolean), so on a first creation
        // before any response it is null and the list stays empty until the host supplies one.
        if(data != null)
        {
            iniFragment(data);
        }
        
        return layout;
    }
	
    @Override  
    public void onResume()  
    {  
        super.onResume();  
        
        Log.i("", "=========优惠券列表 界面 onResume===========");
    }
    
	@Override  
	public void onDestroyView()  
	{  
	    super.onDestroyView();    
	}

	@Override
	public void onDestroy() {
		Log.i("", "=========优惠券列表 界面 onDestroy===========");
		Bundle args = new Bundle();
		args.putInt("last", lastPosition);
		super.onDestroy();
	}
	
	
	//这个fragment页面滑动时的事件
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() 
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{	
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
		{		
			// Tracks the topmost visible row, for example scrolling until row 7 is at the top sets
			// lastPosition to 7.
			lastPosition = firstVisibleItem;
		}
	};
	
	//回到上一次的位置
	public void moveToLastPostion()
    {
   		// Without arguments nothing changes, and a missing "last" key reads as 0, which scrolls to
   		// the top.
   		if (this.getArguments() != null)
   		{
   			lastPosition = this.getArguments().getInt("last");
   			listView.setSelection(lastPosition);
   		}
    }
	
	public void iniFragment(GetCouponListModel response, boolean isAvailable)
	{
		data = response.getCouponList();
		
		adapter = new CouponListAdapter(mActivity, data, isAvailable);

		// listView is null when this runs before onCreateView, so the adapter is only kept and
		// onCreateView later rebinds the data.
		if (adapter != null && listView != null)
		{
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * The adapter must already exist from the other overload, because this only swaps its data and
	 * attaches the same adapter again.
	 */
	public void iniFragment(ArrayList<CouponModel> list)
	{
		adapter.setData(list);
		listView.setAdapter(adapter);
	}
}
