/*
 * Shows the saved search-keyword history as an overlay list window at a position and width given
 * in the start intent. A touch on a row becomes a search-history click. onStartCommand loads the
 * history and, only if it is non-empty, adds the window once per instance. The touch listener maps
 * finger height to a row itself instead of using ListView clicks. Lifting on a row notifies
 * ListenerController and stops the service, and onDestroy removes the window.
 */
package com.jallaria.nnhotel.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.KeywordHintAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.listener.ListenerController;
import com.sjtu.utillib.DataHelper;

import java.util.ArrayList;

public class KeywordHintService extends Service {
	private LinearLayout mHintLayout = null;
	private Service thisService;
	private ListView lvHints = null;
	private KeywordHintAdapter mAdapter = null;
	private ArrayList<String> itemData = null;
	private WindowManager wm;
	/**
	 * Window position and width in pixels. The intent defaults 270, 45 and 140 apply only when an
	 * intent lacks these extras; with no intent, these initial values stay.
	 */
	private int x = 0;
	private int y = 50;
	private int w = 0;
	private int mTouchStartY = 0;
	private int mTouchEndY = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		thisService = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		itemData = DataHelper.getArrayListForName(getApplicationContext(),
				Constants.SAVE_SEARCH_KEYWORD_HISTORY);
		if (null != itemData && itemData.size() > 0) {
			if (intent != null) {
				x = intent.getIntExtra("x", 270);
				y = intent.getIntExtra("y", 45);
				w = intent.getIntExtra("w", 140);
			}
			iniView();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Maps a y offset to a row by splitting the view height evenly: height 300 with 5 items gives
	 * rows of 60, so y 130 is row 2. It also highlights that row through the adapter's
	 * selectedPos.
	 */
	private int checkLine(int totalViewHeight, int y) {
		int totalLine = itemData.size();
		int oneHeight = (int) (totalViewHeight / (1.0f * totalLine));
		int line = y / oneHeight;
		if (mAdapter != null) {
			mAdapter.selectedPos = line;
			mAdapter.notifyDataSetChanged();
		}
		return line;
	}

	private View.OnTouchListener searchKeyTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int visiableHeight = lvHints.getHeight();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				mTouchStartY = (int) event.getY();
				checkLine(visiableHeight, mTouchStartY);
				break;
			case MotionEvent.ACTION_UP:
				mTouchEndY = (int) event.getY();
				int line = checkLine(visiableHeight, mTouchEndY);
				// Rejects rows outside the list: y 310 in the example above gives row 5 of 0 to 4,
				// so a lift below the last row selects nothing.
				if (line >= 0 && line < itemData.size()) {
					String item = itemData.get(line);
					ListenerController.sendSearchHistoryKeyClickListener(item);
					thisService.stopSelf();
				}
				break;
			default:
				break;
			}
			// Returning false keeps the ListView's own touch handling, such as scrolling, in
			// effect.
			return false;
		}
	};

	private void iniView() {
		if (null == mHintLayout) {
			wm = (WindowManager) getApplicationContext().getSystemService(
					Service.WINDOW_SERVICE);
			mHintLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.searchkey_promptlayout, null);
			lvHints = (ListView) mHintLayout.findViewById(R.id.prompt_list);
			mAdapter = new KeywordHintAdapter(itemData, this);
			lvHints.setAdapter(mAdapter);
			lvHints.requestFocus();
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			// TYPE_PHONE draws above application windows, and FLAG_NOT_FOCUSABLE leaves key focus
			// with the window beneath so typing continues.
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			wmParams.x = x;
			wmParams.y = y;
			wmParams.width = w;
			wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wmParams.format = PixelFormat.RGBA_8888;
			wm.addView(mHintLayout, wmParams);
			lvHints.setOnTouchListener(searchKeyTouch);
		}
	}

	@Override
	public void onDestroy() {
		removeKeyHintView();
		super.onDestroy();
	}

	private void removeKeyHintView() {
		if (mHintLayout != null) {
			wm.removeView(mHintLayout);
			mHintLayout = null;
		}
	}
}
