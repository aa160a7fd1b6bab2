/*
 * Binds a list of MapAroundModel points to numbered rows for GaodeMapAroundActivity, showing each
 * point's name and its address, with the phone number appended when one is present. Rows are
 * recycled through a ViewHolder kept in the view tag. setData replaces the backing list and
 * addData extends it, and both then refresh the list view.
 */
package com.jallaria.nnhotel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.GaodeMapAroundActivity;
import com.jallaria.nnhotel.model.MapAroundModel;
import com.jallaria.nnhotel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;

public class MapAroundAdapter extends MyBaseAdapter {
	ArrayList<MapAroundModel> list = null;
	GaodeMapAroundActivity mActivity = null;

	public MapAroundAdapter(ArrayList<MapAroundModel> list,
			GaodeMapAroundActivity activity) {
		this.list = list;
		this.mActivity = activity;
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
		ViewHolder holder = null;
		// A row is inflated only when there is no view to recycle; in both cases the holder is
		// then read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.list_item_map_around_spot, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();

		MapAroundModel model = list.get(position);
		// Rows are numbered from 1, so position 0 shows "1".
		holder.tvIndex.setText("" + (position + 1));
		holder.tvName.setText(model.getName());
		holder.tvAddress.setText(model.getAddress());
		
		if(CommonUtils.checkString(model.getPhoneNum())){
			holder.tvAddress.append("\n" + model.getPhoneNum());
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvIndex = null;
		TextView tvName = null;
		TextView tvAddress = null;

		public ViewHolder(View v) {
			tvIndex = (TextView) v.findViewById(R.id.index);
			tvName = (TextView) v.findViewById(R.id.name);
			tvAddress = (TextView) v.findViewById(R.id.address);
		}
	}

	@Override
	public void setData(ArrayList<? extends Object> list) {
		// An old list whose contents differ from the new one is emptied before it is dropped, so
		// any other code holding that object sees it empty; an equal list keeps its items.
		if (this.list != null && !this.list.equals(list)) {
			this.list.clear();
			this.list = null;
		}

		this.list = (ArrayList<MapAroundModel>) list;
		notifyDataSetChanged();
	}

	@Override
	public void addData(ArrayList<? extends Object> list) {
		// Appends in place, so a list must already be set; the cast assumes the items are
		// MapAroundModel.
		this.list.addAll((Collection<? extends MapAroundModel>) list);
		notifyDataSetChanged();
	}

}
