/*
 * Base screen whose title bar has a back button, a title and a right-hand text button. A subclass
 * calls setContent with its layout, which wraps it in the shared title layout and only then looks
 * up and wires the title views. Before that call the view fields are null, so setTitleText and
 * setRightFinishButtonListener do nothing.
 */
package com.jallaria.nnhotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;

public class RightTextButtonBaseActivity extends BaseActivity {

	ImageButton btnBack;
	TextView tvTitle, tvRightFinish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void setContent(int resource) {
		// A resource id of 0 or below is ignored. The views then stay unset, and the back button
		// never gets its listener.
		if (resource > 0) {
			setContentViewWithTitle(R.layout.layout_nn_title_with_right_text, resource);
			findView();
			addEvent();
		}
	}
	
	@Override
	public void setTitleText(int resource) {
		if (tvTitle != null) {
			tvTitle.setText(resource);
		}
	}
	
	protected void setRightFinishButtonListener(View.OnClickListener listener) {
		// A null listener is ignored rather than clearing an existing one.
		if (tvRightFinish != null && listener != null) {
			tvRightFinish.setOnClickListener(listener);
		}
	}
	
	private void addEvent() {
		btnBack.setOnClickListener(btnListener);
	}
	
	private void findView() {
		btnBack = (ImageButton) findViewById(R.id.button_back);
		tvTitle = (TextView) findViewById(R.id.textview_title);
		tvRightFinish = (TextView) findViewById(R.id.title_right_btn_finish);
	}
	
	
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back button is handled. Any other view that uses this listener does
			// nothing.
			switch (v.getId()) {
			case R.id.button_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
