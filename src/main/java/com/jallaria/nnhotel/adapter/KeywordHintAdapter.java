/*
 * Shows the search-history rows of the floating hint window, ticking the row at selectedPos.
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
 * Search-history rows of the floating hint window. The row at selectedPos is shown selected.
 */
public class KeywordHintAdapter extends BaseAdapter {

	/**
	 * Row under the finger, or -1 for none. Set directly by the hint service.
	 */
	public int selectedPos = -1;
	/**
	 * Kept by reference; changes show after notifyDataSetChanged.
	 */
	ArrayList<String> list;
	Context mContext;

	public KeywordHintAdapter(ArrayList<String> list, Context context) {
		this.list = list;
		this.mContext = context;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_keyword, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.keyword.setText(list.get(position));
		// The tick follows selectedPos only on rebind, so whoever changes the field must call
		// notifyDataSetChanged for it to show.
		holder.tick.setSelected(position == selectedPos);
		return convertView;
	}

	class ViewHolder {
		TextView keyword;
		ImageView tick;

		public ViewHolder(View v) {
			keyword = (TextView) v.findViewById(R.id.keyword);
			tick = (ImageView) v.findViewById(R.id.tick);
		}
	}
}
