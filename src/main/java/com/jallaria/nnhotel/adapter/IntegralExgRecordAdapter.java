package com.jallaria.nnhotel.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.MyPointsActivity;
import com.jallaria.nnhotel.model.IntegralExchangeLogModel;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.StringUtils;

import java.util.ArrayList;

/**
 * Paged list of point-exchange records. Each row's product image is loaded over HTTP.
 */
public class IntegralExgRecordAdapter extends BaseAdapter {

	ArrayList<IntegralExchangeLogModel> list;
	HttpUtils httpUtils;
	MyPointsActivity mActivity;
	int mPageIndex = 1;
	int mPageCount;
	/**
	 * Set when a page is requested and cleared when it is added, so binding the last row again
	 * meanwhile asks for nothing more.
	 */
	boolean mLoading = false;
	/**
	 * Holds the list as given and, unlike setData, does not notify.
	 */
	public IntegralExgRecordAdapter(ArrayList<IntegralExchangeLogModel> list, MyPointsActivity activity, int pageCount) {
		this.mActivity = activity;
		this.list = list;
		mPageCount = pageCount;
		httpUtils = HttpUtils.getHttpUtils();
	}

	public void setData(ArrayList<IntegralExchangeLogModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends the next page to the current list and refreshes.
	 */
	public void addData(ArrayList<IntegralExchangeLogModel> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_exchange_record, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IntegralExchangeLogModel model = list.get(position);
		holder.tvDate.setText(model.getDate());
		holder.tvPName.setText(model.getProductName());
		holder.tvPointPrice.setText(model.getPoint() + "");
		holder.tvPQuantity.setText("×" + model.getNum());

		// status must be non-null, or startsWith throws. A status starting with "已" gets the blue
		// style and every other status gets orange.
		String status = model.getStatus();
		holder.tvPStatus.setText(status);

		// 设置状态样式
			if (status.startsWith("已")) {
				holder.tvPStatus.setBackgroundResource(R.drawable.shape_square_blue);
				holder.tvPStatus.setTextColor(mActivity.getResources().getColor(R.color.blue_light));
			} else {
				holder.tvPStatus.setBackgroundResource(R.drawable.shape_square_orange);
				holder.tvPStatus.setTextColor(mActivity.getResources().getColor(R.color.orange_title));
			}
		// 图片. A recycled row is cleared and tagged anew, so a late reply for its earlier item is
		// dropped.
		String imageUrl = StringUtils.formatUtf8(model.getImage());
		holder.ivPImage.setImageDrawable(null);
		holder.ivPImage.setTag(imageUrl);
		httpUtils.getBitmap(imageUrl, new ImageHandler(holder.ivPImage));
		// Same paging rule as the point-change list. The last row bound while mPageIndex <
		// mPageCount and no page is on its way requests page mPageIndex+1, so with a total of 4,
		// pages 2 to 4 are fetched. The index is raised before the request.
		if(getCount() == position+1 && mPageIndex < mPageCount && !mLoading)
		{
			mLoading = true;
			mPageIndex++;
			mActivity.webGetExchangeRecord(mPageIndex);
		}
		return convertView;
	}

	/**
	 * Created in getView, so it delivers on that thread's Looper. It sets msg.obj, which must be a
	 * Bitmap or null, on the ImageView it was built for while that view keeps the tag it had then.
	 */
	class ImageHandler extends Handler {
		ImageView imageView;
		Object tag;

		public ImageHandler(ImageView imageView) {
			this.imageView = imageView;
			this.tag = imageView.getTag();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (tag == imageView.getTag()) {
				imageView.setImageBitmap((Bitmap) msg.obj);
			}
		}
	}

	class ViewHolder {
		ImageView ivPImage;
		TextView tvPName, tvDate, tvPointPrice, tvPStatus, tvPQuantity;

		public ViewHolder(View v) {
			tvPName = (TextView) v.findViewById(R.id.product_name);
			tvDate = (TextView) v.findViewById(R.id.date);
			tvPointPrice = (TextView) v.findViewById(R.id.product_integral_price);
			tvPStatus = (TextView) v.findViewById(R.id.transfer_status);
			tvPQuantity = (TextView) v.findViewById(R.id.product_quantity);
			ivPImage = (ImageView) v.findViewById(R.id.product_image);
		}

	}

}
