/*
 * Turns a list of ActivityModel into full-width image rows. getView reuses row views through a
 * ViewHolder and first looks the image URL up in the app-wide activityImages map. On a hit it
 * shows the cached bitmap at once. Otherwise it formats the URL and asks HttpUtils for the bitmap,
 * passing a BitmapHandler bound to that holder and URL. The holder's url field records which image
 * the row currently wants, so a late reply for a recycled row is cached but not shown.
 */
package com.jallaria.nnhotel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.model.ActivityModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.StringUtils;

import java.util.ArrayList;

public class ActivityImageAdapter extends BaseAdapter {

	ArrayList<ActivityModel> activities;
	Context mContext;
	ApplicationData app;
	HttpUtils httpUtils;

	public ActivityImageAdapter(Context context, ArrayList<ActivityModel> list, HttpUtils httpUtils) {
		this.mContext = context;
		// The caller's list is kept by reference, so getCount follows whatever that list holds at
		// the moment of each call.
		this.activities = list;
		this.httpUtils = httpUtils;
		app = ApplicationData.getInstance();
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		Log.i("", "getItem pos=" + position);
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it is not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Log.i("", "getView " + " pos = " + pos);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_activities, null);
			holder = new ViewHolder(convertView);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivityModel activity = activities.get(pos);
		String url = activity.getImg();

		// use the cached bitmap when available
		if (app.activityImages.size() > 0) {
			Bitmap bitmap = app.activityImages.get(url);
			if (null!=bitmap) {
				// Even on a cache hit the url is recorded, so a request still pending for this
				// recycled row's earlier image no longer matches and does not overwrite it.
				holder.setUrl(url);
				holder.imageView.setImageBitmap(bitmap);
				return convertView;
			}

		}

		url = StringUtils.formatUtf8(url);
		holder.setUrl(url);
		// Each request gets its own handler. It caches the reply under the url it asked for, and
		// shows it only while the holder still has that url.
		BitmapHandler bitmapHandler = new BitmapHandler(holder, url);
		httpUtils.getBitmap(url, bitmapHandler);

		return convertView;
	}

	/**
	 * Created inside getView, so it is bound to the Looper of the thread that runs getView, and
	 * handleMessage runs on that thread.
	 */
	class BitmapHandler extends Handler {
		ViewHolder holder;
		String url;

		public BitmapHandler(ViewHolder holder, String url) {
			this.holder = holder;
			this.url = url;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is taken to be the fetched Bitmap; it is drawn only if the row still wants
			// this url.
			if (url.equals(holder.getUrl())) {
				holder.imageView.setImageBitmap((Bitmap) msg.obj);
			}
			// Caching happens whether or not the row still wants this url, so a later getView for
			// the same key finds the bitmap.
			app.activityImages.put(url, (Bitmap) msg.obj);
		}
	}

	class ViewHolder {
		ImageView imageView;
		String url;

		public ViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.image);
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// Sizes the image to the screen width, with height equal to width times
			// CommonUtils.scale; for example, 1080 px with a scale of 0.5 gives 540 px. Params are
			// only rewritten when the width differs.
			if (params.width != ApplicationData.getScreenWidth()) {
				params.width = ApplicationData.getScreenWidth();
				params.height = (int) (params.width * CommonUtils.scale);
				imageView.setLayoutParams(params);
			}
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
