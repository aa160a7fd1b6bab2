/*
 * Feeds a filter list in one of two modes, fixed by the constructor. With mType 1 it shows keyword
 * entries with a "不限" entry forced to the top, and with mType 2 it shows map POI suggestions by
 * their titles. getCount, getItem and getView each branch on mType to read either list or
 * mPoiList. The row at the position held in press has its tick image selected.
 */
package com.jallaria.nnhotel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.FilterActivity;
import com.jallaria.nnhotel.model.IdNameModel;

import java.util.ArrayList;
import java.util.List;

public class KeywordFilterAdapter extends BaseAdapter {

	ArrayList<IdNameModel> list;
	ArrayList<PoiItem> mPoiList;
	FilterActivity mActivity;
	int press = -1;
	// 1关键词列表 2地图POI提示
	int mType =-1;

	public KeywordFilterAdapter(FilterActivity activity, ArrayList<IdNameModel> list) {
		this.mActivity = activity;
		setData(list);
		mType = 1;
	}

	public KeywordFilterAdapter(FilterActivity activity,  List<PoiItem> list) {
		this.mActivity = activity;
		this.mPoiList = (ArrayList<PoiItem>) list;
		mType = 2;
	}

	/**
	 * Changes the caller's list. If the list is non-empty and its first name is not "不限",
	 * IdNameModel(-1, "不限", 99) is inserted at index 0, so [A, B] becomes [不限, A, B] and every
	 * later position shifts by one. A list that already starts with that entry gets no duplicate,
	 * and an empty list stays empty.
	 */
	public void setData(ArrayList<IdNameModel> list) {
		if (this.list != null) {
			this.list = null;
		}
		this.list = list;
		if(list.size() > 0){
			if (!"不限".equals(list.get(0).getName())) {
				list.add(0, new IdNameModel(-1, "不限", 99));
			}
		}
		notifyDataSetChanged();
	}

	public void setData( List<PoiItem> list) {
		this.mPoiList =  (ArrayList<PoiItem>) list;
		notifyDataSetChanged();
	}

	public int getPress() {
		return press;
	}

	/**
	 * press is a row position, with -1 meaning none. This setter does not notify, so the list has
	 * to be refreshed before the tick moves.
	 */
	public void setPress(int press) {
		this.press = press;
	}
	/**
	 * Scans the keyword list in order and returns the index of the first entry whose id matches,
	 * or -1 if none does. Because of the inserted entry, id -1 maps to position 0.
	 */
	public int getPostionByid(int id) {
		int position = 0; 
		for(IdNameModel model:list){
			if(model.getId() == id){
				return position;
			}
			position++;
		}
		return -1;
	}
	@Override
	public int getCount() {
		return mType == 1 ? list.size() : mPoiList.size();
	}

	@Override
	public Object getItem(int position) {
		return  mType == 1 ? list.get(position) : mPoiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_keyword, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(mType == 1){
			IdNameModel model = list.get(position);
			holder.keyword.setText(model.getName());
			if (press == position) {
				holder.tick.setSelected(true);
			} else {
				holder.tick.setSelected(false);
			}
		}
		else if (mType ==2){
			PoiItem poiItem = mPoiList.get(position);
			holder.keyword.setText(poiItem.getTitle());
			if (press == position) {
				holder.tick.setSelected(true);
			} else {
				holder.tick.setSelected(false);
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		// 关键词
		TextView keyword;
		ImageView tick;

		public ViewHolder(View v) {

			keyword = (TextView) v.findViewById(R.id.keyword);
			tick = (ImageView) v.findViewById(R.id.tick);
		}

	}

}
