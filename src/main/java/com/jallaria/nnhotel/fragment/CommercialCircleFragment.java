/*
 * Fills the inherited list view with the names returned by the host's getBusiness. A tapped name
 * goes back to the host's caller as a keyword result, and the screen then closes.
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

public class CommercialCircleFragment extends FilterBaseFragment{
	private String tag="CommercialCircleFragment";
	ArrayList<IdNameModel> list;
	ArrayAdapter<String> adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void notifyDataChanged(){
		Log.i(tag, "===========notifyDataChanged============");
		list=mActivity.getBusiness();
		if (list != null) {
			ArrayList<String> values = new ArrayList<String>();
			String name;
			for(IdNameModel model : list){
				name = model.getName();
				values.add(name);
				Log.i(tag, "name=" + name);
			}
			if (values != null){
				adapter=null;
				adapter = new ArrayAdapter<String>(mActivity,android.R.layout.simple_list_item_1,values);
				adapter.notifyDataSetChanged();
			}
		}else{//获取商圈信息失败时候用来测试的数据
			String[] strs={"新世纪商城","徐家汇","南京路步行街","来福士广场"};
			adapter = new ArrayAdapter<String>(mActivity,android.R.layout.simple_list_item_1,strs);
		}
		listView.setAdapter(adapter);
	}

	@Override
	protected void setAdapter() {
		Log.i(tag, "==========商圈页面 的 setAdapter============");
		notifyDataChanged();
	}

	@Override
	protected void addEvent() {
		Log.i(tag, "==========商圈页面 的 addEvent============");
		// The tapped row's display string becomes EXTRA_GET_KEYWORD with RESULT_OK, and finishing
		// the host means one selection ends the screen.
		onItemClickListener=new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//获取选择项的值
             	String result = (String) parent.getItemAtPosition(position);
             	Intent intent=new Intent();
             	intent.putExtra(Constants.EXTRA_GET_KEYWORD, result);
             	mActivity.setResult(Activity.RESULT_OK, intent);
             	mActivity.finish();
			}
		};
		
		// The listener is also kept in the inherited onItemClickListener field.
		listView.setOnItemClickListener(onItemClickListener);
	}

	
}
