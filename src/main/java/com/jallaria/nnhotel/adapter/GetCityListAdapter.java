/*
 * Builds a single city list in which copies of the hot cities, flagged as recommended, come first
 * and are followed by every city from cityList with its flag cleared. getView shows a "热门城市"
 * header above the hot section and, for other cities, a letter header wherever the first pinyin
 * letter changes. The hot header relies on state kept between binds: the first recommended row
 * bound records its name, and later binds show the header only on rows with that name. The result
 * therefore depends on the order in which rows are bound.
 */
package com.jallaria.nnhotel.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.CityChosenActivity;
import com.jallaria.nnhotel.model.City2Model;

import java.util.ArrayList;
import java.util.List;

public class GetCityListAdapter extends BaseAdapter {
	CityChosenActivity activity;
	List<City2Model> cityList;
	List<City2Model> hotCityList;
	List<City2Model> allCityList;
	/**
	 * Name of the first recommended row that getView bound; empty until then.
	 */
	String firstHotCIty = "";
	// 用于标识是不是第一个热门城市，因此，只有这个为true的时候，才会显示索引的热门城市
	boolean isFirstHotcity = true;
	boolean hasDealHotCity = false;

	int hotCount = 1;
	/**
	 * Counts getView calls; it is only written to the log.
	 */
	int count = 0;

	public GetCityListAdapter(CityChosenActivity activity,
			List<City2Model> cityList, List<City2Model> hotCityList) {
		super();
		this.activity = activity;
		this.cityList = cityList;
		this.hotCityList = hotCityList;
		allCityList = new ArrayList<City2Model>();
		// Clears the flag on the caller's own city objects, so the caller's list is changed too;
		// the cast requires an ArrayList.
		setAllFalse((ArrayList<City2Model>) cityList);
		allCityList.addAll(cityList);
		// Walks backwards and inserts at index 0 so the hot cities keep their order: hot [A, B]
		// inserts B, then A, giving [A, B, cities...].
		for (int i = hotCityList.size() - 1; i >= 0; i--) {
			City2Model city = hotCityList.get(i);
			// Copies, so setting recommend to true does not touch the objects in cityList, which
			// were just cleared.
			City2Model recCity = new City2Model(city.getId(), city.getName(),
					city.getShortName(), city.getLongPY(), city.getShortPY(),
					true, city.getLatitude(), city.getLongitude());
			allCityList.add(0, recCity);
		}
		isFirstHotcity = true;// 表示是第一个热门城市
		hotCount = 1;
	}

	private void setAllFalse(ArrayList<City2Model> cityList) {
		for (City2Model item : cityList)
			item.setRecommend(false);
	}

	@SuppressWarnings("unused")
	private void logRecommendState(ArrayList<City2Model> city2Models) {
		for (City2Model item : city2Models) {
			Log.i("城市名", item.getName() + (item.isRecommend() ? "  true" : ""
					+ "false"));
		}
	}

	@Override
	public int getCount() {
		return allCityList.size();
	}

	@Override
	public Object getItem(int position) {
		return allCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("", "getView被调用 " + (++count));
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item_city, null);
			holder = new ViewHolder();
			holder.cityAlpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.cityName = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		City2Model model = allCityList.get(position);
		String cityName = model.getShortName();
		holder.cityName.setText(cityName);

		if (model.isRecommend()) {// 是热门城市
			// Whichever recommended row is bound first takes the header, and the flag never
			// resets, so a new adapter is needed to start over.
			if (isFirstHotcity) {
				holder.cityAlpha.setVisibility(View.VISIBLE);
				holder.cityAlpha.setText("热门城市");
				isFirstHotcity = false;
				firstHotCIty = model.getName();
				Log.i("", "第一次的热门城市:" + firstHotCIty);
			} else {
				// Matches by full name, so any later hot row with the same name also shows the
				// header.
				if (!model.getName().equals(firstHotCIty)) {
					holder.cityAlpha.setVisibility(View.GONE);
				} else {
					holder.cityAlpha.setVisibility(View.VISIBLE);
					holder.cityAlpha.setText("热门城市");
				}
			}
		} else {// 不是热门城市时显示索引号
			// longPY must be non-empty. A letter header appears when the first letter differs from
			// the previous row's. The first row after the hot ones compares with " ", so it always
			// shows one.
			String currentAlpha = model.getLongPY().substring(0, 1);
			String previousAlpha;
			// A hot row before this one counts as having no letter, which forces a header on the
			// first ordinary city.
			if (position - 1 >= 0 && !allCityList.get(position - 1).isRecommend()) {
				previousAlpha = allCityList.get(position - 1).getLongPY()
						.substring(0, 1);
			} else {
				previousAlpha = " ";
			}
			if (!previousAlpha.equals(currentAlpha)) {
				holder.cityAlpha.setVisibility(View.VISIBLE);
				holder.cityAlpha.setText(currentAlpha);
			} else {
				holder.cityAlpha.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView cityAlpha;
		TextView cityName;
	}

	public List<City2Model> getAllCityList() {
		return allCityList;
	}

	/**
	 * Replaces the list without notifyDataSetChanged; the caller must refresh the view.
	 */
	public void setAllCityList(List<City2Model> allCityList) {
		this.allCityList = allCityList;
	}

}
