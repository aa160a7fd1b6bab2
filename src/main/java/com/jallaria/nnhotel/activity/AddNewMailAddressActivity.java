/*
 * Form for entering an invoice mailing address: receiver, mobile number, province, city and
 * county, street detail and an optional postal code. The region fields are filled by the
 * PccProvince, PccCity and PccCountyActivity pickers, whose results arrive in onActivityResult.
 * The receiver and phone start from the logged-in member, and then the application-level
 * invoceAddressCache overrides them if a cache exists. The finish button, also fired by the postal
 * code's editor action, checks the fields in a fixed order. It then builds the full address
 * string, saves every field back to the cache and returns the values through resultOK.
 */
package com.jallaria.nnhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.model.InvoiceAddressReceiverCacheModel;
import com.jallaria.nnhotel.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 新增收件地址
 */
public class AddNewMailAddressActivity extends RightTextButtonBaseActivity {
	RelativeLayout rlProvince, rlCity, rlCounty;
	TextView tvProvince, tvCity, tvCounty;
	EditText etDetailAddress, etContactPhone, etReceiver, etPostalCode;
	public static final int REQUEST_GET_PROVINCE = 0;
	public static final int REQUEST_GET_CITY = 1;
	public static final int REQUEST_GET_COUNTY = 2;
	/**
	 * Every picker opened by rlListener uses this code, and its reply carries province, city and
	 * area together.
	 */
	public static final int REQUEST_GET_PROVINCE_CITY_COUNTY = 3;
	public static int posProvince = -1;
	public static int posCity = -1;
	/**
	 * Byte size of the copy buffer used by iniFilePath.
	 */
	private static final int BUFFER_SIZE = 400000;
	/**
	 * Target path on external storage for the province/city/zone data copied from the assets file
	 * of the same name.
	 */
	File dataBaseFile = new File(Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/nnhotel/china_province_city_zone");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_add_new_mail_address);
		setTitleText(R.string.title_add_new_receive_address);
		findView();
		iniValue();
		addEvents();
		// Runs after findView so that cached values replace the member prefill set there.
		restoreInvoiceAddressCache();
	}

	private void restoreInvoiceAddressCache() {
		// With no cache, the member prefill from findView stays.
		if (app.invoceAddressCache != null) {
			InvoiceAddressReceiverCacheModel invoceAddressCache = app.invoceAddressCache;
			etReceiver.setText(invoceAddressCache.getReceiver());
			etContactPhone.setText(invoceAddressCache.getContactPhone());
			tvProvince.setText(invoceAddressCache.getProvince());
			tvCity.setText(invoceAddressCache.getCity());
			tvCounty.setText(invoceAddressCache.getArea());
			etDetailAddress.setText(invoceAddressCache.getDetailAddress());
			etPostalCode.setText(invoceAddressCache.getPostalCode());
		}
	}
	
	private void saveInvoiceAddressCache() {
		// Snapshots the current text of all seven fields, including the picked region names, onto
		// the application singleton so the next visit to this screen starts from them.
		InvoiceAddressReceiverCacheModel invoceAddressCache = 
				new InvoiceAddressReceiverCacheModel(getPureText(etReceiver), 
						getPureText(etContactPhone), 
						getPureText(tvProvince), 
						getPureText(tvCity), 
						getPureText(tvCounty), 
						getPureText(etDetailAddress), 
						getPureText(etPostalCode));
		app.invoceAddressCache = invoceAddressCache;
	}

	/**
	 * Copies the province/city/zone database from assets to external storage.
	 */
	private void iniFilePath() {
		// The copy happens only when the file is absent, so an existing file is never replaced.
		if (!dataBaseFile.exists()) {
			if (!dataBaseFile.getParentFile().exists()) {
				dataBaseFile.getParentFile().mkdirs();
			}
			try {
				InputStream inputStream = getAssets().open(
						"china_province_city_zone");
				FileOutputStream fos = new FileOutputStream(dataBaseFile);
				int count = -1;
				byte[] buffer = new byte[BUFFER_SIZE];
				// read returns -1 at end of stream, which ends the loop.
				while ((count = inputStream.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				inputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or a reply without data leaves the fields unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			// A new province invalidates the city and county, so both are cleared and the city
			// picker is opened at once; REQUEST_GET_CITY likewise chains to the county picker.
			case REQUEST_GET_PROVINCE:
				tvProvince.setText(data.getStringExtra(Constants.EXTRA_ITEM_STRING));
				tvCity.setText("");
				tvCounty.setText("");
				rlCity.performClick();
				break;
			case REQUEST_GET_CITY:
				tvCity.setText(data.getStringExtra(Constants.EXTRA_ITEM_STRING));
				tvCounty.setText("");
				rlCounty.performClick();
				break;
			case REQUEST_GET_COUNTY:
				tvCounty.setText(data.getStringExtra(Constants.EXTRA_ITEM_STRING));
				break;
			case REQUEST_GET_PROVINCE_CITY_COUNTY:
				// All three names are taken from the picker's reply, so one result can update any
				// level of the address.
				tvProvince.setText(data
						.getStringExtra(Constants.EXTRA_INVOICE_PROVINCE));
				tvCity.setText(data
						.getStringExtra(Constants.EXTRA_INVOICE_CITY));
				tvCounty.setText(data
						.getStringExtra(Constants.EXTRA_INVOICE_AREA));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addEvents() {
		rlProvince.setOnClickListener(rlListener);
		rlCity.setOnClickListener(rlListener);
		rlCounty.setOnClickListener(rlListener);
		etPostalCode.setOnEditorActionListener(postcodeActionListener);
		setRightFinishButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure, showing one toast per
				// tap.
				if (!CommonUtils.checkString(etReceiver.getText().toString())) {
					MyToast.showToast(baseContext, "请填写收件人姓名！");
				} else if (!CommonUtils.checkString(etContactPhone.getText()
						.toString())) {
					MyToast.showToast(baseContext, "请填写收件人手机号码！");
				} else if (etContactPhone.getText().toString().trim().length() != 11) {
					MyToast.showToast(baseContext, "手机号码应该为11位！");
				} else if (!CommonUtils.checkString(tvProvince.getText()
						.toString())) {
					MyToast.showToast(baseContext, "请选择省份！");
				} else if (!CommonUtils.checkString(etDetailAddress.getText()
						.toString())) {
					MyToast.showToast(baseContext, "请填写详细地址！");
				}
				else if (CommonUtils.checkString(etPostalCode.getText().toString()) && etPostalCode.getText().toString().trim().length() != 6) {
					MyToast.showToast(baseContext, "邮政编码应该为6位！");
				} else {
					Intent intent = new Intent();
					StringBuffer sBuffer = new StringBuffer();
					String provinceText = tvProvince.getText().toString();
					// Municipalities get no "省" suffix
					if (!provinceText.contains("上海") && !provinceText.contains("北京")
							&& !provinceText.contains("天津") && !provinceText.contains("重庆"))
						sBuffer.append(provinceText + "省");
					// For "广东", "广州市", "天河区" and "X路1号" the result is "广东省广州市天河区X路1号"; for a
					// municipality such as "北京" the province text itself is left out, not only the
					// suffix.
					sBuffer.append(tvCity.getText());
					sBuffer.append(tvCounty.getText());
					sBuffer.append(etDetailAddress.getText().toString());
					intent.putExtra(Constants.EXTRA_FULL_ADDRESS,
							sBuffer.toString());
					intent.putExtra(Constants.EXTRA_INVOICE_TELEPHONE,
							etContactPhone.getText().toString().trim());
					intent.putExtra(Constants.EXTRA_INVOICE_ATTN_USERNAME,
							etReceiver.getText().toString().trim());
					intent.putExtra(Constants.EXTRA_INVOICE_POSTCODE,
							etPostalCode.getText().toString().trim());
					// The cache is written before returning so the same entries reappear if the
					// user opens this form again.
					saveInvoiceAddressCache();
					resultOK(intent);
				}
			}
		});
	}

	private void iniValue() {
	}

	private void findView() {
		rlProvince = (RelativeLayout) findViewById(R.id.rl_province);
		rlCity = (RelativeLayout) findViewById(R.id.rl_city);
		rlCounty = (RelativeLayout) findViewById(R.id.rl_county);
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCounty = (TextView) findViewById(R.id.tv_county);
		etDetailAddress = (EditText) findViewById(R.id.et_detail_address);
		etContactPhone = (EditText) findViewById(R.id.et_contactphone);
		etReceiver = (EditText) findViewById(R.id.et_receiver);
		etPostalCode = (EditText) findViewById(R.id.et_postal_code);

		// Prefills the receiver and phone from the logged-in member; restoreInvoiceAddressCache
		// may overwrite them afterwards.
		if (app.member != null) {
			etReceiver.setText(app.member.getUserName() + "");
			etContactPhone.setText(app.member.getMobile() + "");
		}

		// Sets an empty label on the keyboard action key while keeping the DONE action id.
		etPostalCode.setImeActionLabel("", EditorInfo.IME_ACTION_DONE);
	}

	/***************** 监听 ************************/
	TextView.OnEditorActionListener postcodeActionListener = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Any editor action on the postal code runs the same validation and submit as the
			// finish button; returning false leaves the event unconsumed.
			tvRightFinish.performClick();
			return false;
		}
	};
	View.OnClickListener rlListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent goIntent = new Intent();
			switch (v.getId()) {
			case R.id.rl_province:
				// The province picker gets EXTRA_PURPOSE set to 0.
				goIntent.putExtra (Constants.EXTRA_PURPOSE, 0);
				CommonUtils.goToActivityForResult(baseContext,
						PccProvinceActivity.class, false, REQUEST_GET_PROVINCE_CITY_COUNTY, goIntent);
				break;
			case R.id.rl_city:
				// The city picker opens only once a province is chosen, and it receives that
				// province so it can list its cities.
				if (CommonUtils.checkString(tvProvince.getText().toString().trim())) {
					goIntent.putExtra(Constants.EXTRA_INVOICE_PROVINCE, tvProvince.getText().toString().trim());
					CommonUtils.goToActivityForResult(baseContext,	PccCityActivity.class, false, REQUEST_GET_PROVINCE_CITY_COUNTY, goIntent);
				}else {
					MyToast.showToast(baseContext, "记得选择省份先~");
				}
				break;
			case R.id.rl_county:
				// The county picker needs both a province and a city, and it is given both.
				if (CommonUtils.checkString(tvCity.getText().toString().trim()) && CommonUtils.checkString(tvProvince.getText().toString().trim())) {
					goIntent.putExtra(Constants.EXTRA_INVOICE_PROVINCE, tvProvince.getText().toString().trim());
					goIntent.putExtra(Constants.EXTRA_INVOICE_CITY, tvCity.getText().toString().trim());
					CommonUtils.goToActivityForResult(baseContext, PccCountyActivity.class, false, REQUEST_GET_PROVINCE_CITY_COUNTY, goIntent);
				}else {
					MyToast.showToast(baseContext, "记得选择省份和城市先~");
				}
				break;
			default:
				break;
			}
		}
	};
}
