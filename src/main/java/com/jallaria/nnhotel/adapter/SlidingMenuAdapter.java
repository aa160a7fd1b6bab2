/*
 * Adapts a list of side-menu items into rows that show a drawable resource and a name, recycling
 * rows through a tag-stored ViewHolder. The list is kept by reference, and there is no setter or
 * notify call, so the menu content is fixed when the adapter is built.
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
import com.jallaria.nnhotel.model.SlidingMenuItem;

import java.util.List;

/**
 * Side menu rows: an icon and a label per SlidingMenuItem, in list order.
 */
public class SlidingMenuAdapter extends BaseAdapter {

	Context mContext;
	List<SlidingMenuItem> list;

	public SlidingMenuAdapter(Context context, List<SlidingMenuItem> list) {
		this.mContext = context;
		this.list = list;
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
		// Ids are just positions, so they do not stay stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_slidingmenu_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SlidingMenuItem item = list.get(position);
		// getResId is passed straight to setImageResource, so it must be a valid drawable resource
		// id.
		holder.ivIcon.setImageResource(item.getResId());
		holder.tvText.setText(item.getMenuItemName());
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvText;

		public ViewHolder(View v) {
			ivIcon = (ImageView) v.findViewById(R.id.menu_icon);
			tvText = (TextView) v.findViewById(R.id.menu_text);
		}
	}
}
