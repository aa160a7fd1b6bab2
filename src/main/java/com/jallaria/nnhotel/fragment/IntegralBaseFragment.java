/*
 * Base fragment for screens hosted by MyPointsActivity. onCreate takes the host's HTTP helper and
 * parameters, so subclasses can use them only after onCreate has run.
 */
package com.jallaria.nnhotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jallaria.nnhotel.activity.MyPointsActivity;
import com.jallaria.nnhotel.utils.HttpUtils;

import java.util.HashMap;

public class IntegralBaseFragment extends Fragment {
	protected MyPointsActivity mActivity;
	HttpUtils httpUtils;
	HashMap<String, String> httpParams;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a MyPointsActivity or this cast throws.
		mActivity = (MyPointsActivity) getActivity();
		httpParams = (HashMap<String, String>) mActivity.getHttpParams();
		httpUtils = mActivity.getHttpUtils();
	}

}
