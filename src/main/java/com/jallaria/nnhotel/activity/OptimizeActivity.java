/*
 * Builds a list of hotel image addresses. On create it finds the list view, then walks
 * Constants.testHotelList and adds each hotel's image address, passed through
 * StringUtils.formatUtf8, to urls.
 */
package com.jallaria.nnhotel.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.utils.StringUtils;

import java.util.ArrayList;

/**
 * 从测试酒店列表收集酒店图片地址
 */
public class OptimizeActivity extends BaseActivity {
	ListView listView;
	ArrayList<String> urls = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.fragment_listview, true,
				R.string.title_about99);
		findView();
		iniValue();
	}

	private void iniValue() {
		// A null test list leaves urls empty; otherwise entries keep the hotel list's order.
		if (Constants.testHotelList != null) {
			for (HotelInfoModel model : Constants.testHotelList) {
				urls.add(StringUtils.formatUtf8(model.getHotelImg()));
			}
		}

		urls.size();
	}

	private void findView() {
		listView = (ListView) findViewById(R.id.listview_viewspot);
	}

}
