/*
 * Binds hotels to list rows, showing name, address, rating, price, distance from the user and an
 * image loaded asynchronously, plus icon strips for services of type "1" and type "3". It also
 * drives paging: binding the last row asks HotelListActivity for the next page, and the results
 * come back through addData or setData. setBusy lets the caller suppress the main image request
 * while busy. HotelImageHandler delivers the downloaded bitmaps and drops any that arrive for a
 * row that has since been rebound.
 */
package com.jallaria.nnhotel.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.HotelListActivity;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.model.HotelServiceItemModel;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.StringUtils;
import com.jallaria.nnhotel.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class HotelList2Adapter extends BaseAdapter {

	private BaseActivity mActivity;
	private ArrayList<HotelInfoModel> list;
	/**
	 * pageIndex is the last page requested, starting at 1; pageCount is the total reported with
	 * the latest data.
	 */
	int pageIndex = 0;
	int pageCount = 0;
	/**
	 * Set when a page is requested and cleared when data is set or added, so binding the last row
	 * again meanwhile asks for nothing more.
	 */
	boolean isLoading = false;
	HttpUtils httpUtils;

	public HotelList2Adapter(ArrayList<HotelInfoModel> list,
			BaseActivity mActivity) {
		this.mActivity = mActivity;
		this.list = list;
		httpUtils = HttpUtils.getHttpUtils();
		pageIndex = 1;
		ApplicationData app = ApplicationData.getInstance();
		double lat = app.member.getUserLat();
		double longi = app.member.getUserLong();
		// Coordinates are only used when both are positive; otherwise myLatLng stays null and
		// every row hides its distance.
		if (lat > 0 && longi > 0)
			myLatLng = new LatLng(lat, longi);

	}

	LatLng myLatLng;

	/**
	 * Clears the old list object before adopting the new one, and restarts paging at page 1.
	 */
	public void setData(List<HotelInfoModel> dataList, int pageCount) {
		if (list != null) {
			list.clear();
			list = null;
		}
		this.list = (ArrayList<HotelInfoModel>) dataList;
		this.pageCount = pageCount;
		pageIndex = 1;
		isLoading = false;
		notifyDataSetChanged();
	}

	/**
	 * Appends without calling notifyDataSetChanged, so the new rows appear on the next refresh the
	 * caller triggers.
	 */
	public void addData(List<HotelInfoModel> dataList, int pageCount) {
		this.list.addAll(dataList);
		this.pageCount = pageCount;
		isLoading = false;
	}

	public ArrayList<HotelInfoModel> getDataList() {
		return list;
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	/**
	 * While true, getView skips the hotel image request; the service icons still load.
	 */
	boolean isBusy = false;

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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.listitem_hotel, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		HotelInfoModel hotel = list.get(position);
		holder.tvHotelName.setText(hotel.getName());
		holder.tvHotelAddress.setText(hotel.getAddress());
		holder.tvHotelRating.setText(Html.fromHtml(String.format(mActivity
				.getString(R.string.rate_level), hotel.getScore())));
		// 酒店图标Logo. The row's image is tagged with this hotel's, so a late reply for the hotel
		// that a recycled row showed before is dropped.
		holder.ivHotelImage.setTag(hotel.getHotelImg());
		if (!isBusy)
			httpUtils.getBitmap(StringUtils.formatUtf8(hotel.getHotelImg()),
					new HotelImageHandler(holder.ivHotelImage, null), 3);

		// 显示我与酒店的距离

		if (myLatLng != null && hotel.getLatitude() > 0
				&& hotel.getLongitude() > 0) {
			LatLng hotelLatLng = new LatLng(hotel.getLatitude(),
					hotel.getLongitude());
			// The distance comes in metres and is shown in kilometres; for example, 2500 m becomes
			// 2.5, formatted by formatMoneyAmount.
			float dis = AMapUtils.calculateLineDistance(myLatLng, hotelLatLng) / 1000;
			holder.tvDistance.setVisibility(View.VISIBLE);
			holder.tvDistance
					.setText(String.format(
							mActivity.getString(R.string.hotel_distance), Tools
									.formatMoneyAmount(dis) + ""));
		} else
			holder.tvDistance.setVisibility(View.INVISIBLE);

		// 酒店价格
		holder.tvPrice.setText(Html.fromHtml(String.format(
				mActivity.getString(R.string.price_qi), hotel.getPrice())));
		ArrayList<HotelServiceItemModel> services = hotel.getServices();
		Log.i("基础设施图标", hotel.getName() + "共有"
				+ (services == null ? 0 : services.size()) + "个服务项目");
		// Cleared on every bind, because a recycled row still holds the previous hotel's icons.
		holder.llInfrastructure.removeAllViews();
		holder.llYouHuiService.removeAllViews();
		if (services != null) {
			ImageView imageView;
			TextView spacer;
			for (HotelServiceItemModel item : services) {
				// Type "1" adds a 10×10 spacer followed by a 45×45 icon; type "3" adds a 36×36
				// icon without a spacer; other types are skipped.
				if ("1".equals(item.getType())) {
					imageView = new ImageView(mActivity);
					spacer = new TextView(mActivity);
					holder.llInfrastructure.addView(spacer,
							new ViewGroup.LayoutParams(10, 10));
					holder.llInfrastructure.addView(imageView,
							new ViewGroup.LayoutParams(45, 45));
					// These new image views have no tag, so the handler's tag check always passes
					// for them.
					httpUtils
							.getBitmap(
									StringUtils.formatUtf8(item.getImg()),
									new HotelImageHandler(imageView,
											holder.llInfrastructure));
				}

				else if ("3".equals(item.getType())) {
					imageView = new ImageView(mActivity);
					holder.llYouHuiService.addView(imageView,
							new ViewGroup.LayoutParams(36, 36));
					httpUtils
							.getBitmap2(
									StringUtils.formatUtf8(item.getImg()),
									new HotelImageHandler(imageView,
											holder.llYouHuiService));
				}
			}
		}

		// Binding the last row while pages remain and none is on its way advances pageIndex and
		// requests that page. mActivity must be a HotelListActivity.
		if (getCount() == position + 1 && pageIndex < pageCount && !isLoading) {
			// For example, with 20 rows, pageCount 3 and pageIndex 1, binding position 19 sets
			// pageIndex to 2 and requests "2".
			isLoading = true;
			pageIndex++;
			((HotelListActivity) mActivity).webGetHotelList(((HotelListActivity) mActivity).currentSortForm,
					pageIndex + "");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivHotelImage, ivWifiLogo, ivParkingLogo, ivMaLogo,
				ivNightLogo, ivQuanLogo;
		TextView tvHotelName, tvHotelAddress, tvHotelRating, tvPrice,
				tvDistance;
		LinearLayout llInfrastructure;
		LinearLayout llYouHuiService;

		public ViewHolder(View convertView) {
			ivHotelImage = (ImageView) convertView.findViewById(R.id.hotel_img);
			tvHotelName = (TextView) convertView.findViewById(R.id.hotel_name);
			tvHotelAddress = (TextView) convertView
					.findViewById(R.id.hotel_addr);
			tvHotelRating = (TextView) convertView
					.findViewById(R.id.hotel_rating);
			tvDistance = (TextView) convertView
					.findViewById(R.id.hotel_distance);
			tvPrice = (TextView) convertView.findViewById(R.id.price_qi);
			llInfrastructure = (LinearLayout) convertView
					.findViewById(R.id.icon_service_infrastructure);
			llYouHuiService = (LinearLayout) convertView
					.findViewById(R.id.icon_service_youhui);
		}
	}

	/**
	 * Created in getView, so it uses the main thread's looper. The LinearLayout is stored but not
	 * read here. The image is set only while the view keeps the tag it had at the request.
	 */
	class HotelImageHandler extends Handler {
		ImageView imageView;
		LinearLayout linearLayout;
		Object tag;

		public HotelImageHandler(ImageView imageView, LinearLayout linearLayout) {
			this.imageView = imageView;
			this.linearLayout = linearLayout;
			// Captured at construction, so setTag must come before the handler is created. The
			// comparison in handleMessage uses ==, so the tag has to be the same object, not just
			// an equal string.
			this.tag = imageView.getTag();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is expected to be a Bitmap; a null bitmap clears the image.
			Bitmap bitmap = (Bitmap) msg.obj;
			if (tag == imageView.getTag()) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

}
