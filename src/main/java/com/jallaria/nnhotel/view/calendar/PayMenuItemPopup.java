/*
 * Builds a full-width popup that lists payment methods from the application's system configuration
 * for one order. The constructors store the order's type, id and price, and then run findViews,
 * init, valueToView and addEvents in that order. That order matters because the later steps use
 * the views found first. Tapping a method asks the hosting BasePayActivity to vet it with
 * checkPayment, and only then hands it to payForOrder. The close icon, textView2 and touches above
 * the inner panel all dismiss the popup.
 */
package com.jallaria.nnhotel.view.calendar;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BasePayActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.PaymentAdapter;
import com.jallaria.nnhotel.model.PaymentModel;
import com.jallaria.nnhotel.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PayMenuItemPopup extends PopupWindow {
	protected String tag = "支付菜单项";
	BasePayActivity mActivity;
	private View popupWindowView;
	ListView listView;
	TextView tv1;
	TextView tv2;
	ImageView ivChacha;
	ArrayList<PaymentModel> paymentWays;
	ArrayList<PaymentModel> paymentWays_father;
	int type = 2;
	boolean isFirstGetOrderInfo = true;
	int mPrice;
	String mOrderID;
	String mOrderType;
	HttpUtils httpUtils;
	HashMap<String, String> httpParams;

	/**
	 * Same as the five-argument constructor with type fixed at 2, which lists every payment
	 * method.
	 */
	public PayMenuItemPopup(BasePayActivity context, String ordertype,
			int price, String recordid) {
		mActivity = context;
		mPrice = price;
		mOrderID = recordid;
		mOrderType = ordertype;
		type = 2;
		httpUtils = mActivity.getHttpUtils();
		httpParams = (HashMap<String, String>) context.getHttpParams();
		LayoutInflater mInflater = context.getLayoutInflater();
		popupWindowView = mInflater.inflate(R.layout.popup_payment_menuitem,
				null);
		findViews(popupWindowView);
		init();
		valueToView();
		addEvents();
	}

	public PayMenuItemPopup(BasePayActivity context, String ordertype,
			int price, String recordid, int type) {
		mActivity = context;
		mPrice = price;
		mOrderID = recordid;
		mOrderType = ordertype;
		this.type = type;
		httpUtils = mActivity.getHttpUtils();
		httpParams = (HashMap<String, String>) context.getHttpParams();
		LayoutInflater mInflater = context.getLayoutInflater();
		popupWindowView = mInflater.inflate(R.layout.popup_payment_menuitem,
				null);
		findViews(popupWindowView);
		init();
		valueToView();
		addEvents();
	}

	private void addEvents() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PaymentModel payWay = (PaymentModel) parent
						.getItemAtPosition(position);
				// Payment starts only when the activity accepts the method. The id and price are
				// passed as strings; a price of 12800 goes on as "12800".
				if (mActivity.checkPayment(payWay)) {
					mActivity.payForOrder(payWay, mOrderType,
							mOrderID + "", mPrice + "", true);
				}
			}
		});

		ivChacha.setOnClickListener(dismissClickListener);
		tv2.setOnClickListener(dismissClickListener);
	}

	View.OnClickListener dismissClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	private void valueToView() {
		paymentWays = ApplicationData.getInstance().systemConfig
				.getPayments();
		PaymentAdapter adapter = null;
		// Type 1 with a non-empty list skips the first configured method and uses adapter mode 1.
		// For methods [A, B, C] it shows [B, C]. Any other type, or an empty list, shows every
		// method with mode 2.
		if (type == 1 && paymentWays.size() > 0) {
			paymentWays_father = new ArrayList<PaymentModel>();
			if (paymentWays_father != null) {
				paymentWays_father.clear();
			}
			// Starts at index 1 to leave out the first method.
			for (int i = 1; i < paymentWays.size(); i++) {
				paymentWays_father.add(paymentWays.get(i));
			}
			adapter = new PaymentAdapter(mActivity, paymentWays_father, 1);
		} else {
			adapter = new PaymentAdapter(mActivity, paymentWays, 2);
		}

		listView.setAdapter(adapter);
	}

	private void init() {
		setContentView(popupWindowView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setSplitTouchEnabled(false);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// A half-transparent colour drawable is set as the window background behind the content.
		ColorDrawable dw = new ColorDrawable(mActivity.getResources().getColor(R.color.transparent_50));
		this.setBackgroundDrawable(dw);

		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top is in root-layout coordinates. A release with y less than it
				// falls on the area above the panel and closes the popup, while every touch is
				// consumed by returning true.
				int height = popupWindowView.findViewById(R.id.pop_layout)
						.getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.i(tag, "height=" + height);
					Log.i(tag, "y=" + y);
					if (y < height) {
						dismiss();

					}
				}
				return true;
			}
		});
	}

	/**
	 * Only the close icon, list and textView2 are looked up; addEvents relies on these three being
	 * found first.
	 */
	private void findViews(View view) {
		ivChacha = (ImageView) view.findViewById(R.id.ivChacha);
		listView = (ListView) view.findViewById(R.id.listview_pay_way);
		tv2 = (TextView) view.findViewById(R.id.textView2);
	}
}
