/*
 * Binds OrderInfoModel orders into rows for three list kinds chosen by listType: recent orders,
 * history orders and orders awaiting a comment. Tapping a row opens OrderDetailActivity for that
 * order. Each row's action button is labelled according to the list kind, and a shared listener
 * acts on that label: it pays through a PayMenuItemPopup, deletes through the owning activity, or
 * opens UserCommentActivity. Binding the last row requests the next page from the activity that
 * matches listType, and addData clears the in-flight flag.
 */
package com.jallaria.nnhotel.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.BasePayActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.HistoryOrdersActivity;
import com.jallaria.nnhotel.activity.MyCommentActivity;
import com.jallaria.nnhotel.activity.MyOrdersActivity;
import com.jallaria.nnhotel.activity.OrderDetailActivity;
import com.jallaria.nnhotel.activity.UserCommentActivity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.OrderInfoModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.Tools;
import com.jallaria.nnhotel.view.calendar.PayMenuItemPopup;

import java.util.List;

/** 我的订单 和历史订单的Adapter
 * 
 * */
public class MyOrderListAdapter extends BaseAdapter {
	List<OrderInfoModel> list = null;
	/**
	 * Cast to MyOrdersActivity, HistoryOrdersActivity or MyCommentActivity when paging, so its
	 * type must match listType.
	 */
	BaseActivity mActivity = null;
	/**
	 * Last payment popup shown, kept so dismissPopup can close it.
	 */
	PayMenuItemPopup popupPayMenuItem = null;

	int listType = -1; //10为我的订单列表，11为历史订单列表，12为待点评订单列表
	int mPageCount = 0; //页面的总数。 应该请求几次
	int mPageIndex = 1; //当前已经获得第几页参数了
	boolean mLoading = false; //下一页已请求、尚未收到时为true，不再重复请求

	public MyOrderListAdapter(BaseActivity context, List<OrderInfoModel> list, int type, int pageCount) {
		this.mActivity = context;
		this.list = list;
		this.listType = type;

		this.mPageCount = pageCount;
	}

	/**
	 * Replacing the list leaves the paging state as it was.
	 */
	public void setData(List<OrderInfoModel> list) {

		this.list = list;
		notifyDataSetChanged();
	}
	public void addData(List<OrderInfoModel> list) {
		mLoading = false;
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	View.OnClickListener itemClickListener = new View.OnClickListener(){
		
		public void onClick(View v) {
			// The row's tag is its ViewHolder, whose position is updated on every bind, so a
			// recycled row opens the order it currently shows.
			ViewHolder vh = (ViewHolder)v.getTag();
			int position = vh.position;
			OrderInfoModel order = list.get(position);
			int orderID = order.getId();
			Intent goIntent = new Intent();
			goIntent.putExtra(Constants.EXTRA_GET_ORDER_ID, orderID);
			CommonUtils.goToActivity(mActivity, OrderDetailActivity.class, false, goIntent);
		}
	};


	public int getCount() {
		return list.size();
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_my_order_form, null);
			vh = new ViewHolder(convertView);
			// The row click listener is set once, at inflation, because it reads the position from
			// the holder rather than capturing it.
			convertView.setOnClickListener(itemClickListener);
			convertView.setTag(vh);
		}

		vh = (ViewHolder)convertView.getTag();
		vh.position = position;
		OrderInfoModel order = list.get(position);
		String status = order.getOrderStatusName();

		Button button = vh.btnPayFee;
		// The button carries its row position as an Integer for btnListener.
		button.setTag(Integer.valueOf(position));
		boolean canPay = order.isCanPay();
		boolean canDelete = order.isCanDelete();

		switch (listType) {
		// Recent orders offer payment first, then deletion; with neither, the button is INVISIBLE
		// and still keeps its space.
		case Constants.PURPOSE_ORDER_RECENT: //我的订单
			if(canPay){
				button.setVisibility(View.VISIBLE);
				button.setText(mActivity.getString(R.string.pay_right_now));
				button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			}else if(canDelete){
				button.setVisibility(View.VISIBLE);
				button.setText("删除订单");
				button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			}else{
				button.setVisibility(View.INVISIBLE);
			}
			break;
		// History rows show a right-aligned delete label with a down-arrow drawable; otherwise the
		// button is GONE.
		case Constants.PURPOSE_ORDER_HISTORY: //加载历史订单
			if(canDelete){
				button.setVisibility(View.VISIBLE);
				button.setText("删除订单");
				button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				button.setCompoundDrawablePadding(Tools.dpToPx(5));
				Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icc_downarrow2);
				button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			}else{
				button.setVisibility(View.GONE);
			}
			
			break;
		case Constants.PURPOSE_ORDER_COMMENTABLE: //代点评的订单
			// btnListener matches the button's text against fixed labels, so the string set here
			// decides which action a tap runs.
			button.setText(mActivity.getString(R.string.comment_right_now));
			break;	

		default:
			break;
		}
		
		button.setOnClickListener(btnListener);

		
		vh.tvDateIn.setText("入住：" + order.getArriveDate());
		vh.tvDateOut.setText("离店：" + order.getLeaveDate());
		vh.tvHotelName.setText(order.getHotelInfo().getHotelName());
		vh.tvHotelAddress.setText("地址：" + order.getHotelInfo().getAddress());
		vh.tvHotelPhoneNum.setText("电话：" + order.getHotelInfo().getHotelPhone());
		vh.tvRoomCount.setText("间数：" + order.getRoomNum() + "间");
		vh.tvRoomType.setText("房型：" + order.getRoomTypeName());
		vh.tvStatus.setText("订单状态：" + status);
		vh.tvTotalFee.setText("￥" + order.getOrderAmount());
		
		
		//自动判断是否需要请求下一页数据，  
		if(this.getCount() == position + 1){
			// Paging on the last row: with pageCount 2 and page 1 loaded, the first bind sets
			// mLoading, moves mPageIndex to 2 and requests that page. Nothing more is requested,
			// because mPageIndex then equals mPageCount.
			if(mPageIndex < mPageCount && !mLoading){ //如果当前显示的页面已经是最后一页了，就不再请求下一页了，
				mLoading = true;
				mPageIndex ++; //页数+1
				// Each list kind fetches through its own activity type, so the cast fails if
				// mActivity is of another type.
				if(listType == Constants.PURPOSE_ORDER_RECENT){
					((MyOrdersActivity)mActivity).webGetOrderList(mPageIndex);
				}else if(listType == Constants.PURPOSE_ORDER_HISTORY){
					((HistoryOrdersActivity)mActivity).webGetHistoryOrderList(mPageIndex);
				}else if(listType == Constants.PURPOSE_ORDER_COMMENTABLE){
					((MyCommentActivity)mActivity).webGetDaiCommentOrderListFromWeb(mPageIndex);
				}
			}
		}

		return convertView;
	}
	
	private View.OnClickListener btnListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Reads the row position stored by getView; the order is looked up at click time
			// rather than captured at bind time.
			int pos = (Integer)v.getTag();
			OrderInfoModel order = list.get(pos);
			int orderID = order.getId();
			// The action is chosen by the button label, not by listType.
			String function = ((Button)v).getText().toString();
			if ("立即支付".equals(function)) {
				//弹出支付列表
				if(mActivity instanceof BasePayActivity){
					// Payment needs a BasePayActivity host; the popup is placed at the bottom
					// centre of the window holding the title view and is remembered for
					// dismissPopup.
					popupPayMenuItem = new PayMenuItemPopup((BasePayActivity)mActivity, ApplicationData.orderTypeRoomOrder, order.getOrderAmount(), orderID + "");
					popupPayMenuItem.showAtLocation((View) mActivity.findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else if ("删除订单".equals(function)) {
				//提示是否确认删除
				if(mActivity instanceof HistoryOrdersActivity){
					((HistoryOrdersActivity)mActivity).deleteOrder(orderID);
				}else if(mActivity instanceof MyOrdersActivity){
					((MyOrdersActivity)mActivity).deleteOrder(orderID);
				}
			} else if ("马上点评".equals(function)) {
				//跳转到点评详情
				String hotelName = order.getHotelInfo().getHotelName();
				// The comment screen receives the order id as a String, unlike the int passed to
				// the detail screen.
				Intent goIntent = new Intent();
				goIntent.putExtra(Constants.EXTRA_GET_ORDER_ID, orderID+"");
				goIntent.putExtra(Constants.EXTRA_GET_HOTEL, hotelName);
				CommonUtils.goToActivity(mActivity, UserCommentActivity.class, false, goIntent);
			}
		}
	};
	
	/**
	 * 获取控件实体对象*/
	class ViewHolder {
		TextView tvHotelName = null;
		LinearLayout layout = null;
		TextView tvHotelPhoneNum = null;
		TextView tvHotelAddress = null;
		TextView tvDateIn = null;
		TextView tvDateOut = null;
		TextView tvRoomCount = null;
		TextView tvRoomType = null;
		TextView tvStatus = null;
		TextView tvTotalFee = null;
		Button btnPayFee = null;
		/**
		 * Row index from the last bind; -1 until the row is bound.
		 */
		int position = -1;
		
		public ViewHolder(View view){
			tvHotelName = (TextView)view.findViewById(R.id.name);
			tvHotelPhoneNum = (TextView)view.findViewById(R.id.phone);
			tvHotelAddress = (TextView)view.findViewById(R.id.address);
			tvDateIn = (TextView)view.findViewById(R.id.datein);
			tvDateOut = (TextView)view.findViewById(R.id.dateout);
			tvRoomCount = (TextView)view.findViewById(R.id.room_quantity);
			tvRoomType = (TextView)view.findViewById(R.id.type);
			tvStatus = (TextView)view.findViewById(R.id.orderstatus);
			tvTotalFee = (TextView)view.findViewById(R.id.totalfee);
			btnPayFee = (Button)view.findViewById(R.id.payfee);
			layout = (LinearLayout)view.findViewById(R.id.rootview);
		}
	}

	/**
	 * Closes only the most recently created payment popup and does nothing when none was shown.
	 */
	public void dismissPopup() {
		if(popupPayMenuItem != null){
			popupPayMenuItem.dismiss();
		}
	}
	

}
