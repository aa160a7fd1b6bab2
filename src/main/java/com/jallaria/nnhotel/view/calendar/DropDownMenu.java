/*
 * Builds an anchored drop-down list from SlidingMenuItem entries kept in one list. add and
 * removeAll fill that list, and show(anchor, dpWidth) sizes the PopupWindow and wraps the same
 * list in a fresh adapter. It then places the window at the anchor's bottom edge. A row tap
 * records the position, tells the selection listener, closes the window and redraws. The adapter's
 * click handler can also remove an item from the shared list and report it to the delete listener.
 */
package com.jallaria.nnhotel.view.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.model.SlidingMenuItem;
import com.jallaria.nnhotel.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Anchored popup list of SlidingMenuItem entries. mType picks how each row's icon is drawn: item
 * icon, selection mark, or untouched.
 */
public class DropDownMenu {
	private PopupWindow mPopupWindow;
	private List<SlidingMenuItem> mItems;
	private Context mContext;
	private View mContentView;
	private LayoutInflater mInflater;
	private ListView mItemsView;
	private MenuItemAdapter mMenuItemAdapter;
	private OnItemSelectedListener mListener;
	private OnItemDeletedListener mDeletedListener;
	/**
	 * Index into mItems that marks the chosen row in TYPE_SINGLE_CHOICE. It is not range-checked,
	 * and it defaults to the first row.
	 */
	private int mSelectedItem = 0;
	private TextView mHeaderTitleView;
	private int mWidth;
	private int mType;
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_SINGLE_CHOICE = 1;
	public static final int TYPE_MULTI_DELETE = 2;

	public DropDownMenu(Context context, int menuType) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItems = new ArrayList<SlidingMenuItem>();
		mPopupWindow = new PopupWindow(context);
		// ACTION_OUTSIDE reaches this interceptor only because preShow turns on outside touches.
		// Such a touch closes the menu, and every other event returns false so it passes on to the
		// list.
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		// Must run after mPopupWindow is created, because setContentView hands the view to it.
		setContentView(mInflater.inflate(R.layout.dropdown_menu, null));
		mType = menuType;
	}

	private void setContentView(View contentView) {
		mContentView = contentView;
		mItemsView = (ListView) contentView.findViewById(R.id.items);
		mHeaderTitleView = (TextView) contentView
				.findViewById(R.id.header_title);
		mPopupWindow.setContentView(contentView);
	}

	public SlidingMenuItem add(SlidingMenuItem item) {
		mItems.add(item);
		return item;
	}

	public void removeAll(){
		mItems.clear();
	}

	public void show() {
		show(null, 0);
	}

	/**
	 * Before the first show there is no adapter, so the new index takes effect when the rows are
	 * first drawn.
	 */
	public void setSelected(int position) {
		mSelectedItem = position;
		if (mMenuItemAdapter != null)
			mMenuItemAdapter.notifyDataSetChanged();
	}

	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	public void show(View anchor, int dpWidth) {
		if (anchor == null) {
			throw new IllegalStateException(
					"PopupMenu need an anchor to display.");
		}
		// A dpWidth of 0 means the menu matches the anchor's width. Any other value is taken as dp
		// and converted to pixels.
		if (dpWidth == 0) {
			mWidth = anchor.getWidth();
		} else {
			mWidth = Tools.dpToPx(dpWidth);
		}
		// preShow has to run first: it applies mWidth to the window, and xPos below reads that
		// width back through getWidth.
		preShow();
		mMenuItemAdapter = new MenuItemAdapter(mContext, mItems);
		mItemsView.setAdapter(mMenuItemAdapter);
		mItemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener runs before the window closes. The redraw afterwards moves the
				// single-choice mark to the tapped row.
				mSelectedItem = position;
				if (mListener != null) {
					mListener.onItemSelected(mItems.get(position), position);
				}
				mPopupWindow.dismiss();
				mMenuItemAdapter.notifyDataSetChanged();
			}
		});
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Anchor bounds in screen coordinates, matching the coordinate space that showAtLocation
		// expects.
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// Centres the menu on the anchor. For an anchor at x=100 with width 200, and dpWidth 0,
		// the menu is 200 wide: centerX 200 minus 100 gives xPos 100, flush with the anchor's left
		// edge.
		int xPos = (anchorRect.centerX() - mPopupWindow.getWidth() / 2);
		boolean onTop = anchorRect.top > screenHeight ? true : false;
		// When the anchor has positive height this yields its bottom edge. For an anchor at y=300
		// with height 50, the menu opens at y=350, just below it.
		int yPos = onTop ? anchorRect.top
				: anchorRect.bottom > anchorRect.top ? anchorRect.bottom
						: anchorRect.top - (anchorRect.bottom);
		mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	private void preShow() {
		mPopupWindow.setWidth(mWidth);
		mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true );
		mPopupWindow.setOutsideTouchable(true);
		// Uses the platform dialog animation; the background drawable comes from app resources.
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.widget_dropdown_menu_bg));
		
	}

	public void dismiss() {
		// Guarded so it can be called safely when the menu is already hidden.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void setHeaderTitle(CharSequence title) {
		mHeaderTitleView.setText(title);
		// The header is shown only once a title has been set here.
		mHeaderTitleView.setVisibility(View.VISIBLE);
		mHeaderTitleView.requestFocus();
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	private class MenuItemAdapter extends ArrayAdapter<SlidingMenuItem> implements
			View.OnClickListener {
		private Context context;

		public MenuItemAdapter(Context context, List<SlidingMenuItem> objects) {
			super(context, 0, objects);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled. A new row is inflated only when none is offered, and its
			// icon and title views are cached in a ViewHolder tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.dropdown_menu_list_item2, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SlidingMenuItem item = getItem(position);
			switch (mType) {
			case TYPE_DEFAULT:
				// A resource id of 0 means the item has no icon, so the icon slot collapses with
				// GONE.
				if (item.getResId() != 0) {
					holder.icon.setImageDrawable(context.getResources()
							.getDrawable(item.getResId()));
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					holder.icon.setVisibility(View.GONE);
				}
				break;
			case TYPE_SINGLE_CHOICE:
				// Every row shows an icon in this mode: the highlighted mark for mSelectedItem and
				// the grey one for all other rows.
				if (mSelectedItem == position) {
					holder.icon.setImageDrawable(context.getResources()
							.getDrawable(
									R.drawable.icon_dropdown_menu_seleted_h));
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					holder.icon.setImageDrawable(context.getResources()
							.getDrawable(
									R.drawable.icon_dropdown_menu_seleted_g));
					holder.icon.setVisibility(View.VISIBLE);
				}
				break;
			case TYPE_MULTI_DELETE:
				// In this mode the icon is left as it was inflated or recycled.
				break;
			}
			holder.title.setText(item.getMenuItemName());
			return convertView;
		}

		@Override
		public void onClick(View view) {
			// Expects the clicked view's tag to hold its SlidingMenuItem. The item is removed from
			// the shared list before the listener hears of it.
			if (mDeletedListener != null) {
				SlidingMenuItem tagItem = (SlidingMenuItem) view.getTag();
				mItems.remove(tagItem);
				mMenuItemAdapter.notifyDataSetChanged();
				mDeletedListener.onItemDeleted(tagItem);
			}

		}
	}

	static class ViewHolder {
		ImageView icon;
		TextView title;
	}

	public interface OnItemSelectedListener {
		public void onItemSelected(SlidingMenuItem menuItem, int position);
	}

	public interface OnItemDeletedListener {
		public void onItemDeleted(SlidingMenuItem menuItem);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	public void setOnItemDeletedListener(OnItemDeletedListener listener) {
		mDeletedListener = listener;
	}
}
