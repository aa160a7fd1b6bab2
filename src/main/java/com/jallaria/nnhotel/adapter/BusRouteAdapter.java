/*
 * Lists AMap bus route plans, one row per BusPath. Each row shows its 1-based number, a start>end
 * line title, the total distance and a text description of walking instructions and passed
 * stations. Only the row at currentExpIndex shows its description. A change made through the
 * setter takes effect only when the list is next redrawn. setData replaces the paths and redraws.
 */
package com.jallaria.nnhotel.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkStep;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.GaodeMapRouteActivity;
import com.jallaria.nnhotel.utils.Tools;

import java.util.ArrayList;

public class BusRouteAdapter extends MyBaseAdapter {

	ArrayList<BusPath> list;
	ArrayList<ViewHolder> holderList;
	GaodeMapRouteActivity mActivity;
	/**
	 * Starts at 0, so the first plan's description is expanded on first display.
	 */
	int currentExpIndex = 0;

	public BusRouteAdapter(ArrayList<BusPath> list, GaodeMapRouteActivity activity) {
		super();
		this.list = list;
		this.mActivity = activity;
		this.holderList = new ArrayList<BusRouteAdapter.ViewHolder>();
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
		Log.i("", "=======BusRouteAdapter=getView=============");
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_bus_route_description, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BusPath busPath = list.get(position);
		ArrayList<BusStep> busSteps = (ArrayList<BusStep>) busPath.getSteps();


		holder.tvIndex.setText(position + 1 + "");
		// 显示起始地及终点名称
		if(busSteps!=null){
			Log.i("", "busSteps!=null");
			// The title is the text before "(" (the whole name when it has none) in the line names
			// of the first step and of the second-to-last step, the last one being a walk; a plan of
			// one step uses that step twice. For example, "5(A-B)" becomes "5". A step without a
			// line shows "步行".
			RouteBusLineItem startLine = busSteps.get(0).getBusLine();
			String startString = startLine == null ? "步行" : startLine.getBusLineName().split("\\(")[0];
			Log.i("", "1111busSteps!=null  startString="+startString);
			// Math.max keeps the index valid for short plans: 1 step gives max(0, -1) = 0, and 4
			// steps give index 2.
			RouteBusLineItem endLine = busSteps.get(Math.max(0, busSteps.size()-2)).getBusLine();
			String endString = endLine == null ? "步行" : endLine.getBusLineName().split("\\(")[0];
			Log.i("", "222busSteps!=null   endString="+endString);
			holder.tvName.setText(startString+">"+endString);
		}
		

		// Divides metres by 1000.0f before formatting, so 2500 becomes 2.5 and 800 becomes 0.8.
		holder.tvDistance.setText("总路程：" + Tools.formatMoneyAmount(busPath.getDistance() / 1000.0f) + "公里。");

		// For each step, walk instructions come first, then the bus line's station names, each on
		// its own line; null steps and empty lists add nothing.
		StringBuffer sb = new StringBuffer();

		for (BusStep busStep : busPath.getSteps()) {
			if (busStep != null) {
				RouteBusWalkItem routeBusWalkItem = busStep.getWalk();

				if (routeBusWalkItem != null) {
					ArrayList<WalkStep> walkSteps = (ArrayList<WalkStep>) routeBusWalkItem.getSteps();

					if (walkSteps != null && walkSteps.size() > 0) {
						for (WalkStep walkStep : walkSteps) {
							sb.append(walkStep.getInstruction() + "\n");
						}
					}
				}

				RouteBusLineItem routeBusLineItem = busStep.getBusLine();

				if (routeBusLineItem != null) {
					ArrayList<BusStationItem> busStationItems = (ArrayList<BusStationItem>) routeBusLineItem
							.getBusStations();

					if (busStationItems != null && busStationItems.size() > 0) {
						for (BusStationItem item : busStationItems) {
							sb.append(item.getBusStationName() + "\n");
						}
					}
				}

			}
		}

		holder.tvDescription.setText(sb.toString());
		holder.rl_UpperHalf.setTag(holder);
		
		// Every bind sets the visibility explicitly, so a recycled view never keeps another row's
		// expanded state.
		if(currentExpIndex == position){
			holder.tvDescription.setVisibility(View.VISIBLE);
		}else {
			holder.tvDescription.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	class ViewHolder {
		public ViewHolder(View convertView) {
			tvIndex = (TextView) convertView.findViewById(R.id.index);
			tvName = (TextView) convertView.findViewById(R.id.name);
			tvDistance = (TextView) convertView.findViewById(R.id.length);
			tvDescription = (TextView) convertView.findViewById(R.id.step);
			rl_UpperHalf = (RelativeLayout) convertView.findViewById(R.id.uppper_half);
		}

		boolean isHide = true;
		TextView tvIndex;
		TextView tvName;
		TextView tvDistance;
		TextView tvDescription;
		RelativeLayout rl_UpperHalf;
	}

	
	public void hideHalfBottom(View view) {
	}

	public void showHalfBottom(ViewHolder holder) {
		holder.tvDescription.setVisibility(View.VISIBLE);
	}

	public int getCurrentExpIndex() {
		return currentExpIndex;
	}

	/**
	 * Does not redraw the list; the caller needs notifyDataSetChanged for the new row to expand.
	 */
	public void setCurrentExpIndex(int currentExpIndex) {
		this.currentExpIndex = currentExpIndex;
	}

	@Override
	public void setData(ArrayList<? extends Object> list) {
		// Unchecked cast: a list with other element types passes here and fails only when a row is
		// bound.
		this.list = (ArrayList<BusPath>)list;
		notifyDataSetChanged();
		
	}

	@Override
	public void addData(ArrayList<? extends Object> list) {
	}

}
