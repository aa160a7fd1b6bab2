/*
 * Fragment showing a plain string list. The adapter can be given to the constructor or later
 * through setAdapter. Each onCreateView inflates a new layout and applies the adapter held from
 * construction.
 */
package com.jallaria.nnhotel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallaria.nnhotel.R;

public class ListFragment extends Fragment {
	View layout;
	Activity mActivity;
	ListView listView;
	ArrayAdapter<String> adapterTest;
	/**
	 * For the system, which restores a fragment through this constructor; the list then stays
	 * empty until setAdapter is given one.
	 */
	public ListFragment() {
	}
	/**
	 * This adapter is applied every time the view is built.
	 */
	public ListFragment(ArrayAdapter<String> adapterTest) {
		this.adapterTest=adapterTest;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(layout!=null){
			layout=null;
		}
		layout = inflater.inflate(R.layout.fragment_listview,
					container, false);
		listView = (ListView) layout.findViewById(R.id.listview_viewspot);
		// A null adapter, as after the no-argument constructor, leaves the list empty.
		setAdapter(adapterTest);
		return layout;
	}
	/**
	 * Changes only the current ListView and does nothing before onCreateView. The adapter applied
	 * on the next rebuild is still the constructor's one.
	 */
	public void setAdapter(ArrayAdapter<String> adapter) {
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}
	
}
