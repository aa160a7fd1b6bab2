/*
 * Shows a fixed list of integer recharge amounts, each with a tick image whose selected state
 * marks the chosen row. After a tap the host calls setSelectedPos, which redraws every row.
 * getView compares each position with selectedPos, so at most one row is ticked, and passing -1
 * clears them all.
 */
package com.jallaria.nnhotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaria.nnhotel.R;

import java.util.ArrayList;

/**
 * Recharge amount choices; the row at the selected position is ticked.
 */
public class SelectRechargeAmountAdapter extends BaseAdapter {

	ArrayList<Integer> list;
	Context mContext;
	/**
	 * -1 means no row is ticked.
	 */
	int selectedPos = -1;

	public SelectRechargeAmountAdapter(ArrayList<Integer> list, Context context) {
		this.list = list;
		this.mContext = context;
	}

	/**
	 * Any value outside 0 to count-1 leaves every row unticked.
	 */
	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the amount itself as an Integer.
	 */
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_select_recharge_amount, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For example, 100 is shown as "100 元".
		holder.tvValue.setText(list.get(position) + " 元");
		// The state is set on every bind because a recycled row would otherwise keep the tick of
		// the position it last showed.
		holder.tick.setSelected(position == selectedPos);
		return convertView;
	}

	class ViewHolder {
		TextView tvValue;
		ImageView tick;

		public ViewHolder(View v) {
			tvValue = (TextView) v.findViewById(R.id.value);
			tick = (ImageView) v.findViewById(R.id.tick);
		}
	}
}
