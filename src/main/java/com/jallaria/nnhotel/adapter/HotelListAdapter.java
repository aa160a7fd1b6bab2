/*
 * Binds a list of hotel records to list rows. Each row shows the name, address, rating, distance
 * and price, filled in from string resources, plus amenity icons that are shown or hidden by 0/1
 * flags. Rows are inflated once and then recycled through a ViewHolder kept as the view's tag. A
 * worker thread fetches image bytes, decodes them into a Bitmap and posts it to mHandler, which
 * sets it on the holder that getView bound last.
 */
package com.jallaria.nnhotel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.model.HotelBaseInfoModel;
import com.jallaria.nnhotel.utils.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HotelListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HotelBaseInfoModel> list ;
	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * the adapter. It reads the shared holder field when the message arrives, not the holder that
	 * was in place when the image was requested.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			holder.ivHotelImage.setImageBitmap((Bitmap) msg.obj);
			
		}
	};
	public HotelListAdapter(ArrayList<HotelBaseInfoModel> list , Context mContext) {
		super();
		this.mContext = mContext;
		setData(list);
	}
	/**
	 * Replaces the backing list without notifying the view. The old list is cleared first, so
	 * passing the same object back empties it, and a List that is not an ArrayList fails the cast.
	 */
	public void setData(List<HotelBaseInfoModel> list) {
		if(this.list != null){
			this.list.clear();
			this.list =null;
		}
		this.list = (ArrayList<HotelBaseInfoModel>) list;
		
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
	/**
	 * Reassigned on every getView call, so it holds the holder of the row bound most recently.
	 */
	ViewHolder holder =null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_hotel, null); 
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		HotelBaseInfoModel singleHotel = list.get(position);
		holder.tvHotelName.setText(singleHotel.getHotelName());
		holder.tvHotelAddress.setText(singleHotel.getAddress());
		// Rating and price pass through Html.fromHtml, so markup in the resource templates is
		// rendered rather than shown as text.
		holder.tvHotelRating.setText(Html.fromHtml(String.format(mContext.getString(R.string.rate_level), String.valueOf(singleHotel.getRatingLevel()))));
		holder.tvDistance.setText(String.format(mContext.getString(R.string.hotel_distance), String.valueOf(singleHotel.getDistance())));
		holder.tvPrice.setText(Html.fromHtml(String.format(mContext.getString(R.string.price_qi), singleHotel.getConsume())));
		// Only a flag of exactly 1 shows its icon. Any other value hides the icon with GONE, so it
		// takes no space.
		holder.ivWifiLogo.setVisibility(singleHotel.HasWifi()==1?View.VISIBLE:View.GONE);
		holder.ivParkingLogo.setVisibility(singleHotel.HasParkingLot()==1?View.VISIBLE:View.GONE);
		holder.ivMaLogo.setVisibility(singleHotel.HasMa()==1?View.VISIBLE:View.GONE);
		holder.ivQuanLogo.setVisibility(singleHotel.HasQuan()==1?View.VISIBLE:View.GONE);
		holder.ivNightLogo.setVisibility(singleHotel.HasNight()==1?View.VISIBLE:View.GONE);
		return convertView;
	}
	class GetWebImageThread extends Thread {
		private ImageView imageView;
		String url;

		public GetWebImageThread(ImageView imageView,String path) {
			this.imageView = imageView;
			this.url = path;
		}

		/**
		 * Fetches the bytes off the UI thread, decodes them and posts the Bitmap to mHandler with
		 * what 0. A null imageView skips the fetch, and on an IOException nothing is posted.
		 */
		@Override
		public void run() {
			byte[] data;
			if (imageView != null) {
				try {
					data = ImageUtils.getImage(this.url);
					Bitmap bmp = BitmapFactory.decodeByteArray(data, 0,data.length);
					Message.obtain(mHandler, 0, bmp).sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	class ViewHolder {
		 ImageView ivHotelImage ,ivWifiLogo,ivParkingLogo ,ivMaLogo,ivQuanLogo ,ivNightLogo;
		 TextView tvHotelName,tvHotelAddress,tvHotelRating,tvDistance,tvPrice;
		public ViewHolder(View convertView) {
			ivHotelImage = (ImageView) convertView.findViewById(R.id.hotel_img);
			
			tvHotelName = (TextView) convertView.findViewById(R.id.hotel_name);
			tvHotelAddress = (TextView) convertView.findViewById(R.id.hotel_addr);
			tvHotelRating = (TextView) convertView.findViewById(R.id.hotel_rating);
			tvDistance = (TextView) convertView.findViewById(R.id.hotel_distance);
			tvPrice = (TextView) convertView.findViewById(R.id.price_qi);
			
		}
	}

}
