package com.jallaria.nnhotel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.MyPointsActivity;
import com.jallaria.nnhotel.model.IntegralDetailModel;
import com.jallaria.nnhotel.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Paged list of point-change records. Binding the last row loads the next page through the
 * activity.
 */
public class IntegralDetailAdapter extends BaseAdapter {
	ArrayList<IntegralDetailModel> list;
	int mPageIndex = 1;
	int mPageCount;
	/**
	 * Set when a page is requested and cleared when it is added, so binding the last row again
	 * meanwhile asks for nothing more.
	 */
	boolean mLoading = false;

	MyPointsActivity mActivity;

	public IntegralDetailAdapter(ArrayList<IntegralDetailModel> list, MyPointsActivity activity, int pageCount) {
		this.mActivity = activity;
		mPageCount = pageCount;
		setData(list);

	}

	/**
	 * Keeps the given list itself, not a copy, and refreshes.
	 */
	public void setData(ArrayList<IntegralDetailModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, so setData must already have been given a non-null list.
	 */
	public void addData(ArrayList<IntegralDetailModel> list) {
		mLoading = false;
		this.list.addAll(list);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_integral_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IntegralDetailModel model = list.get(position);
		String channel = model.getType();
		if (CommonUtils.checkString(channel)) {
			holder.tvChannel.setText(channel);
			holder.ivIcon.setImageDrawable(null);
		} else {
			holder.tvChannel.setText("");
			holder.ivIcon.setImageResource(R.drawable.icc_integral_exg_empty);
		}
		holder.tvDate.setText(model.getDate());
		holder.tvMemo.setText(model.getMemo());
		// "增加" adds a "+" prefix; "消费" and any other type show the point as it is.
		if ("增加".equals(model.getType())) {
			holder.tvPoint.setText("+" + model.getPoint());
		} else if ("消费".equals(model.getType())) {
			holder.tvPoint.setText("" + model.getPoint());
		} else {
			holder.tvPoint.setText("" + model.getPoint());
		}
		// Fetches once, when the last row is bound and no page is on its way. With mPageCount 3,
		// pages 2 and 3 are requested and mPageIndex stops at 3. The index is raised before the
		// request is made.
		if(getCount() == position+1 && mPageIndex < mPageCount && !mLoading)
		{
			mLoading = true;
			mPageIndex++;
			mActivity.webGetIntegralDetail(mPageIndex);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvChannel, tvDate, tvMemo, tvPoint;
		String type;

		public ViewHolder(View v) {
			tvChannel = (TextView) v.findViewById(R.id.channel);
			tvDate = (TextView) v.findViewById(R.id.date);
			tvPoint = (TextView) v.findViewById(R.id.point);
			tvMemo = (TextView) v.findViewById(R.id.memo);
			ivIcon = (ImageView) v.findViewById(R.id.icon);
		}

	}

}
