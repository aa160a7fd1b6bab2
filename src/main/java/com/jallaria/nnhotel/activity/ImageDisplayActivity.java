/*
 * Lists a hotel's images under a title taken from the intent's hotel name. The image models come
 * from ApplicationData's hotelImageDisplayList rather than from the intent, and no adapter is set
 * when that list is null. ViewflowImageHandler collects bitmaps posted as messages and rebuilds
 * the adapter with them once it holds one per image. onDestroy recycles the bitmaps in pictures.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.ImageDisplayAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.HotelImageModel;

import java.util.ArrayList;

/**
 * 图片查看器
 */
public class ImageDisplayActivity extends BaseActivity {

	ImageDisplayAdapter adapter;
	/**
	 * Number of image models, or 0 when there is none; the handler waits for this many bitmaps.
	 */
	int viewflowImageCount;
	ListView listView;
	ArrayList<HotelImageModel> data;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	boolean finished1 = false;
	boolean finished2 = false;
	private ArrayList<Bitmap> pictures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_image_display2, true, -1);

		Intent getIntent = getIntent();

		setTitleText(getIntent.getStringExtra(Constants.EXTRA_HOTEL_NAME));
		setTitleTextSize(20);

		listView = (ListView) findViewById(R.id.listview_pictures);
		// 接收酒店图片数据列表
		data = ApplicationData.getInstance().hotelImageDisplayList;
		viewflowImageCount = data != null ? data.size() : 0;
		pictures = new ArrayList<Bitmap>();

		if (data != null) {
			// First adapter without decoded bitmaps (null list).
			adapter = new ImageDisplayAdapter(baseContext, data, null);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy() {
		// Each bitmap not yet recycled is recycled, with a System.gc call after each one.
		for (int i = 0; i < pictures.size(); i++) {
			if (!pictures.get(i).isRecycled()) {
				pictures.get(i).recycle();
				System.gc();
			}
		}
		super.onDestroy();
	}

	class ViewflowImageHandler extends Handler {
		ArrayList<Bitmap> bitmaps;

		public ViewflowImageHandler(ArrayList<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bitmaps.add((Bitmap) msg.obj);
			// An exact-equality check. With viewflowImageCount 0 it never fires, since the list
			// holds at least one bitmap after the add.
			if (bitmaps.size() == viewflowImageCount) {
				// 接收酒店图片数据列表
				if (data != null) {
					adapter = new ImageDisplayAdapter(baseContext, data, bitmaps);
					listView.setAdapter(adapter);
				}
			}
		}
	}
}
