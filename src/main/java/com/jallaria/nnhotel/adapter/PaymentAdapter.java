/*
 * Lists payment methods from PaymentModel items, either as rows of the payment page (type 1) or as
 * items of a popup menu (any other type), each with a name and an icon. For four known method ids
 * the icon is first set to a bundled drawable. A remote image is then requested through HttpUtils
 * with that drawable as the fallback, and an ImageHandler delivers it to the row's ImageView.
 */
package com.jallaria.nnhotel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.model.PaymentModel;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.StringUtils;
import com.jallaria.nnhotel.widget.ImageHandler;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {

	ArrayList<PaymentModel> list = null;
	BaseActivity mContext = null;
	HttpUtils httpUtils = null;
	/**
	 * Chooses the row layout when a view is inflated; recycled views keep the layout they were
	 * created with.
	 */
	int mType = 1; //1: 付款页面的付款列表    其他：以弹出菜单的形式显示的付款列表

	public PaymentAdapter(Context context, ArrayList<PaymentModel> list, int type) {
		this.mContext = (BaseActivity)context;
		this.list = list;
		httpUtils = HttpUtils.getHttpUtils();
		this.mType = type;
	}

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
		Log.i("", "=========getview==========");

		ViewHolder holder = null;
		if (convertView == null) {
			if (mType == 1){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_payment_form_row, null);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_popup_pay_menuitem, null);
			}
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		holder = (ViewHolder)convertView.getTag();

		PaymentModel model = list.get(position);
		holder.tv.setText(model.getNameString());
		
		// A new ImageHandler is bound to this row's ImageView on each bind.
		ImageHandler imageHandler = new ImageHandler(null, null, holder.iv);
		// Clearing first means an unknown id leaves the icon empty rather than showing a recycled
		// row's image.
		holder.iv.setImageDrawable(null);
		
		Log.i("", "最后一个     name=" + model.getNameString());
		
		// equals is called on the id, so a null id throws; ids other than the four below get no
		// icon.
		if(model.getId().equals("99")){
			Log.i("", "最后一个    储值图片" + model.getNameString());
			holder.iv.setImageResource(R.drawable.icc_launcher);
			// The image URL passes through StringUtils.formatUtf8 before the request, and the same
			// drawable serves as the default.
			httpUtils.getBitmapHasDefaultImageByHttp(StringUtils.formatUtf8(model.getImg()), imageHandler, R.drawable.icc_launcher);
		}else if(model.getId().equals("cft")){
			Log.i("", "最后一个    财付通图片" + model.getNameString());
			holder.iv.setImageResource(R.drawable.icc_pay_caifutong);
			httpUtils.getBitmapHasDefaultImageByHttp(StringUtils.formatUtf8(model.getImg()), imageHandler, R.drawable.icc_pay_caifutong);
		}else if(model.getId().equals("kq")){
			Log.i("", "最后一个    快钱图片" + model.getNameString());
			holder.iv.setImageResource(R.drawable.icc_pay_kuaiqian);
			httpUtils.getBitmapHasDefaultImageByHttp(StringUtils.formatUtf8(model.getImg()), imageHandler, R.drawable.icc_pay_kuaiqian);
		}else if(model.getId().equals("wx")){
			Log.i("", "最后一个   微信支付图片" + model.getNameString());
			holder.iv.setImageResource(R.drawable.icc_pay_weixin);
			httpUtils.getBitmapHasDefaultImageByHttp(StringUtils.formatUtf8(model.getImg()), imageHandler, R.drawable.icc_pay_weixin);
		}

		return convertView;
	}
	
	class ViewHolder{
		TextView tv = null;
		ImageView iv = null;
		View root = null;
		
		public ViewHolder(View v) {
			this.tv = (TextView)v.findViewById(R.id.name);
			this.iv = (ImageView)v.findViewById(R.id.icon);
			this.root = v.findViewById(R.id.rootview);
		}
	}
	
	/**
	 * Handler created on the thread that constructs it; it sets the Bitmap carried in msg.obj on
	 * its ImageView.
	 */
	class ImgHandler extends Handler{
		ImageView imageView;
		public ImgHandler(ImageView imageView)
		{
			this.imageView=imageView;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			imageView.setImageBitmap((Bitmap) msg.obj);
		}
	};


}
