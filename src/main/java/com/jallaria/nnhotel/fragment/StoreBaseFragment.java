/*
 * Base for the stored-value tab fragments. On creation it takes the host MyStoreAmountActivity,
 * its HTTP parameter map and its HTTP helper for subclasses; any other host fails the cast.
 */
package com.jallaria.nnhotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jallaria.nnhotel.activity.MyStoreAmountActivity;
import com.jallaria.nnhotel.utils.HttpUtils;

import java.util.HashMap;

public class StoreBaseFragment extends Fragment {
	protected MyStoreAmountActivity mActivity;
	HashMap<String, String> httpParams;
	HttpUtils httpUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MyStoreAmountActivity) getActivity();
		httpParams =(HashMap<String, String>) mActivity.getHttpParams();
		httpUtils = mActivity.getHttpUtils();
	}

}
