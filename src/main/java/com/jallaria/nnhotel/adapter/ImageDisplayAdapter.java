/*
 * Binds each hotel photo row to a bitmap handed in by the caller, or otherwise starts a load by
 * url through HttpUtils.
 */
package com.jallaria.nnhotel.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.model.HotelImageModel;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.StringUtils;
import com.jallaria.nnhotel.widget.ImageHandler;

import java.util.ArrayList;

/**
 * Hotel photo rows. A row uses the bitmap at its position when one was handed in; otherwise the
 * photo is loaded from the model's url.
 */
public class ImageDisplayAdapter extends BaseAdapter {

	BaseActivity mContext;
	ArrayList<HotelImageModel> list;
	ArrayList<Bitmap> bitmaps;
	HttpUtils httpUtils;

	public ImageDisplayAdapter(BaseActivity context, ArrayList<HotelImageModel> list, ArrayList<Bitmap> bitmaps) {
		this.mContext = context;
		this.list = list;
		// bitmaps may be null or shorter than list; getView then loads the missing positions.
		this.bitmaps = bitmaps;
		httpUtils = HttpUtils.getHttpUtils();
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
		ImageView ivPhoto;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_display_images, null);
		}
		// No ViewHolder; the ImageView is looked up on every bind.
		ivPhoto = (ImageView) convertView.findViewById(R.id.photo);
		// Clears the photo left over from a recycled row before the new one arrives.
		ivPhoto.setImageDrawable(null);
		// With 5 models and 3 bitmaps, rows 0 to 2 use the bitmaps and rows 3 and 4 load from
		// their urls.
		if (bitmaps != null && position < bitmaps.size() && bitmaps.get(position) != null) {
			ivPhoto.setImageBitmap(bitmaps.get(position));
		} else {
			// 0: large picture
			httpUtils.getBitmap(StringUtils.formatUtf8(list.get(position).getImg()), new ImageHandler(null, null, ivPhoto), 0);
		}
		return convertView;
	}
}
