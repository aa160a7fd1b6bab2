/*
 * Supplies a fixed series of guide pages, three helper images followed by a transparent page, each
 * shown in the ImageView of the view-flow item layout. A recycled page view only has its image
 * resource replaced.
 */
package com.jallaria.nnhotel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallaria.nnhotel.R;

public class HelperAdapter extends BaseAdapter {

	Activity mActivity;

	// 是否从菜单那里Show出来
	@SuppressWarnings("unused")
	private boolean isFromMenu;

	public HelperAdapter(Activity context) {
		super();
		// Any activity: the home screen's guide overlay and HelperActivity both use these pages.
		this.mActivity = context;
	}

	/**
	 * Array order is page order and its length is the page count; getItem returns the drawable id
	 * itself.
	 */
	private int[] picutre_ids = { R.drawable.helper_1, R.drawable.helper_2,
			R.drawable.helper_3, R.drawable.icc_transparent };

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	@Override
	public int getCount() {
		return picutre_ids.length;
	}

	@Override
	public Object getItem(int position) {
		return picutre_ids[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.viewflow_home_item_layout, null);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imgView);
		// Set on every bind, because a recycled view still holds the previous page's image.
		imageView.setImageResource(picutre_ids[position]);
		return convertView;
	}

}
