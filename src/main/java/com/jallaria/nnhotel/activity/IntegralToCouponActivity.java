/*
 * Lets a member spend integral points on a product from a server-fetched list and have it mailed
 * to a chosen address. onCreate resolves the member discount and binds views, and onResume reloads
 * the product list into the adapter each time the screen comes back. changeCheck keeps the
 * selection in currentProductID, and the address picker's reply sets isAddressOk. Confirm needs
 * both a selection and an address before webExchangCoupon posts the exchange. On success the new
 * balance is stored on the shared member, broadcast, and passed to the result screen.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.IntegralProductAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.ExchangeProductResponseModel;
import com.jallaria.nnhotel.model.GetIntegralProductListModel;
import com.jallaria.nnhotel.model.MemberLevelModel;
import com.jallaria.nnhotel.model.ProductModel;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

/**
 * 积分兑换礼品券
 */
public class IntegralToCouponActivity extends BaseActivity {

	/**
	 * Request code given to the address picker and matched in onActivityResult to recognise its
	 * reply.
	 */
	static public final int REQUEST_GET_ADDRESS = 2;

	/**
	 * Points at the most recently created instance; set in onCreate, cleared in onDestroy.
	 */
	static public BaseActivity mIntegralToCouponActivity = null;

	ArrayList<ProductModel> products = new ArrayList<ProductModel>();
	ListView listView;
	Button btnConfirm;
	IntegralProductAdapter adapter;
	/**
	 * Id of the selected product, or -1 when nothing is selected; the confirm listener refuses to
	 * exchange while it is -1.
	 */
	int currentProductID = -1;
	TextView tvCurrentPoint, mAddress;

	String receiverName, postCode, telephone, provinceName, cityName, countyName;
	String invoiceType = "";
	String lastInvoiceType = "";
	/**
	 * Becomes true only when an address reply arrives in onActivityResult; webExchangCoupon shows
	 * a toast instead of sending until then.
	 */
	boolean isAddressOk;
	/**
	 * Factor handed to the adapter; it stays 1.0 unless findView finds the member's level code in
	 * the system configuration.
	 */
	double discount = 1.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_integral_to_coupon, true, R.string.title_integral_to_coupon);
		mIntegralToCouponActivity = this;
		findView();
		valueTOView();
		addEvent();
	}

	@Override
	protected void onDestroy() {
		mIntegralToCouponActivity = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the address picker or any other screen fetches
		// the product list again.
		webGetProductList();
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (currentProductID != -1) {
				webExchangCoupon();
			} else
				MyToast.showToast(baseContext, "请选择一个兑换项目。");
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	/**
	 * Toggles selection. Tapping the already checked position clears both the adapter check and
	 * currentProductID to -1 (checkPos 2, position 2 gives -1). Any other position checks that row
	 * and stores its product's id.
	 */
	public void changeCheck(int position, ProductModel model) {
		if (adapter.getCheckPos() == position) {
			adapter.setCheckPos(-1);
			currentProductID = -1;
		} else {
			adapter.setCheckPos(position);
			currentProductID = model.getId();
		}
	}

	private void addEvent() {
		btnConfirm.setOnClickListener(listener);
		mAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(Constants.EXTRA_INVOICE_ATTN_USERNAME, receiverName);
				intent.putExtra(Constants.EXTRA_INVOICE_TELEPHONE, telephone);
				intent.putExtra(Constants.EXTRA_INVOICE_POSTCODE, postCode);
				intent.putExtra(Constants.EXTRA_INVOICE_ADDRESS, mAddress.getText().toString());
				intent.putExtra(Constants.EXTRA_INVOICE_PROVINCE, provinceName);
				CommonUtils.goToActivityForResult(baseContext, AddNewMailAddressActivity.class, false, REQUEST_GET_ADDRESS,
						intent);
			}
		});
	}

	/**
	 * Takes the picker reply whatever the result code, provided data is non-null, and fills the
	 * receiver fields and the address text.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_GET_ADDRESS) {
			if (mAddress != null && data != null) {
				receiverName = data.getStringExtra(Constants.EXTRA_INVOICE_ATTN_USERNAME);
				postCode = data.getStringExtra(Constants.EXTRA_INVOICE_POSTCODE);
				telephone = data.getStringExtra(Constants.EXTRA_INVOICE_TELEPHONE);
				mAddress.setText(data.getStringExtra(Constants.EXTRA_FULL_ADDRESS));
				isAddressOk = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	private void webExchangCoupon() {
		if (isAddressOk) {
			// httpParams and mHandler are shared activity fields, so each request clears the
			// parameters and replaces the handler; webGetProductList uses the same fields.
			httpParams.clear();
			httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
			httpParams.put("productID", "" + currentProductID);
			httpParams.put("mobile", "" + telephone);
			httpParams.put("zipCode", "" + postCode);
			httpParams.put("address", "" + mAddress.getText().toString());
			mHandler = null;
			mHandler = new MyHandler(this) {
				@Override
				public void onReturnSuccess(Message message) {
					super.onReturnSuccess(message);
					ExchangeProductResponseModel response = (ExchangeProductResponseModel) message.obj;
					String msg = response.getMessage();
					// The balance is worked out locally from the adapter's price for the selected
					// id, not read from the reply: 500 points minus a price of 200 gives 300.
					int balance = app.member.getIntegral() - adapter.getProductPrice(currentProductID);
					app.member.setIntegral(balance);
					tvCurrentPoint.setText("当前积分：" + balance);
					// 发广播，应用会刷掉积分
					Intent broadIntent = new Intent(Constants.INTENT_ACTION_REFRESH_POINTS);
					broadIntent.putExtra(Constants.EXTRA_POINTS, balance);
					sendBroadcast(broadIntent);
					Intent goIntent = new Intent();
					// The balance is sent as a string extra, together with the server's message,
					// to the result screen.
					goIntent.putExtra(Constants.EXTRA_GET_BALANCE, balance + "");
					goIntent.putExtra(Constants.EXTRA_GET_MESSAGE, msg);
					CommonUtils.goToActivity(baseContext, IntegralExgResultActivity.class, true, goIntent);
				}
			};
			httpUtils.connectHttps(mHandler, URLConstants.URL_GET_INTEGRAL_EXCHANGE_PRODUCT, httpParams,
					ExchangeProductResponseModel.class);

		} else {
			Toast.makeText(this, "请先选择地址", Toast.LENGTH_SHORT).show();
		}
	}

	private void webGetProductList() {
		httpParams.clear();
		mHandler = null;
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				GetIntegralProductListModel response = (GetIntegralProductListModel) message.obj;
				// The products field is reassigned to the fetched list, which is then given to the
				// adapter through setData.
				products = response.getProductList();
				adapter.setData(products);
			}

		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_INTEGRAL_PRODUCT_LIST, httpParams,
				GetIntegralProductListModel.class);
	}

	private void valueTOView() {
		tvCurrentPoint.setText("当前积分：" + app.member.getIntegral());
		// The adapter starts on the still-empty list; real rows arrive later through setData in
		// webGetProductList.
		adapter = new IntegralProductAdapter(products, this, discount);
		listView.setAdapter(adapter);

	}

	private void findView() {
		// Each level whose code equals the member's level overwrites discount. With duplicate
		// codes the last match wins, and with no match it stays 1.0.
		UserModel user = app.member;
		// 计算会员折扣价格
		ArrayList<MemberLevelModel> memLevels = app.systemConfig.getMemLevels();
		String memberLevel = user.getMemberLevel();
		for (int i = 0; i < memLevels.size(); i++) {
			if (memberLevel.equals(memLevels.get(i).getPmsLevelCode())) {
				discount = memLevels.get(i).getDiscount();
			}
		}

		mAddress = (TextView) findViewById(R.id.my_address);
		tvCurrentPoint = (TextView) findViewById(R.id.currentamount);
		listView = (ListView) findViewById(R.id.listview_products);
		btnConfirm = (Button) findViewById(R.id.confirm);
	}

	public int getCurrentProductID() {
		return currentProductID;
	}

	public void setCurrentProductID(int currentProductID) {
		this.currentProductID = currentProductID;
	}
}
