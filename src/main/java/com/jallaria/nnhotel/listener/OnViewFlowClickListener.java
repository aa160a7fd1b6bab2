package com.jallaria.nnhotel.listener;

import android.view.View;

/**
 * Reports the clicked view together with its position in the flow.
 */
public interface OnViewFlowClickListener {
	void onClick(View v,int position);
}
