/*
 * Base class for filter pages hosted by a KeywordFilterActivity. onCreateView inflates a shared
 * layout that holds one list view and then calls setAdapter and addEvent in that order, so
 * subclasses can fill the list and attach a click listener. notifyDataChanged is an empty hook
 * that subclasses override to refresh their data.
 */
package com.jallaria.nnhotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.KeywordFilterActivity;

// 筛选的Fragment 基类
public class FilterBaseFragment extends Fragment 
{
	public View frameView;
	
	public KeywordFilterActivity mActivity;

	protected ListView listView;
	
	protected AdapterView.OnItemClickListener onItemClickListener = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Requires a KeywordFilterActivity host, because any other activity throws
		// ClassCastException here.
		mActivity = (KeywordFilterActivity) getActivity();
	}
	
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  
    {  	
		frameView = inflater.inflate(R.layout.fragment_filter_base, container, false);
		listView = (ListView) frameView.findViewById(R.id.listview_content);
		
		// Both hooks run after listView is found, so subclasses can use it directly.
		setAdapter();
		addEvent();
		
        return frameView;  
    }  	
	
	protected void setAdapter() 
    {
    	
    }
	
    protected void addEvent()
	{
		
	}

	public void notifyDataChanged()
	{
		
    }


}
