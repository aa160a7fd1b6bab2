/*
 * Renders ContactPersonModel rows from list_item_contact and recycles them through a ViewHolder
 * kept in the view tag.
 */
package com.jallaria.nnhotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.model.ContactPersonModel;

import java.util.ArrayList;

/**
 * Contact rows: name and cellphone number.
 */
public class ContactListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<ContactPersonModel> list;

	public ContactListAdapter(Context context, ArrayList<ContactPersonModel> list) {
		this.mContext = context;
		// Kept by reference. The caller must call notifyDataSetChanged after changing the list.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the item layout's own root layout parameters are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_contact, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Recycled views always come from the branch above, so the tag is always a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		ContactPersonModel model = list.get(position);
		// Both texts are rewritten on every bind, so a recycled row keeps nothing from its
		// previous contact.
		holder.tvName.setText(model.getName());
		holder.tvCellphone.setText(model.getCellPhoneNum());
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvCellphone;

		public ViewHolder(View v) {
			tvName = (TextView) v.findViewById(R.id.contact_name);
			tvCellphone = (TextView) v.findViewById(R.id.contact_cellphone);
		}
	}
}
