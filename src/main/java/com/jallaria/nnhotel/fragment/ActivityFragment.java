/*
 * Shows a list of campaigns on a home screen and opens a campaign's detail screen when one is
 * tapped. The list is fetched once over HTTPS and then kept in the static
 * FragmentCache.acitivityCache. Every later view creation, even by a new fragment instance, builds
 * its adapter from that cached response instead of asking again. The host must be a
 * HomeBaseActivity, whose HttpUtils and parameter map are shared with this fragment rather than
 * owned by it.
 */
package com.jallaria.nnhotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.CampaignInfoActivity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.adapter.ActivityImageAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.FragmentCache;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.ActivityModel;
import com.jallaria.nnhotel.model.GetActivityListResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityFragment extends Fragment {

	View layout;

	ApplicationData app;
	
	Handler bitmapHandler;
	HashMap<String, String> httpParam;
	MyHandler myHandler;
	HttpUtils httpUtils;
	
	ListView listView;


	HomeBaseActivity mActivity;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		mActivity = (HomeBaseActivity)getActivity();
		
		app = ApplicationData.getInstance();
		
		httpUtils = mActivity.getHttpUtils();
		// This is the activity's own map, sent as it stands with whatever entries it holds;
		// nothing is added to it here.
		httpParam = mActivity.getHttpParams();
		
		myHandler = new MyHandler(mActivity){
			@Override
			public void onReturnSuccess(Message message){
				// Exceptions anywhere in this block, including a failed cast of message.obj, are
				// caught and dropped without logging.
				try {
					super.onReturnSuccess(message);
					
					GetActivityListResponseModel response = (GetActivityListResponseModel) message.obj;
					
					ArrayList<ActivityModel> activityModels = response.getActivityList();
					
					ActivityImageAdapter adapter = new ActivityImageAdapter(mActivity, activityModels, httpUtils);
					listView.setAdapter(adapter);
					// The response is cached once the list shows it, so a response that fails here
					// is asked for again at the next view creation.
					FragmentCache.acitivityCache = response;
				} catch (Exception e) {
				}
			}
		};
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = null;
		// A new view is inflated on every call, so the adapter is rebuilt each time, from the
		// cache or from the network.
		layout = inflater.inflate(R.layout.fragment_home_activity, container, false);
		listView = (ListView)layout.findViewById(R.id.listview_activity);

		// Only a null cache triggers a request; the adapter is then set in myHandler when the
		// response arrives.
		if (FragmentCache.acitivityCache == null)	{
			
			httpUtils.connectHttps(myHandler, URLConstants.URL_GET_ACTIVITY_LIST, httpParam, GetActivityListResponseModel.class);
			
		}	else	{
			ArrayList<ActivityModel> activityModels = FragmentCache.acitivityCache.getActivityList();
			ActivityImageAdapter adapter = new ActivityImageAdapter(mActivity, activityModels, httpUtils);
			listView.setAdapter(adapter);
		}
		
		addEvent();
		return layout;
	}
	
	private void addEvent() {
		listView.setOnItemClickListener(onItemClickListener);
		
	}

	/**
	 * Created when the fragment is constructed, so it already exists when addEvent runs in
	 * onCreateView.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// This expects the adapter's items to be ActivityModel objects; only the campaign's id
			// is passed on, under Constants.EXTRA_GET_CAMPAIGN.
			ActivityModel activity  = (ActivityModel) parent.getItemAtPosition(position);
			Intent goIntent = new Intent();
			goIntent.putExtra(Constants.EXTRA_GET_CAMPAIGN,activity.getId());
			CommonUtils.goToActivity(mActivity, CampaignInfoActivity.class, false,goIntent);
		}
	};

}
