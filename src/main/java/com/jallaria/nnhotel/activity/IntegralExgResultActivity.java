/*
 * Shows the outcome of exchanging points for a coupon, with the balance and message read from the
 * launching intent. The message text is set but kept hidden. One button opens the coupon list. The
 * home button finishes the points screen and the exchange screen through their static references,
 * when present, and then this screen.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.utils.CommonUtils;

public class IntegralExgResultActivity extends BaseActivity {

	TextView tvCurrPoints;
	TextView tvDesc;
	Button btnQueryCoupon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_exchange_result, true, R.string.title_integral_to_coupon);

		findView();
		valueToView();
		addEvent();
	}

	private void addEvent() {
		btnQueryCoupon.setOnClickListener(btnListener);
		setRightButton(R.drawable.icon_backhome, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each static reference is checked for null before finishing, since that screen
				// may not exist.
				if (null != MyPointsActivity.mMyPointActivity) {

					MyPointsActivity.mMyPointActivity.finish();
				}

				if (null != IntegralToCouponActivity.mIntegralToCouponActivity) {
					IntegralToCouponActivity.mIntegralToCouponActivity.finish();
				}
				finish();
			}

		});
	}

	private void valueToView() {
		Intent getIntent = getIntent();
		if (getIntent != null) {

			// The balance extra is prefixed with a label. A missing extra would still show the
			// label, followed by "null".
			tvCurrPoints.setText("当前积分："+getIntent.getStringExtra(Constants.EXTRA_GET_BALANCE));
			tvDesc.setText(getIntent.getStringExtra(Constants.EXTRA_GET_MESSAGE));
			// The message is loaded into the view but the view is set to GONE, so it never shows.
			tvDesc.setVisibility(View.GONE);
		}
	}

	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens MyCouponActivity using the base class's context field.
			CommonUtils.goToActivity(baseContext, MyCouponActivity.class, true, null);
		}

	};

	private void findView() {
		tvCurrPoints = (TextView) findViewById(R.id.currentamount);
		tvDesc = (TextView) findViewById(R.id.message);
		btnQueryCoupon = (Button) findViewById(R.id.query_coupon);

	}

}
