/*
 * Shows a paged list of coupons for MyCustomCouponActivity, either current coupons (type 1) or
 * coupon history (type 2). Each row shows code, amount, brand, name, expiry and an optional
 * password from a CustomCouponModel. Its memo, link and delete views share one click listener,
 * which reads the coupon back from the view tag. Binding the last row asks the activity for the
 * next page, and addData clears the in-flight flag once that page arrives.
 */
package com.jallaria.nnhotel.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.MyCustomCouponActivity;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.model.CustomCouponModel;
import com.jallaria.nnhotel.utils.CommonUtils;

import java.util.ArrayList;

public class MyCustomCouponAdapter extends BaseAdapter{
	MyCustomCouponActivity mActivity = null;
	ArrayList<CustomCouponModel> list = null;
	/**
	 * Total pages reported for the list; no further page is requested once mPageIndex reaches it.
	 */
	int mPageCount = 0;
	int mPageIndex = 1; //当前已经获得第几页参数了
	boolean mLoading = false; //下一页已请求、尚未收到时为true，不再重复请求
	int mType = 0; //1 为优惠券列表，2为优惠券历史纪录

	
	public MyCustomCouponAdapter(ArrayList<CustomCouponModel> list, MyCustomCouponActivity mActivity, int pageCount,int type) {
		super();
		this.mActivity = mActivity;
		this.mPageCount = pageCount;
		this.list = list;
		mType = type;
	}
	
	/**
	 * Replacing the list leaves mPageIndex and mLoading unchanged.
	 */
	public void setData(ArrayList<CustomCouponModel> list){
		
		this.list = list;
		notifyDataSetChanged();
	}
	public void addData(ArrayList<CustomCouponModel> list){
		// Clearing the flag here lets the next bind of the new last row request the following
		// page.
		mLoading = false;
		this.list.addAll(list);
		notifyDataSetChanged();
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
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_customcoupon, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		holder = (ViewHolder)convertView.getTag();
		CustomCouponModel coupon = list.get(position);

		if(position % 2 == 1){
			convertView.setBackgroundColor(0xffffffff);
		}else{
			convertView.setBackgroundColor(0xffffffff);
		}
		
		// Only coupons with a URL get a visible, clickable link, so a visible link carries its
		// coupon in the tag.
		if(CommonUtils.checkString(coupon.getUrl())){
			holder.coupurl.setTag(coupon);
			holder.coupurl.setOnClickListener(clickListener);
			holder.coupurl.setVisibility(View.VISIBLE);
		}else{
			holder.coupurl.setVisibility(View.GONE);
		}
		holder.code.setText(String.format(mActivity.getString(R.string.cuspn_code), coupon.getCode()));
		String memo = coupon.getMemo();
		// The memo stays clickable even without text; a null tag makes the listener show a
		// no-description toast instead of a dialog.
		if(CommonUtils.checkString(memo)){
			holder.memo.setTag(coupon);
		}else{
			holder.memo.setTag(null);
		}
		holder.memo.setOnClickListener(clickListener);

		holder.delete.setTag(coupon);
		holder.delete.setOnClickListener(clickListener);
		holder.validDate.setText(String.format(mActivity.getString(R.string.cuspn_valid_date), coupon.getEndDate()));
		holder.value.setText(coupon.getAmount());
		holder.source.setText(coupon.getBrandName());
		holder.name.setText(coupon.getName());
		holder.passwd.setText(String.format(mActivity.getString(R.string.cuspn_passwd), coupon.getPasswd()));
		if(CommonUtils.checkString(coupon.getPasswd())){
			holder.passwd.setVisibility(View.VISIBLE);
		}else{
			holder.passwd.setVisibility(View.GONE);
		}
		
		// Type 1 uses the active coupon background; any other type uses the used-coupon background
		// and shows the grey top bar.
		if(mType == 1){
			holder.couponBg.setBackgroundResource(R.drawable.icc_bg_10);
		}else{
			holder.couponBg.setBackgroundResource(R.drawable.icc_coupon_bg_used);
			holder.topGrey.setVisibility(View.VISIBLE);
		}
		
		//自动判断是否需要请求下一页数据，  
		if(this.getCount() == position + 1){
			// Runs when the last row is bound. With pageCount 3, binding the last row of page 1
			// sets mLoading, raises mPageIndex to 2 and requests page 2. Later binds do nothing
			// until addData clears mLoading, and nothing is requested after page 3.
			if(mPageIndex < mPageCount && !mLoading){ //如果当前显示的页面已经是最后一页了，就不再请求下一页了，
				mLoading = true;
				mPageIndex ++; //页数+1
				if(mType == 1){
					mActivity.webGetCustomCouponList(mPageIndex);
				}else if(mType == 2){ //优惠券历史纪录
					mActivity.webGetCustomCouponHistory(mPageIndex);
				}
			}
		}


		return convertView;
	}
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each view using this listener stores its coupon, or null, in its tag, so one
			// listener serves all rows.
			CustomCouponModel clickcoupon = (CustomCouponModel)v.getTag();
			switch (v.getId()) {
			case R.id.cupn_memo:
				//说明
				if(clickcoupon != null && CommonUtils.checkString(clickcoupon.getMemo())){
					mActivity.showAlertDialog("优惠券详情", clickcoupon.getMemo(), "确定", null, null, null);
				}else{
					MyToast.showToast(mActivity, "此张优惠券没有说明！");
				}
				break;
			case R.id.cupn_url:
				// Opens the coupon URL with an ACTION_VIEW intent, letting the system pick the app
				// that handles it.
				if(CommonUtils.checkString(clickcoupon.getUrl())){
					Uri uri = Uri.parse(clickcoupon.getUrl()); 
					Intent it = new Intent(Intent.ACTION_VIEW,uri);
					mActivity.startActivity(it);
				}
				break;
			
			case R.id.coupon_delete:
				// Hands the coupon's relate id, its name and the list type to the activity's
				// delete confirmation.
				mActivity.confirmDeleteCustomCoupon(clickcoupon.getRelateID(), clickcoupon.getName(),mType);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 获取控件实体对象*/
	class ViewHolder {
		TextView value = null;
		TextView code = null;
		TextView coupurl = null;
		TextView memo = null;
		TextView name = null;
		TextView passwd = null;
		TextView delete = null;
		TextView validDate = null;
		TextView source = null;
		RelativeLayout couponBg = null;
		LinearLayout topGrey = null;
		
		public ViewHolder(View view){
			value = (TextView)view.findViewById(R.id.cupn_value);
			code = (TextView)view.findViewById(R.id.cupn_code);
			coupurl = (TextView)view.findViewById(R.id.cupn_url);
			memo = (TextView)view.findViewById(R.id.cupn_memo);
			name = (TextView)view.findViewById(R.id.coupon_name);
			passwd = (TextView)view.findViewById(R.id.cupn_passwd);
			delete = (TextView)view.findViewById(R.id.coupon_delete);
			validDate = (TextView)view.findViewById(R.id.validDate);
			source = (TextView)view.findViewById(R.id.coupon_source);
			couponBg = (RelativeLayout)view.findViewById(R.id.coupon_color_bg);
			topGrey = (LinearLayout)view.findViewById(R.id.coupon_top);
		}
	}
	
	

}
