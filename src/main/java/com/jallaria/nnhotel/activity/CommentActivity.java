/*
 * Shows the reviews of one hotel: the hotel ID and review count arrive in the launching intent,
 * and each onResume requests page 1 of the comment list over HTTPS. The response handler fills the
 * total score text, the rating bar, a four-part score label and the list adapter. It replaces the
 * list on page 1 and appends on later pages.
 */
package com.jallaria.nnhotel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.CommentListAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.CommentModel;
import com.jallaria.nnhotel.model.GetCommentListResponseModel;
import com.jallaria.nnhotel.model.HotelScoreModel;
import com.jallaria.nnhotel.model.ScoreFourModel;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

/*The hotel comment activity */

public class CommentActivity extends BaseActivity {
	
	ListView lvComments;
	Context mContext;
	 ArrayList<CommentModel> commentList;
	 CommentListAdapter adapter;
	 /**
	  * Read from the intent in valueToView during onCreate, before onResume sends the first
	  * request.
	  */
	 String hotelID;
	 TextView tvTotalRate,tvLabel;
	 RatingBar ratingBar;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_comment, true, -1);
		mContext =this;
		findView();
		iniValue();
		valueToView();
		addEvents();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 on every resume, so returning to the screen resets the list to the first
		// page.
		webGetHotelCommentList(1);
	}

	private void addEvents() {
		
	}
	private void iniValue() {
		commentList =new ArrayList<CommentModel>();
		adapter=new CommentListAdapter(mContext, commentList);
		lvComments.setAdapter(adapter);
	}
	private void findView() {
		lvComments=(ListView) findViewById(R.id.listview_comments);
		ratingBar = (RatingBar) findViewById(R.id.rate_star);
		tvTotalRate = (TextView) findViewById(R.id.tvTotalRate);
		tvLabel = (TextView) findViewById(R.id.tvTotalLabel);
		}

	private void valueToView() {
		Intent getIntent=getIntent();
		// -1 when the extra is missing, and that number then appears in the title.
		int commentCount =getIntent.getIntExtra(Constants.EXTRA_HOTEL_COMMENT_COUNT, -1);
		setTitleText(String.format(getString(R.string.title_comment), commentCount));
		hotelID = getIntent.getStringExtra(Constants.EXTRA_HOTEL_ID);
	}

	/**
	 * 
	 * 接口描述：加载评论列表
	 */
	public void webGetHotelCommentList(final int pageIndex){
		httpParams.clear();
		httpParams.put("hotelID", hotelID);
		// Guests send a member ID of "0".
		if(app.member.isLoggedOn){
			httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		}else {
			httpParams.put(URLConstants.KEY_PMSMEMBER_ID, "0");
		}
		// Ten comments per page.
		httpParams.put("pageSize", 10+"");
		if(pageIndex==1){
			httpParams.put("pageIndex","1");
		}else {
			httpParams.put("pageIndex",""+pageIndex);
		}
		// A new handler for each request, bound to this call's pageIndex.
		mHandler=null;
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				GetCommentListResponseModel responseModel =(GetCommentListResponseModel) msg.obj;
				HotelScoreModel hotelScore=responseModel.getHotelScore();
				String scoreString=hotelScore.getScore()+"";
				SpannableString mScoreSpanString=new SpannableString("总分："+hotelScore.getScore()+"分/5分");
				Log.i("SpannableString", mScoreSpanString.toString());
				// Index 3 is just after the three-character prefix 总分：, so both spans cover only
				// the score digits. For score 4.5, "4.5" spans 3 to 6 and is drawn 1.4 times
				// larger and in red.
				mScoreSpanString.setSpan(new RelativeSizeSpan(1.4f), 3, 3+scoreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mScoreSpanString.setSpan(new ForegroundColorSpan(Color.RED), 3, 3+scoreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvTotalRate.setText(mScoreSpanString);
				float totalrate=(float)hotelScore.getScore();
				ratingBar.setRating(totalrate);
				ArrayList<ScoreFourModel> scoreFourList=hotelScore.getItems();
				// Sub-scores show only when exactly four come back; items 1, 3, 0 and 2 fill the
				// clean, sleep, shower and service slots of comment_label in that order.
				if(scoreFourList.size()==4){
					double cleanRate = scoreFourList.get(1).getScore();
					double sleepRate = scoreFourList.get(3).getScore();
					double showerRate = scoreFourList.get(0).getScore();
					double serviceRate = scoreFourList.get(2).getScore();
					tvLabel.setText(Html.fromHtml(String.format(getString(R.string.comment_label), cleanRate+"", sleepRate+"", showerRate+"", serviceRate+"")));
				}
				
				commentList = responseModel.getCommentList();
				int totalPageCount = responseModel.getPageCount();
				// Page 1 replaces the adapter's data and later pages append; both pass the total
				// page count.
				if(pageIndex==1){
				   adapter.setData(commentList, totalPageCount);
				} else {
			       adapter.addData(commentList, totalPageCount);
				}
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_HOTEL_COMMENT_LIST, httpParams, GetCommentListResponseModel.class);
	}

	
}
