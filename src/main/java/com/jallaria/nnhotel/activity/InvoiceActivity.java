/*
 * Collects invoice settings for an order: whether an invoice is needed, its title, its content
 * chosen from a fold-out list of two fee types, and a mailing address picked in
 * AddNewMailAddressActivity. onCreate binds views, seeds receiver details from the launching
 * intent, wires listeners and then restores earlier entries kept in app.invoiceCache. The finish
 * button validates the fields when an invoice is wanted. It then returns everything through
 * resultOK and writes the values back to app.invoiceCache for the next visit.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.model.InvoiceCacheModel;
import com.jallaria.nnhotel.utils.CommonUtils;

/**
 * 发票设置
 * 
 */
public class InvoiceActivity extends RightTextButtonBaseActivity {

	/**
	 * Request code for the address picker, matched in onActivityResult.
	 */
	static public final int REQUEST_GET_ADDRESS = 3;

	CheckBox switchNeedInvoice;
	EditText etInvoiceTitle;
	LinearLayout ll_Fees;
	TextView tvInvoiceContent, tvReceiverAddress, tvAccommendationFee, tvServiceFee;
	RelativeLayout rlInvoiceContentLayout, rlReceiverLayout, rlAccommendationFee, rlServiceFee;
	ImageView ivArrow1;
	String receiverName, postCode, telephone, provinceName, cityName, countyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_invoice);
		setTitleText(R.string.title_invoice);
		findView();
		valueToView();
		addEvent();
		// Runs after valueToView, so a cached needInvoice value overrides the unchecked default
		// set there.
		restoreInvoiceCache();
	}

	/**
	 * 回传地址信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Receiver name, postcode and phone go into fields and the full address is shown; only the
		// presence of data is checked, not the result code.
		if (requestCode == REQUEST_GET_ADDRESS) {
			if (tvReceiverAddress != null && data != null) {
				receiverName = data.getStringExtra(Constants.EXTRA_INVOICE_ATTN_USERNAME);
				postCode = data.getStringExtra(Constants.EXTRA_INVOICE_POSTCODE);
				telephone = data.getStringExtra(Constants.EXTRA_INVOICE_TELEPHONE);
				tvReceiverAddress.setText(data.getStringExtra(Constants.EXTRA_FULL_ADDRESS));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	CompoundButton.OnCheckedChangeListener switcherChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton cb, boolean isChecked) {

		}
	};

	private void valueToView() {
		// Starts unchecked. The launching intent supplies receiver details, which are passed to
		// the picker and returned on finish.
		switchNeedInvoice.setChecked(false);
		receiverName = getIntent().getStringExtra(Constants.EXTRA_INVOICE_ATTN_USERNAME);
		telephone = getIntent().getStringExtra(Constants.EXTRA_INVOICE_TELEPHONE);
		postCode = getIntent().getStringExtra(Constants.EXTRA_INVOICE_POSTCODE);
	}

	/**
	 * Stores the trimmed title, content and address, plus telephone and the switch state, on the
	 * application object, replacing any previous cache; receiver name and postcode are not
	 * included.
	 */
	private void saveInvoiceCache() {
		InvoiceCacheModel cache = new InvoiceCacheModel(etInvoiceTitle.getText().toString().trim(), tvInvoiceContent
				.getText().toString().trim(), tvReceiverAddress.getText().toString().trim(), telephone, switchNeedInvoice
				.isChecked());
		app.invoiceCache = cache;
	}

	private void restoreInvoiceCache() {
		// With no cache the fields keep their layout defaults; a cache restores content, title,
		// address and the switch, while telephone stays as read from the intent.
		if (app.invoiceCache != null) {
			InvoiceCacheModel cache = app.invoiceCache;
			tvInvoiceContent.setText(cache.getContent());
			etInvoiceTitle.setText(cache.getTitle());
			tvReceiverAddress.setText(cache.getAddress());
			switchNeedInvoice.setChecked(cache.isNeedInvoice());
		}
	}

	/**
	 * Tracks whether the fee list is shown; only showFees and hideFees change it, and only when
	 * ll_Fees exists.
	 */
	private boolean isExpanded = false;

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_invoice_content:
				if (isExpanded) { // Fees 是展开的 , 应该闭合起来
					hideFees();
				} else { // Fees是闭合的 应该展开
					showFees();
				}
				break;

			case R.id.rl_receiver_address:
				Intent intent = new Intent();
				intent.putExtra(Constants.EXTRA_INVOICE_ATTN_USERNAME, receiverName);
				intent.putExtra(Constants.EXTRA_INVOICE_TELEPHONE, telephone);
				intent.putExtra(Constants.EXTRA_INVOICE_POSTCODE, postCode);
				intent.putExtra(Constants.EXTRA_INVOICE_ADDRESS, tvReceiverAddress.getText().toString());
				intent.putExtra(Constants.EXTRA_INVOICE_PROVINCE, provinceName);
				CommonUtils.goToActivityForResult(baseContext, AddNewMailAddressActivity.class, false, REQUEST_GET_ADDRESS,
						intent);
				break;

			case R.id.rl_accommendation_fee:
				// Picking a fee copies its label into the content field and folds the list.
				tvInvoiceContent.setText(tvAccommendationFee.getText().toString());
				hideFees();
				break;

			case R.id.rl_service_fee:
				tvInvoiceContent.setText(tvServiceFee.getText().toString());
				hideFees();
				break;

			case R.id.title_right_btn_finish:
				Intent okIntent = new Intent();
				// Checks run in the order content, title, address. The first empty one shows a
				// toast, and break leaves the screen open without a result. With the switch off
				// nothing is checked and the current values are still returned.
				if (switchNeedInvoice.isChecked()) { // 需要发票
					if (!CommonUtils.checkString((tvInvoiceContent.getText().toString()))) { // 发票内容为空
						MyToast.showToast(baseContext, "请填写发票内容！");
						break;
					}
					if (!CommonUtils.checkString((etInvoiceTitle.getText().toString()))) { // 发票抬头为空
						MyToast.showToast(baseContext, "请填写发票抬头！");
						break;
					}
					if (!CommonUtils.checkString((tvReceiverAddress.getText().toString()))) { // 收件地址为空
						MyToast.showToast(baseContext, "请填写正确的收件地址！");
						break;
					}
				}
				okIntent.putExtra(Constants.EXTRA_INVOICE_SWITCH_ON, switchNeedInvoice.isChecked());
				// Title is trimmed here, while content and address are sent as displayed.
				okIntent.putExtra(Constants.EXTRA_INVOICE_TITLE, etInvoiceTitle.getText().toString().trim());
				okIntent.putExtra(Constants.EXTRA_INVOICE_TYPE, tvInvoiceContent.getText().toString());
				okIntent.putExtra(Constants.EXTRA_INVOICE_ADDRESS, tvReceiverAddress.getText().toString());
				okIntent.putExtra(Constants.EXTRA_INVOICE_ATTN_USERNAME, receiverName);
				okIntent.putExtra(Constants.EXTRA_INVOICE_POSTCODE, postCode);
				okIntent.putExtra(Constants.EXTRA_INVOICE_TELEPHONE, telephone);
				// The cache is saved only on a successful finish, so leaving any other way keeps
				// the previous cache.
				saveInvoiceCache();
				resultOK(okIntent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Collapses the list, points the arrow right and clears isExpanded; showFees does the
	 * opposite, and both do nothing when ll_Fees is null.
	 */
	private void hideFees() {
		if (ll_Fees != null) {
			ll_Fees.setVisibility(View.GONE);
			ivArrow1.setImageResource(R.drawable.icc_menu_arrow_right);
			isExpanded = false;
		}
	}

	private void showFees() {
		if (ll_Fees != null) {
			ll_Fees.setVisibility(View.VISIBLE);
			ivArrow1.setImageResource(R.drawable.icc_menu_arrow_down);
			isExpanded = true;
		}
	}

	private void addEvent() {
		rlInvoiceContentLayout.setOnClickListener(onClickListener);
		rlReceiverLayout.setOnClickListener(onClickListener);
		rlAccommendationFee.setOnClickListener(onClickListener);
		rlServiceFee.setOnClickListener(onClickListener);
		switchNeedInvoice.setOnCheckedChangeListener(switcherChangeListener);
		// The finish button shares onClickListener and is told apart by its id in the switch.
		setRightFinishButtonListener(onClickListener);
	}

	private void findView() {
		switchNeedInvoice = (CheckBox) findViewById(R.id.switcherNeedInvoice);
		rlInvoiceContentLayout = (RelativeLayout) findViewById(R.id.rl_invoice_content);
		rlReceiverLayout = (RelativeLayout) findViewById(R.id.rl_receiver_address);
		rlAccommendationFee = (RelativeLayout) findViewById(R.id.rl_accommendation_fee);
		rlServiceFee = (RelativeLayout) findViewById(R.id.rl_service_fee);
		ll_Fees = (LinearLayout) findViewById(R.id.fees);
		etInvoiceTitle = (EditText) findViewById(R.id.et_invoice_title);
		tvInvoiceContent = (TextView) findViewById(R.id.tv_invoice_content_text);
		tvReceiverAddress = (TextView) findViewById(R.id.tv_recf_address_text);
		tvAccommendationFee = (TextView) findViewById(R.id.tv_accommendation_fee_text);
		tvServiceFee = (TextView) findViewById(R.id.tv_service_fee_text);
		ivArrow1 = (ImageView) findViewById(R.id.imageView1);
	}
}
