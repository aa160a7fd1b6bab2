/*
 * Feeds bitmaps to a view flow as an endless carousel. Once pictures are set, the count is
 * Integer.MAX_VALUE and each position wraps into the list by modulo. Every shown image is
 * stretched to the screen width, with its height set to that width times CommonUtils.scale.
 */
package com.jallaria.nnhotel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeViewFlowAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context mContext;

	private ArrayList<Bitmap> mPictures;
	private int mPicListSize = 0;
	/**
	 * With type 1 the layout size is applied only when the width differs from the screen width;
	 * any other type also sets CENTER_CROP.
	 */
	int mType = 1;

	public HomeViewFlowAdapter(Context context, int type) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mType = type;
	}

	/**
	 * Clears and drops the previous list, then keeps the new one by reference; the cast requires
	 * an ArrayList, and the view is not refreshed here.
	 */
	public void setData(List<Bitmap> pictures) {
		if (null != mPictures) {
			mPictures.clear();
			mPictures = null;
		}

		mPictures = (ArrayList<Bitmap>) pictures;
		// Caches the size for the modulo in getView, so later changes to the list's length are not
		// seen.
		mPicListSize = pictures.size();

	}

	@Override
	public int getCount() {
		// An empty or missing list gives zero pages; otherwise the count is effectively endless.
		return (mPictures == null || mPicListSize <= 0) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return mPictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.viewflow_home_item_layout,
					null);
		}

		if (null != mPictures && mPicListSize > 0) {
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imgView);

			// For example, with 3 pictures, position 7 shows picture 7 % 3 = 1.
			Bitmap bmp = mPictures.get(position % mPicListSize);

			if (bmp != null) {
				ViewGroup.LayoutParams param = imageView.getLayoutParams();
				if (mType == 1) {
					if (param.width != ApplicationData.getScreenWidth()) {
						param.width = ApplicationData.getScreenWidth();
						param.height = (int) (param.width * CommonUtils.scale);
						imageView.setLayoutParams(param);
					}
				} else
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				// Runs for both types, so the size is always reapplied; for example, a width of
				// 1080 with a scale of 0.5 gives a height of 540.
				param.width = ApplicationData.getScreenWidth();
				param.height = (int) (param.width * CommonUtils.scale);
				imageView.setLayoutParams(param);
				imageView.setImageBitmap(bmp);
				System.gc();
			}
		}
		return convertView;
	}
}
