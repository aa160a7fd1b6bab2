/*
 * Lists products bought with points, each priced as point times discount, truncated to an int. The
 * check area calls the activity's changeCheck with the row's position and product; setCheckPos
 * redraws with the tick on that row. A tap elsewhere opens ProductDetialAccount with the product
 * and discount. Images load through HttpUtils into the nested ImageHandler.
 */
package com.jallaria.nnhotel.adapter;

import android.content.Intent;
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
import com.jallaria.nnhotel.activity.IntegralToCouponActivity;
import com.jallaria.nnhotel.activity.ProductDetialAccount;
import com.jallaria.nnhotel.model.ProductModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.StringUtils;

import java.util.ArrayList;

/**
 * Products that can be bought with points, priced at the member discount. The check area of a
 * row selects it through the activity's changeCheck; the rest of the row opens the product
 * detail.
 */
public class IntegralProductAdapter extends BaseAdapter {

	ArrayList<ProductModel> list;
	IntegralToCouponActivity mActivity;
	/**
	 * Multiplier applied to every product's point price.
	 */
	double discount;
	HttpUtils httpUtils;
	/**
	 * Position of the checked row, or -1 for none.
	 */
	int checkPos = -1;

	public IntegralProductAdapter(ArrayList<ProductModel> list, IntegralToCouponActivity activity, double discount) {
		this.list = list;
		this.mActivity = activity;
		this.discount = discount;
		httpUtils = HttpUtils.getHttpUtils();
	}

	/**
	 * checkPos is left unchanged, so after new data it may point at a different product.
	 */
	public void setData(ArrayList<ProductModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCheckPos() {
		return checkPos;
	}

	public void setCheckPos(int checkPos) {
		// Redraws the whole list so the tick moves to the new row.
		this.checkPos = checkPos;
		notifyDataSetChanged();
	}

	/**
	 * Points charged for the product with this id, after the member discount. 0 when no product in
	 * the list has the id.
	 */
	public int getProductPrice(int productId) {
		// Linear scan; the first product with the id decides.
		for (ProductModel model : list) {
			if (model.getId() == productId) {
				return getDiscountPoint(model);
			}
		}
		return 0;
	}

	/**
	 * The cast truncates toward zero, as on the product detail screen.
	 */
	private int getDiscountPoint(ProductModel model) {
		// Example: 999 points at 0.85 is 849.15, charged as 849.
		return (int) (model.getPoint() * discount);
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
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_points_to_coupon, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductModel model = list.get(position);
		holder.tvPName.setText(model.getName());
		holder.tvPointPrice.setText(getDiscountPoint(model) + "");
		// Exactly one row is ticked, or none while checkPos is -1.
		holder.ivTick.setSelected(position == checkPos);
		// Clears the previous product's image from a recycled row before the new image loads.
		holder.ivPImage.setImageDrawable(null);
		// ImageHandler here is the nested class below, since the widget one is not imported.
		httpUtils.getBitmap(StringUtils.formatUtf8(model.getImg()), new ImageHandler(holder.ivPImage));

		// Listeners are set on every bind, because a recycled view changes position and product.
		holder.rlCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.changeCheck(position, model);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The detail screen receives the undiscounted product and the discount under these
				// two keys.
				intent.putExtra("product", model);
				intent.putExtra("discount", discount);
				CommonUtils.goToActivity(mActivity, ProductDetialAccount.class, false, intent);
			}
		});
		return convertView;
	}

	/**
	 * Sets msg.obj, which must be a Bitmap or null, on the ImageView it was built for.
	 */
	class ImageHandler extends Handler {
		ImageView imageView;

		public ImageHandler(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// No null check: this handler must only be built with a non-null ImageView.
			imageView.setImageBitmap((Bitmap) msg.obj);
		}
	}

	class ViewHolder {
		ImageView ivPImage, ivTick;
		TextView tvPName, tvPointPrice;
		View rlCheck;

		public ViewHolder(View v) {
			ivPImage = (ImageView) v.findViewById(R.id.product_image);
			tvPName = (TextView) v.findViewById(R.id.product_name);
			tvPointPrice = (TextView) v.findViewById(R.id.product_integral_price);
			ivTick = (ImageView) v.findViewById(R.id.tick);
			rlCheck = v.findViewById(R.id.list_points_rl);
		}
	}
}
