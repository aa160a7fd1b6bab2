/*
 * Base for fragments hosted by MyCommentActivity. onCreate casts the host and takes its shared
 * HTTP parameter map and HTTP helper, so a subclass must be attached to that activity.
 */
package com.jallaria.nnhotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jallaria.nnhotel.activity.MyCommentActivity;
import com.jallaria.nnhotel.utils.HttpUtils;

import java.util.HashMap;

public class CommentBaseFragment extends Fragment {
	protected MyCommentActivity mActivity;//所属Activity
	HttpUtils httpUtils;
	HashMap<String,String> httpParams;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MyCommentActivity) getActivity();
		httpParams=(HashMap<String, String>) mActivity.getHttpParams();
		httpUtils=mActivity.getHttpUtils();
	}
	
}
