/*
 * Base class for voucher list fragments: onCreate casts the host to MyCustomCouponActivity and
 * caches that activity's HTTP parameter map and HttpUtils for subclasses to use.
 */
package com.jallaria.nnhotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jallaria.nnhotel.activity.MyCustomCouponActivity;
import com.jallaria.nnhotel.utils.HttpUtils;

import java.util.HashMap;

// 代金券的Fragment 基类 
public class CustomCouponBaseFragment extends Fragment 
{	
	
	protected MyCustomCouponActivity mActivity;
	
	HttpUtils httpUtils;
	HashMap<String, String> httpParams;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Subclasses therefore only work inside a MyCustomCouponActivity, since another host
		// throws ClassCastException here.
		mActivity = (MyCustomCouponActivity) getActivity();
		
		httpParams = (HashMap<String, String>) mActivity.getHttpParams(); 
		httpUtils = mActivity.getHttpUtils();
	}
	
}
