/*
 * Shared base for the picker steps. onCreate shows one list and loads the province/city/county
 * JSON, from the external-storage copy when present and from the asset otherwise, into dataList.
 * It then builds province_adapter from the province names. Subclasses locate entries with
 * provinceIndex and cityIndex, attach the adapter themselves and start each next step with
 * REQUEST_NEXT_STEP. onActivityResult passes an OK result on through resultOK, so a pick made at
 * the last step closes every step above it.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.model.InvoiceCityModel;
import com.jallaria.nnhotel.model.InvoiceProvinceListModel;
import com.jallaria.nnhotel.model.InvoiceProvinceModel;
import com.jallaria.nnhotel.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Base of the province, city and county pickers: one list on the default title frame, the
 * province/city/county data and the province names in data order.
 */
public class PCCBaseActivity extends BaseActivity {

	private static final String tag = "PCCBaseActivity";
	/**
	 * Name of the asset, and of its copy under nnhotel/ on external storage.
	 */
	private static final String PCC_DATA_NAME = "china_province_city_zone";
	/**
	 * Request code every picker step uses for the next step.
	 */
	protected static final int REQUEST_NEXT_STEP = 3;

	protected ListView listView;
	protected InvoiceProvinceListModel dataList;
	protected ArrayAdapter<String> province_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.fragment_listview, true, -1);
		listView = (ListView) findViewById(R.id.listview_viewspot);
		// Runs after listView is bound, and finishes the data and adapter before subclass code
		// that runs after super.onCreate.
		iniData();
	}

	/**
	 * The data is JSON of InvoiceProvinceListModel. Unreadable data gives an empty province list.
	 */
	private void iniData() {
		dataList = (InvoiceProvinceListModel) Tools.jsonToObject(readPccData(), InvoiceProvinceListModel.class);
		// A null parse result becomes an empty model, so dataList is never null afterwards.
		if (dataList == null) {
			dataList = new InvoiceProvinceListModel();
		}
		// An absent province list becomes an empty list, so the loop below and provinceIndex never
		// meet null.
		if (dataList.getProvinceList() == null) {
			dataList.setProvinceList(new ArrayList<InvoiceProvinceModel>());
		}
		ArrayList<String> provinceStrList = new ArrayList<String>();
		// Names keep data order, so a row position in province_adapter equals the index in
		// getProvinceList.
		for (InvoiceProvinceModel model : dataList.getProvinceList()) {
			provinceStrList.add(model.getName());
		}
		province_adapter = new ArrayAdapter<String>(baseContext, android.R.layout.simple_list_item_1, provinceStrList);
	}

	/**
	 * Reads the copy that AddNewMailAddressActivity makes on external storage, or the asset itself
	 * while no copy exists. Returns null when neither can be read.
	 */
	private String readPccData() {
		File dataFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/nnhotel/" + PCC_DATA_NAME);
		InputStream in = null;
		try {
			// The storage copy takes precedence; the asset is read only when no copy exists.
			if (dataFile.exists()) {
				in = new FileInputStream(dataFile);
			} else {
				in = getAssets().open(PCC_DATA_NAME);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			// The buffer gathers the whole stream before decoding. read returns -1 at the end,
			// which stops the loop.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			// Decoding once, after all bytes are in, keeps a multi-byte UTF-8 character from being
			// split at an 8192-byte boundary.
			return out.toString("UTF-8");
		} catch (IOException e) {
			// Any open or read failure ends in null, which iniData turns into an empty province
			// list.
			Log.i(tag, "read " + PCC_DATA_NAME + " failed: " + e.getMessage());
			return null;
		} finally {
			// The stream is closed on both the success and failure paths. A failed close is only
			// printed and does not change the returned value.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Position in dataList of the province of this name, or -1.
	 */
	protected int provinceIndex(String name) {
		// Linear scan with an exact, case-sensitive match. The first province with the name wins.
		for (int i = 0; i < dataList.getProvinceList().size(); i++) {
			if (dataList.getProvinceList().get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Position of the city of this name among the cities of the province at provincePos, or -1.
	 */
	protected int cityIndex(int provincePos, String name) {
		// provincePos must be a valid index. A -1 from provinceIndex passed here throws
		// IndexOutOfBoundsException.
		ArrayList<InvoiceCityModel> cityList = dataList.getProvinceList().get(provincePos).getCityList();
		for (int i = 0; i < cityList.size(); i++) {
			if (cityList.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A finished later step hands its result up, so the county or city pick reaches the address
	 * form through every open step. A cancelled step leaves this one open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled steps reach only the superclass, so this step stays
		// open.
		if (requestCode == REQUEST_NEXT_STEP && resultCode == RESULT_OK) {
			resultOK(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
