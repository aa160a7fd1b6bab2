/*
 * Shows a swipeable sequence of helper pages in a ViewFlow fed by HelperAdapter, and calls
 * goToHomeBaseActivity once the user reaches the last page. The view must be bound and the adapter
 * attached before the switch listener reads the adapter's count. On destroy, the current app
 * version is stored as the helper version.
 */
package com.jallaria.nnhotel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.HelperAdapter;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.view.calendar.ViewFlow;

public class HelperActivity extends BaseActivity {

	HelperAdapter adapter;
	private ViewFlow viewFlow = null;
	private String tag = HelperActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_helper, false, R.string.title_about99);
		hideTitleBar();
		findView();
		valueToView();
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(final View view, final int position) {
				// With four pages, switching to index 3 triggers this; an empty adapter gives -1,
				// which no position matches.
				if (position == adapter.getCount() - 1) {
					goToHomeBaseActivity();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Float.parseFloat throws NumberFormatException unless the version string is a single
		// number: "1.2" parses, "1.2.3" does not.
		SharedPreferrdUtils.saveHelperVersion(Float.parseFloat( CommonUtils.getCurrentVersion(baseContext)));
		super.onDestroy();
	}
	
	private void valueToView() {
		adapter = new HelperAdapter(this);
		viewFlow.setAdapter(adapter);
		// Sizes the side buffer to the whole page count.
		viewFlow.setmSideBuffer(adapter.getCount());
		viewFlow.setSelection(0);
		Log.i(tag, "adapter.getCount()=" +adapter.getCount() );
	}

	private void findView() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow_helper);
	}
}
