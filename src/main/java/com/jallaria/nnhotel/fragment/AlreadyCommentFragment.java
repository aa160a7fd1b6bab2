/*
 * Lists comments the member has already written, paging them into one adapter. The base class
 * supplies mActivity, httpParams and httpUtils. onCreateView must run before iniFragment, which
 * needs listView. Page 1 must be loaded before any later page, since only page 1 creates the
 * adapter.
 */
package com.jallaria.nnhotel.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.AlreadyCommentAdapter;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.CommentAlreadyModel;
import com.jallaria.nnhotel.model.GetAlreadyCommentListResponseModel;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

public class AlreadyCommentFragment extends CommentBaseFragment {
	private ListView listView;
	View rootView;
	ArrayList<CommentAlreadyModel> alreadyCommentsList = new ArrayList<CommentAlreadyModel>();
	AlreadyCommentAdapter adapter;
	MyHandler myHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept, so returning to this fragment reuses the same list
		// and adapter.
		if (rootView == null)	{
	
			rootView = inflater.inflate(R.layout.fragment_wait_comment, container, false);
			listView = (ListView)rootView.findViewById(R.id.listview_comment_wait);
		}
		return rootView;

	}
	
	public void iniFragment(GetAlreadyCommentListResponseModel response, int pageIndex)	{
		
		alreadyCommentsList = response.getCommentList();
		// Page 1 starts a fresh adapter with the response's page count; any other index appends to
		// the current adapter.
		if (pageIndex == 1)	{
			adapter = new AlreadyCommentAdapter(mActivity, alreadyCommentsList, response.getPageCount());
			listView.setAdapter(adapter);
		} else	{
			adapter.addData(alreadyCommentsList);
		}
		
	}
	
	public void getAlreadyCommentOrderListFromWeb()	{
		Log.i("已点评", "getAlreadyCommentOrderListFromWeb");
		// The shared parameter map is emptied first so that entries from earlier requests are not
		// sent.
		httpParams.clear();
		
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, ApplicationData.getInstance().member.getPmsMemberId());
		// The request always asks for the first page of 10 entries.
		httpParams.put("pageSize", "10");
		httpParams.put("pageIndex", "1");
		
		myHandler = null;
		myHandler =  new MyHandler(mActivity){
			
			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				
				GetAlreadyCommentListResponseModel obj = (GetAlreadyCommentListResponseModel) message.obj;
			}
		};
		
		httpUtils.connectHttps(myHandler, URLConstants.URL_GET_ALREADY_COMMENT_LIST, httpParams, GetAlreadyCommentListResponseModel.class);
		
	}

}
