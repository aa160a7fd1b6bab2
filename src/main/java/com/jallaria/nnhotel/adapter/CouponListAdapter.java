/*
 * Binds coupons to list rows, showing each coupon's code, validity dates, amount title and source,
 * with a red background on the row whose code equals selCode. Available coupons get a picture
 * fetched from the configured base URL plus the amount, with a bundled drawable chosen by amount
 * as the fallback. Used coupons get a bundled background and a grey overlay instead. The memo view
 * of every row shares one click listener, which reads the row's coupon from the view tag and shows
 * the memo in a dialog, or a toast when there is no memo.
 */
package com.jallaria.nnhotel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.model.CouponModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.StringUtils;
import com.jallaria.nnhotel.widget.ImageHandler;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {
	private BaseActivity mActivity;
	private List<CouponModel> list;
	/**
	 * Read once at construction, so a later config change does not reach an existing adapter;
	 * picture URLs are this prefix followed by the amount and ".png".
	 */
	String baseUrl;
	boolean isAvailable;
	/**
	 * setSelCode does not call notifyDataSetChanged, so a new selection is only highlighted when
	 * rows are bound again.
	 */
	String selCode;

	public void setSelCode(String selCode) {
		this.selCode = selCode;
	}

	public CouponListAdapter(BaseActivity mActivity, List<CouponModel> list,
			boolean isAvailable) {
		super();
		this.mActivity = mActivity;
		this.list = list;
		baseUrl = ApplicationData.getInstance().systemConfig
				.getCouponImgBaseURL();
		this.isAvailable = isAvailable;
	}

	/**
	 * Replaces the list reference rather than copying it, then redraws.
	 */
	public void setData(ArrayList<CouponModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: the holder caches the child views so findViewById runs once per
		// inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.list_item_coupon, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		CouponModel cpn = list.get(position);

		// getCode() must not be null; a null selCode never matches, so every row is white.
		if (cpn.getCode().equals(selCode))
			convertView.setBackgroundColor(0xFFFF0000);
		else
			convertView.setBackgroundColor(0xFFFFFFFF);

		holder.code.setText(String.format(
				mActivity.getString(R.string.cpn_code), cpn.getCode()));
		String memo = cpn.getMemo();
		// The tag decides what a tap does: a coupon opens its memo, null shows the toast. Setting
		// null here stops a recycled row from keeping the previous coupon's tag.
		if (CommonUtils.checkString(memo))
			holder.memo.setTag(cpn);
		else
			holder.memo.setTag(null);
		holder.memo.setOnClickListener(clickListener);
		holder.validDate.setText(String.format(
				mActivity.getString(R.string.cpn_valid_date),
				cpn.getDateFrom(), cpn.getDateTo()));

		int cpnValue = cpn.getAmount();
		holder.value.setText(cpn.getAmountTitle());
		holder.source.setText(cpn.getSource());
		if (isAvailable) {

			// Amounts other than 5, 10, 20 and 50 keep this default; for example amount 30
			// requests baseUrl + "30.png" and falls back to icc_bg_5.
			int logo = R.drawable.icc_bg_5;
			switch (cpnValue) {
			case 5:
				logo = R.drawable.icc_bg_5;
				break;
			case 10:
				logo = R.drawable.icc_bg_10;
				break;
			case 20:
				logo = R.drawable.icc_bg_20;
				break;
			case 50:
				logo = R.drawable.icc_bg_50;
				break;
			}
			HttpUtils.getHttpUtils().getBitmapHasDefaultImageByHttp(
					StringUtils.formatUtf8(baseUrl + cpnValue + ".png"),
					new ImageHandler(holder.couponBg, null, null), logo);
		} else {
			// Used coupons never fetch a picture; the background comes from resources.
			holder.couponBg.setBackgroundResource(R.drawable.icc_coupon_bg_used);
			holder.topGrey.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * One listener is shared by every row's memo view, so everything it needs comes from the
	 * clicked view's tag.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CouponModel coupon = (CouponModel) v.getTag();
			if (coupon != null) {
				mActivity.showAlertDialog("优惠券详情", coupon.getMemo(), "确定",
						null, null, null);
			} else {
				MyToast.showToast(mActivity, "此张优惠券没有说明！");
			}
		}
	};

	class ViewHolder {
		TextView value, code, memo, validDate, source;
		RelativeLayout couponBg;
		LinearLayout topGrey;

		public ViewHolder(View view) {
			value = (TextView) view.findViewById(R.id.cupn_value);
			code = (TextView) view.findViewById(R.id.cupn_code);
			memo = (TextView) view.findViewById(R.id.cupn_memo);
			validDate = (TextView) view.findViewById(R.id.validDate);
			source = (TextView) view.findViewById(R.id.coupon_source);
			couponBg = (RelativeLayout) view.findViewById(R.id.coupon_color_bg);
			topGrey = (LinearLayout) view.findViewById(R.id.coupon_top);
		}
	}

}
