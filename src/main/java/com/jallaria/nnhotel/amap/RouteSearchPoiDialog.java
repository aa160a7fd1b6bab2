/*
 * Shows points of interest from a search in a list inside a dialog and hands the tapped one back
 * to the caller. The constructor sets the content view, attaches an inner adapter that reads the
 * same poiItems list, and wires the item click. The caller then sets the listener and shows the
 * dialog. On a tap the dialog dismisses itself first, then calls the listener with itself and the
 * item at that position.
 */
package com.jallaria.nnhotel.amap;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.jallaria.nnhotel.R;

import java.util.List;

/**
 * Lists the POIs found for a route start or end point. A tap reports the chosen POI to the
 * listener and closes the dialog.
 */
public class RouteSearchPoiDialog extends Dialog {

	private Context mContext;
	/**
	 * Shared with the inner adapter, which reads this same list rather than a copy.
	 */
	private List<PoiItem> poiItems;
	private OnListItemClick mOnClickListener;

	public RouteSearchPoiDialog(Context context, List<PoiItem> poiItems) {
		super(context);
		this.mContext = context;
		this.poiItems = poiItems;
		setContentView(R.layout.routesearch_list_poi);
		// findViewById can find the list only because setContentView has already run.
		ListView listView = (ListView) findViewById(R.id.ListView_nav_search_list_poi);
		listView.setAdapter(new PoiListAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// The listener may be set after show(), so it is read at tap time.
				if (mOnClickListener != null) {
					// position indexes poiItems directly; this matches the rows because the
					// adapter counts and binds the same list with no header rows.
					mOnClickListener.onListItemClick(RouteSearchPoiDialog.this, poiItems.get(position));
				}
			}
		});
	}

	public void setOnListClickListener(OnListItemClick l) {
		this.mOnClickListener = l;
	}

	/**
	 * The dialog is passed along, so one listener shared by several dialogs can tell which one
	 * fired.
	 */
	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
	}

	class PoiListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return poiItems.size();
		}

		@Override
		public Object getItem(int position) {
			return poiItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.poi_result_list, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PoiItem item = poiItems.get(position);
			// The title goes to the name line and the snippet to the address line.
			holder.tvName.setText(item.getTitle());
			holder.tvAddress.setText(item.getSnippet());
			return convertView;
		}
	}

	/**
	 * Declared on the dialog, but only PoiListAdapter creates it; it caches the two text views of
	 * one row.
	 */
	class ViewHolder {
		TextView tvName;
		TextView tvAddress;

		public ViewHolder(View v) {
			tvName = (TextView) v.findViewById(R.id.poiName);
			tvAddress = (TextView) v.findViewById(R.id.poiAddress);
		}
	}
}
