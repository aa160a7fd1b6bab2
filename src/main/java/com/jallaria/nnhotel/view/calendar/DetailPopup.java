/*
 * Shows a full-width popup holding one block of detail text. The constructor inflates the layout,
 * finds the text and close icon, sets up the window in iniView, then fills in the text. Tapping
 * the close icon, or releasing a touch above the inner panel, dismisses it.
 */
package com.jallaria.nnhotel.view.calendar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallaria.nnhotel.R;

public class DetailPopup extends PopupWindow {
	String detailText;
	TextView tvDetailText;
	View layout;
	Context mContext;
	ImageView ivChacha;

	private String tag = "DetailPopup";

	public DetailPopup(Context context, String detailText) {
		super(context);
		this.detailText = detailText;
		layout = LayoutInflater.from(context).inflate(
				R.layout.dialog_branch_detail_info, null);
		tvDetailText = (TextView) layout.findViewById(R.id.detail_text);
		ivChacha = (ImageView) layout.findViewById(R.id.ivChacha);
		iniView();
		tvDetailText.setText(detailText);
		ivChacha.setOnClickListener(itemClick);
	}

	private void iniView() {
		setContentView(layout);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setSplitTouchEnabled(false);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// pop_layout's top is measured inside the root layout, so a release with y above it lands
		// in the space over the panel. With a top of 400, y=120 dismisses and y=500 keeps the
		// popup open.
		layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = layout.findViewById(R.id.pop_layout).getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.i(tag, "height=" + height);
					Log.i(tag, "y=" + y);
					if (y < height) {
						dismiss();
						Log.i(tag, "在弹出框外面");
					} else {
						Log.i(tag, "在弹出框里面");
					}
				}
				// Returning true for every event means the root consumes all touches, including
				// ones inside the panel.
				return true;
			}
		});
	}

	/**
	 * 关闭弹出框。
	 * */
	View.OnClickListener itemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

}
