/*
 * Shows one product passed as the serializable "product" extra: its name, a discounted point
 * price, the original points struck through, an HTML description in a WebView, and an image. The
 * image is fetched by HttpUtils and delivered as a Message to ImageHandler, which sets it on the
 * ImageView. The "discount" extra scales the shown points and defaults to 1.0, which keeps the
 * full price.
 */
package com.jallaria.nnhotel.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaria.nnhotel.BasePayActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.model.ProductModel;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.StringUtils;

/**
 * 商品详情页面
 *
 */
public class ProductDetialAccount extends BasePayActivity {

	ProductModel product;
	TextView mTitle;
	TextView mFen;
	TextView mFenYuan;
	WebView mContent;
	ImageView mImage;
	HttpUtils httpUtils;
	
	/**
	 * Multiplier on the product's points; 1.0 leaves them unchanged.
	 */
	double discount = 1.0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_product_detial, true, R.string.title_product_detial);
		
		discount = getIntent().getDoubleExtra("discount", 1.0);
		
		product = (ProductModel) getIntent().getSerializableExtra("product");
		httpUtils = HttpUtils.getHttpUtils();
		findView();
	}
	
	private void findView() {
		mTitle = (TextView) findViewById(R.id.product_title);
		mFen = (TextView) findViewById(R.id.product_fen);
		mFenYuan = (TextView) findViewById(R.id.product_fen1);
		mContent = (WebView) findViewById(R.id.product_content);
		mImage = (ImageView) findViewById(R.id.product_image);
		// Without a product the views are found but left as the layout defines them.
		if(product == null){
			return;
		}
		mTitle.setText(product.getName());
		// The int cast drops the fraction: 999 points at 0.85 gives 849.15, shown as 849.
		mFen.setText(((int)(product.getPoint()*discount))+"");
		mFenYuan.setText("原:"+product.getPoint()+" 积分");
		mFenYuan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		// The description is placed as-is inside the body, so any markup it contains is rendered.
		String html_text = "<html><body>" + product.getProductDesc()
				+ "</body></html>";
		// Loaded with no base URL, as UTF-8 HTML.
		mContent.loadDataWithBaseURL(null, html_text, "text/html", "utf-8", null);
		
		// The image URL is passed through formatUtf8 before the request; the result comes back
		// through ImageHandler.
		httpUtils.getBitmap(StringUtils.formatUtf8(product.getImg()), new ImageHandler(mImage));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Built in onCreate with the default constructor, so it is bound to the main thread's Looper
	 * and handleMessage can update the ImageView.
	 */
	class ImageHandler extends Handler{
		ImageView imageView;
		
		public ImageHandler(ImageView imageView) {
			super();
			this.imageView = imageView;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Expects msg.obj to hold the Bitmap; a null value clears the image.
			imageView.setImageBitmap((Bitmap) msg.obj);
		}
	}
}
