/*
 * Shows the test_des layout under the default title bar labelled with title_test; it sets up no
 * listeners and loads no data.
 */
package com.jallaria.nnhotel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.amap.GaodeLoacationManager;

public class TestDesActivity extends BaseActivity {
	GaodeLoacationManager gaodeLoacationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.test_des, true, R.string.title_test);
	
		TextView tvShow = (TextView) findViewById(R.id.textView1);

	}
}
