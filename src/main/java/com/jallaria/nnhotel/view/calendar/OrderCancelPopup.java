/*
 * Shows a full-width confirmation popup for cancelling an order, with "think again" and "cancel
 * order" buttons. The constructor inflates the layout, finds the views, configures the window and
 * shows a coupon warning only when useCoupon is true. Both buttons share the caller's btnListener,
 * which has to tell them apart by view.
 */
package com.jallaria.nnhotel.view.calendar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallaria.nnhotel.R;

public class OrderCancelPopup extends PopupWindow{
	View layout;
	Context mContext;
	Button btnThinkAgain;
	Button btnCancelOrder;
	TextView tvCouponCancelWarning;
	boolean flagUsedConpon = false;//标示是否使用了抵用券
	public OrderCancelPopup(Context context,View.OnClickListener btnListener,boolean useCoupon) {
		super(context);
		mContext = context;
		flagUsedConpon = useCoupon;
		layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancel_order_layout, null);
		findViews(layout);
		
		setContentView(layout);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setSplitTouchEnabled(false);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent_50));
		this.setBackgroundDrawable(dw);
		// A release whose y is above pop_layout's top lies in the dimmed space over the panel and
		// dismisses the popup. Every touch is consumed.
		layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = layout.findViewById(R.id.pop_layout).getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						OrderCancelPopup.this.dismiss();
					}
				}
				return true;
			}
		});
		if (flagUsedConpon) {
			tvCouponCancelWarning.setVisibility(View.VISIBLE);
		} else {
			tvCouponCancelWarning.setVisibility(View.GONE);
		}
		btnCancelOrder.setOnClickListener(btnListener);
		btnThinkAgain.setOnClickListener(btnListener);
	}
	
	private void findViews(View layout) {
		// The confirm action is bound to the view with id btnConfirm2.
		btnThinkAgain = (Button) layout.findViewById(R.id.btnThinkagain);
		btnCancelOrder = (Button) layout.findViewById(R.id.btnConfirm2);
		tvCouponCancelWarning = (TextView) layout.findViewById(R.id.warning);
	}

}
