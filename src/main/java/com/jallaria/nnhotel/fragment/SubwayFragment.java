/*
 * Shows the subway choices of the keyword filter screen as a plain text list and returns the
 * tapped entry to the host activity as its result. notifyDataChanged builds a string adapter from
 * the activity's subway models, or from four default line labels when no list is held; setAdapter
 * just runs it, and addEvent attaches the click handler that ends the activity.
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

import com.jallaria.nnhotel.activity.KeywordFilterActivity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.IdNameModel;

import java.util.ArrayList;

/**
 * 地铁页面
 */
public class SubwayFragment extends FilterBaseFragment {

	private String tag = "SubwayFragment";
	ArrayList<IdNameModel> list;
	ArrayAdapter<String> adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void notifyDataChanged() {
		if(mActivity != null){
			Log.i(tag, "mActivity!=null");
			// The list is refreshed only on this branch. When mActivity is still null, the else
			// branch only binds it, so list keeps its earlier value (null on the very first call)
			// and the default labels are shown.
			list = mActivity.getSubways();
		}else{
			Log.i(tag, "mActivity==null");
			mActivity = (KeywordFilterActivity)getActivity();
		}
		if(list != null){
			ArrayList<String> values = new ArrayList<String>();
			// Only display names are kept and ids are dropped, so the click handler can hand back
			// nothing but the name.
			for (IdNameModel model : list) {
				String name = model.getName();
				values.add(name);
				Log.i(tag, "name="+name);
			}
			if(values != null){
				adapter = null;
				adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, values);
			}
		}else{
			// 没有地铁数据时的默认线路
			String[] strs = {"1号线","2号线","3号线","4号线"};
			// Reached while list is null, so the adapter uses the activity bound in the else
			// branch above.
			adapter = new ArrayAdapter<String>(mActivity,android.R.layout.simple_list_item_1, strs);
		}
		listView.setAdapter(adapter);
	}

	@Override
	protected void setAdapter() {
		Log.i(tag, "==========地铁页面 的 setAdapter============");
		notifyDataChanged();
	}

	@Override
	protected void addEvent() {
		Log.i(tag, "==========地铁页面 的 addEvent============");
		onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter holds plain strings, so the item is the shown name itself, for
				// example the first default label when no subway data is held.
				String result = (String) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra(Constants.EXTRA_GET_KEYWORD, result);
				// The result is set before finish so the caller receives the name under
				// Constants.EXTRA_GET_KEYWORD with RESULT_OK.
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();
			}
		};
		listView.setOnItemClickListener(onItemClickListener);
	}

}
