/*
 * Filter page that lists district names for a KeywordFilterActivity. While the base class creates
 * the view it calls setAdapter and addEvent. setAdapter fills the list from the host's districts,
 * or from three built-in names when the host has none. Tapping a row returns its text to the
 * caller as the keyword result, and the activity closes.
 */
package com.jallaria.nnhotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.IdNameModel;

import java.util.ArrayList;

public class DistrictFragment extends FilterBaseFragment
{
	private String tag = "DistrictFragment";
	
	private View layout;
	ArrayList<IdNameModel> list;
	ArrayAdapter<String> adapter;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		if(layout != null)
        {
        	layout = null;
        }
		
        // The base class inflates the shared filter layout, finds listView, and then calls
        // setAdapter and addEvent, so both run on every view creation.
        layout = super.onCreateView(inflater, container, savedInstanceState);
        
        return layout;
    }

	@Override
	public void notifyDataChanged() 
	{
		// Reads the host's district list each time it runs, so calling it again rebuilds the
		// adapter from the current data.
		list = mActivity.getDistricts();
		if(list != null)
		{
			ArrayList<String> values = new ArrayList<String>();
			// Only the names are shown and the IdNameModel ids are dropped, so a click can only
			// return a name.
			for(IdNameModel m : list)
			{
				values.add(m.getName());
			}
						
			if(values != null)
			{
				adapter = null;
				adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, values);
				adapter.notifyDataSetChanged();
			}
		}
		else
		{
			// When the host has no district list, these three fixed names are shown instead.
			String[] districts = {"浦东新区", "徐汇区", "黄浦区"};
			adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, districts);
		}
		
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void setAdapter() 
	{
		Log.i(tag, "==========行政区页面 的 setAdapter============");
		notifyDataChanged();
	}
	
	@Override
    protected void addEvent()
	{
		Log.i(tag, "==========行政区页面 的 addEvent============");
		onItemClickListener = new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Rows hold plain strings from the ArrayAdapter, so the cast gives the tapped
				// name, for example row 0 of the fallback list gives its first name.
				String result = (String) parent.getItemAtPosition(position);
				//创建Intent类
				Intent intent = new Intent();
				// The name goes back under Constants.EXTRA_GET_KEYWORD with RESULT_OK, and
				// finishing the activity delivers it to the activity that started it for a result.
				intent.putExtra(Constants.EXTRA_GET_KEYWORD, result);
					
					//设置返回码和回传的值
				mActivity.setResult(Activity.RESULT_OK, intent);
					
					//结束该页面，返回主页面
				mActivity.finish();
			}
		};
		
		listView.setOnItemClickListener(onItemClickListener);
	}
	
	
}
