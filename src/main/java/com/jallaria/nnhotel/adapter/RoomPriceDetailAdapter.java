/*
 * Binds nightly price models to list rows and recycles row views through a ViewHolder kept in each
 * row's tag. The adapter is built with whatever list is at hand, and setData later swaps in the
 * reply's list and asks the list view to redraw. getCount reports zero rows for a null list, so
 * the list view asks getView and getItem for no rows until data arrives.
 */
package com.jallaria.nnhotel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.model.RoomPriceDetailModel;

import java.util.ArrayList;

/**
 * Nightly price rows of the order's price popup: date, base price and the price charged. The list
 * may be null until the price reply arrives; it then shows no rows.
 */
public class RoomPriceDetailAdapter extends BaseAdapter {

	/**
	 * Used only as the Context for inflating rows.
	 */
	BaseActivity mActivity;
	ArrayList<RoomPriceDetailModel> list;

	public RoomPriceDetailAdapter(BaseActivity activity, ArrayList<RoomPriceDetailModel> list) {
		this.mActivity = activity;
		this.list = list;
	}

	/**
	 * Keeps the passed list itself rather than a copy, so later changes to that list show on the
	 * next redraw.
	 */
	public void setData(ArrayList<RoomPriceDetailModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		// With no recycled row, a fresh row is inflated and its holder stored as the tag. A
		// recycled row brings its holder back and skips the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_room_price_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RoomPriceDetailModel model = list.get(position);
		holder.tvDate.setText(model.getDate());
		// Both prices are shown as the currency sign followed by the value's string form.
		holder.tvBasePrice.setText("￥" + model.getBasePrice());
		holder.tvActualPrice.setText("￥" + model.getPrice());
		return convertView;
	}

	class ViewHolder {
		TextView tvDate;
		TextView tvBasePrice;
		TextView tvActualPrice;

		public ViewHolder(View v) {
			tvDate = (TextView) v.findViewById(R.id.date);
			tvBasePrice = (TextView) v.findViewById(R.id.baseprice);
			tvActualPrice = (TextView) v.findViewById(R.id.actualprice);
		}
	}
}
