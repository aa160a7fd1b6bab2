/*
 * Shows the rooms of one hotel as expandable list rows. Each row is built from a RoomModel: the
 * room name, its shown price, up to four per-level prices with level icons, and a book button
 * whose state follows the remaining room count. Member-level icons come from the application's
 * bitmap cache when present; otherwise they are fetched over HTTP into the target view, with a
 * fallback drawable. One shared click listener handles two things. It toggles a row's lower half,
 * storing that state on the RoomModel so it survives view recycling. It also handles booking: for
 * a logged-on member it fills the room with hotel and date data from the hosting BookRoomActivity
 * and opens OrderInfoActivity, and otherwise it broadcasts a need-login action.
 */
package com.jallaria.nnhotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.BookRoomActivity;
import com.jallaria.nnhotel.activity.OrderInfoActivity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.MemberLevelModel;
import com.jallaria.nnhotel.model.RoomModel;
import com.jallaria.nnhotel.model.RoomPriceModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.MyUserImageUtil;
import com.jallaria.nnhotel.utils.StringUtils;
import com.jallaria.nnhotel.utils.Tools;
import com.jallaria.nnhotel.widget.ImageHandler;

import java.util.ArrayList;

/**
 * 订房间列表的适配器
 * 
 */
public class BookRoomListAdapter extends BaseAdapter {

	/**
	 * Cast to BookRoomActivity on every booking tap, so the adapter must be created with that
	 * activity as its context.
	 */
	Context mContext;

	/**
	 * Positions stored in the row tags index into this list, so it must not change between binding
	 * and a tap without a redraw.
	 */
	ArrayList<RoomModel> roomList;

	// ---缓存图显示用到的变量----
	ApplicationData app;
	Resources resources;
	/**
	 * Overwritten in the constructor with the member's level. If that leaves it null, getView
	 * reloads it together with the fields below.
	 */
	String myMemLevel = "FS";
	/**
	 * Fallback drawable for the member-level icon download, derived from myMemLevel whenever that
	 * is (re)loaded.
	 */
	int defaultDrawableID = -1;

	// 本类中监听事件实现 -----------
	private View.OnClickListener actionListener = new View.OnClickListener() {

		// Both cases rely on tags set in getView: the upper half carries its ViewHolder, and the
		// button carries an int array of position and remaining room count.
		@Override
		/** 执行动作监听 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.half_upper:
				Log.i("", "half_upper 被点击~");
				// The upper-half view carries only the holder, so the row position is read from
				// the holder's button tag.
				ViewHolder holder = (ViewHolder) v.getTag();
				int[] ints2 = (int[]) holder.btnAction.getTag();
				int pos = ints2[0];
				RoomModel room2 = (RoomModel) getItem(pos);
				// Flipping the flag on the model, and not only on the views, keeps the expanded
				// state when getView later binds this room to a recycled view.
				if (room2.isFlagHide()) {
					Log.i("", "flagHide = true");
					showHalfBottom(holder);
					room2.setFlagHide(false);
				} else {
					Log.i("", "flagHide = false");
					hideHalfBottom(holder);
					room2.setFlagHide(true);
				}
				break;

			case R.id.btn_action:
				Log.i("", "btn_action 被点击~");
				// view tag: ints[0] 位置, ints[1] 剩余房间数
				if (ApplicationData.getInstance().member.isLoggedOn) {
					int ints[] = (int[]) v.getTag();
					int postion = ints[0];
					RoomModel room = (RoomModel) getItem(postion);

					// The level name and the hotel and date data are stamped on the room at tap
					// time, so the order screen gets the current values rather than those at list
					// creation.
					ApplicationData app = ApplicationData.getInstance();
					String memberLevelName = app.member.getMemberLevelName();
					room.setMemberLevelName(memberLevelName);

					// 酒店及日期信息从activity中得到
					room.setHotelID(((BookRoomActivity) mContext).getHotelId());
					room.setHotelName(((BookRoomActivity) mContext).getHotelName());
					room.setDateIn(((BookRoomActivity) mContext).getInDate());
					room.setDateOut(((BookRoomActivity) mContext).getOutDate());

					Intent intent = new Intent();

					intent.putExtra("room", room);
					intent.putExtra("address", ((BookRoomActivity) mContext).getHotelAddress());
					intent.putExtra("phone", ((BookRoomActivity) mContext).getHotelPhoneNunberString());
					// The remaining count is the one captured when the row was last bound, not a
					// fresh query.
					intent.putExtra(Constants.EXTRA_GET_REMAIN_ROOM_NUM, ints[1]);
					CommonUtils.goToActivityForResult((Activity)mContext, OrderInfoActivity.class, false,
									1, intent);
				} else {
					// When not logged on, nothing is written to the room; the login prompt is left
					// to whatever receives this broadcast.
					Intent intent = new Intent(Constants.INTENT_ACTION_NEED_LOGIN);

					mContext.sendBroadcast(intent);
				}

			default:
				break;
			}
		}
	};

	/**
	 * Reads the member level once. If it is null here, getView reads it again on each bind until
	 * it is non-null.
	 */
	public BookRoomListAdapter(Context mContext, ArrayList<RoomModel> roomList) {
		super();
		this.mContext = mContext;
		this.roomList = roomList;
		app = ApplicationData.getInstance();
		resources = app.getResources();
		myMemLevel = app.member.getMemberLevel();
		defaultDrawableID = MyUserImageUtil.getImage(myMemLevel);
	}

	/**
	 * Keeps the caller's list itself, so later changes to it appear on the next redraw.
	 */
	public void setData(ArrayList<RoomModel> roomList) {
		this.roomList = roomList;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return roomList.size();
	}

	@Override
	public Object getItem(int position) {
		return roomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("", "=======BookRoomListAdapter=getView=============");

		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent; the holder is stored as the view's tag so recycled views
			// skip the findViewById lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_bookroom_hotel, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RoomModel room = (RoomModel) getItem(position);

		// ------------1,房型-----------
		holder.roomType.setText(room.getName());

		// ------------2,缓存图标-----------
		// *******获取缓存中自己的会员级别图片
		if (myMemLevel == null) {
			app = ApplicationData.getInstance();
			resources = app.getResources();
			myMemLevel = app.member.getMemberLevel();
			defaultDrawableID = MyUserImageUtil.getImage(myMemLevel);
		}

		if (ApplicationData.getInstance().member.isLoggedOn) {
			// 本地有图片用本地的
			if (app.getMemberBitmaps().get(myMemLevel) != null) {
				holder.ivIconZhuFenDa.setImageBitmap(app.getMemberBitmaps().get(myMemLevel));
			} else {

				holder.ivIconZhuFenDa.setTag(myMemLevel);
				app.systemConfig.getMemLevels();

				if (myMemLevel != null) {
					String memLevelUrl = MyUserImageUtil.getImageUrl(app.systemConfig.getMemLevels(), myMemLevel);

					HttpUtils.getHttpUtils().getBitmapHasDefaultImageByHttp(StringUtils.formatUtf8(memLevelUrl),
							new ImageHandler(null, holder.ivIconZhuFenDa, null), defaultDrawableID);
				}

			}
			holder.ivIconZhuFenDa.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so logged-out rows keep the same
			// layout.
			holder.ivIconZhuFenDa.setVisibility(View.INVISIBLE);
		}
		
		
		// ---3,价格区---

		// 显示价格 getShowPrice
		holder.selectedPrice.setText("￥" + room.getShowPrice());

		// 从RoomModel取出各会员等级的房费,格式为￥+价格
		ArrayList<RoomPriceModel> prices = room.getPrices();
		// count maps the first four price entries, in list order, to price1..price4, to cache keys
		// "0".."3" and to level config indices 0..3; entries after the fourth are ignored.
		int count = 1;
		for (RoomPriceModel model : prices) {
			model.getMemLevel();
			if (count == 1) {
				// 本地有图片用本地的
				if (app.getMemberBitmaps().get("0") != null) {
					BitmapDrawable leftDrawable = new BitmapDrawable(app.getResources(), app.getMemberBitmaps()
							.get("0"));
					// setCompoundDrawables draws with the drawable's own bounds, so they must be
					// set (22x20 dp) or the icon would not size correctly.
					leftDrawable.setBounds(0, 0, Tools.dpToPx(22), Tools.dpToPx(20));
					holder.price1.setCompoundDrawables(leftDrawable, null, null, null);
				} else {
					// The size check avoids an index error when the configured level list is
					// shorter than the price list.
					if (app.systemConfig.getMemLevels().size() >= 1) {
						holder.price1.setTag(0);
						HttpUtils.getHttpUtils().getBitmapHasDefaultImageByHttp(
								StringUtils.formatUtf8(app.systemConfig.getMemLevels().get(0).getImg()),
								new ImageHandler(null, holder.price1, null), R.drawable.icc_zhu);
					}
				}
				holder.price1.setText("￥" + model.getPrice());
			} else if (count == 2) {
				// 本地有图片用本地的
				if (app.getMemberBitmaps().get("1") != null) {
					BitmapDrawable leftDrawable = new BitmapDrawable(app.getResources(), app.getMemberBitmaps()
							.get("1"));
					leftDrawable.setBounds(0, 0, Tools.dpToPx(22), Tools.dpToPx(20));
					holder.price2.setCompoundDrawables(leftDrawable, null, null, null);
				} else {
					if (app.systemConfig.getMemLevels().size() >= 2) {
						holder.price2.setTag(1);
						HttpUtils.getHttpUtils().getBitmapHasDefaultImageByHttp(
								StringUtils.formatUtf8(app.systemConfig.getMemLevels().get(1).getImg()),
								new ImageHandler(null, holder.price2, null), R.drawable.icc_fen);
					}
				}
				holder.price2.setText("￥" + model.getPrice());
			} else if (count == 3) {
				// 本地有图片用本地的
				if (app.getMemberBitmaps().get("2") != null) {
					BitmapDrawable leftDrawable = new BitmapDrawable(app.getResources(), app.getMemberBitmaps()
							.get("2"));
					leftDrawable.setBounds(0, 0, Tools.dpToPx(22), Tools.dpToPx(20));
					holder.price3.setCompoundDrawables(leftDrawable, null, null, null);
				} else {
					if (app.systemConfig.getMemLevels().size() >= 3) {
						holder.price3.setTag(2);
						HttpUtils.getHttpUtils().getBitmapHasDefaultImageByHttp(
								StringUtils.formatUtf8(app.systemConfig.getMemLevels().get(2).getImg()),
								new ImageHandler(null, holder.price3, null), R.drawable.icc_da);
					}
				}
				holder.price3.setText("￥" + model.getPrice());
			} else if (count == 4) {
				// 本地有图片用本地的
				if (app.getMemberBitmaps().get("3") != null) {
					BitmapDrawable leftDrawable = new BitmapDrawable(app.getResources(), app.getMemberBitmaps()
							.get("3"));
					leftDrawable.setBounds(0, 0, Tools.dpToPx(22), Tools.dpToPx(20));
					holder.price4.setCompoundDrawables(leftDrawable, null, null, null);
				} else {
					if (app.systemConfig.getMemLevels().size() >= 4) {
						holder.price4.setTag(3);
						HttpUtils.getHttpUtils().getBitmapHasDefaultImageByHttp(
								StringUtils.formatUtf8(app.systemConfig.getMemLevels().get(3).getImg()),
								new ImageHandler(null, holder.price4, null), R.drawable.icc_zxd);
					}
				}
				holder.price4.setText("￥" + model.getPrice());
			}
			count++;
		}


		// 4,预定按钮
		int roomNum = room.getNum();
		// A count of zero or below disables the button and switches its text and background to the
		// sold-out form.
		if (roomNum <= 0) {
			holder.btnAction.setEnabled(false);
			holder.btnAction.setText(R.string.no_rooms);
			holder.btnAction.setBackgroundResource(R.drawable.shape_order_btn_yuding_no);
		} else {
			holder.btnAction.setText(R.string.subscribe);
			holder.btnAction.setBackgroundResource(R.drawable.shape_order_btn_yuding);
			holder.btnAction.setEnabled(true);
		}
		holder.btnAction.setOnClickListener(actionListener);

		// *********(点击订房按钮)存入位置及该房间的剩余数量
		int[] ints = { position, roomNum };
		holder.btnAction.setTag(ints);

		// ------------5，上面一半的点击和展开按钮
		holder.ll_halfUpper.setTag(holder);
		holder.ll_halfUpper.setOnClickListener(actionListener);

		// Reapplies the model's state, because a recycled view may still show another room's
		// expanded or collapsed half.
		if (room.isFlagHide()) {
			hideHalfBottom(holder);
		} else {
			showHalfBottom(holder);
		}

		return convertView;
	}

	/**
	 * Built once per inflated view and reused through the view tag.
	 */
	public class ViewHolder {

		/** 房间名 */
		public TextView roomType;
		/** 缓存价 */
		public TextView selectedPrice;
		/** 会员价格 */
		public TextView price1;
		public TextView price2;
		public TextView price3;
		public TextView price4;
		/** 会员等级图片 */
		public ImageView ivIconZhuFenDa;
		/** 预定按钮 */
		public TextView btnAction;
		public ImageView ivArrow;
		/** 展开后可以订房的主题上面一半 */
		public LinearLayout ll_halfUpper;
		public LinearLayout ll_halfBottom;

		public ViewHolder(View convertView) {
			roomType = (TextView) convertView.findViewById(R.id.roomType);
			roomType.setSingleLine(true);
			roomType.setHorizontallyScrolling(true);
			roomType.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			roomType.setMarqueeRepeatLimit(-1);
			roomType.setFocusable(true);
			roomType.setFocusableInTouchMode(true);
			// The marquee scrolls only while the view is selected; the single-line and
			// endless-repeat settings make long names scroll instead of wrapping.
			roomType.setSelected(true);

			selectedPrice = (TextView) convertView.findViewById(R.id.selectedPrice);
			ivIconZhuFenDa = (ImageView) convertView.findViewById(R.id.ivzhufenda);
			ivArrow = (ImageView) convertView.findViewById(R.id.arrow);
			btnAction = (TextView) convertView.findViewById(R.id.btn_action);
			price1 = (TextView) convertView.findViewById(R.id.price1);
			price2 = (TextView) convertView.findViewById(R.id.price2);
			price3 = (TextView) convertView.findViewById(R.id.price3);
			price4 = (TextView) convertView.findViewById(R.id.price4);
			ll_halfUpper = (LinearLayout) convertView.findViewById(R.id.half_upper);
			ll_halfBottom = (LinearLayout) convertView.findViewById(R.id.half_bottom);
		}
	}

	/**
	 * The down arrow marks a collapsed row and the up arrow an expanded one; both methods keep the
	 * arrow in step with the lower half.
	 */
	public void hideHalfBottom(ViewHolder holder) {
		holder.ll_halfBottom.setVisibility(View.GONE);
		holder.ivArrow.setImageResource(R.drawable.icc_downarrow2);
	}

	public void showHalfBottom(ViewHolder holder) {
		holder.ll_halfBottom.setVisibility(View.VISIBLE);
		holder.ivArrow.setImageResource(R.drawable.icc_uparrow);
	}
}
