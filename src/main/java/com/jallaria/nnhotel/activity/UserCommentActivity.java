/*
 * Comment form for one hotel order. It reads the order id and hotel name from the launching
 * Intent, shows the name, and collects four star ratings, free text and a recommend choice.
 * onCreate runs findView, iniValue, valueToView and addEvents in that order, because valueToView
 * needs the hotel name that iniValue reads. On submit, checkCommentEmpty must pass; then
 * sendComment refills the inherited httpParams and posts them with a fresh handler. Success closes
 * the screen.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.model.ScoreItemModel;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;

/**
 * 描述: 用户点评界面.
 */

public class UserCommentActivity extends BaseActivity {

	EditText etCommentText;
	String commentContentText;
	TextView tvHotelName;	
	RatingBar rateClean;
	RatingBar rateSleep;
	RatingBar rateService;
	RatingBar rateShower;
	Button btnSubmit;
	RadioGroup radioGroup;
	/**
	 * Set to 1 for the recommend radio and 0 for the other; until the user picks one it stays 0,
	 * so an untouched group is sent as not recommended.
	 */
	int isRecommend = 0;// default
	String orderId;
	String hotelName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_comment_hotel, true, R.string.title_comment_hotel);
		findView();
		iniValue();
		valueToView();
		addEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setting the bar's own params object again asks it to lay out anew, while its size values
		// stay as they are.
		ViewGroup.LayoutParams layoutParams = rateClean.getLayoutParams();
		rateClean.setLayoutParams(layoutParams);
	}

	private void iniValue() {
		Intent getIntent = getIntent();
		orderId = getIntent.getStringExtra(Constants.EXTRA_GET_ORDER_ID);
		hotelName = getIntent.getStringExtra(Constants.EXTRA_GET_HOTEL);
	}

	private void sendComment() {
		commentContentText = etCommentText.getText().toString().trim();
		mHandler = null;

		// A new handler is built for each submission; on success it runs the base handling and
		// then closes this screen.
		mHandler = new MyHandler(UserCommentActivity.this) {

			@Override
			public void onReturnSuccess(Message msg) {
				super.onReturnSuccess(msg);
				UserCommentActivity.this.finish();
			}

		};
		// httpParams is inherited and may still hold keys from an earlier request, so it is
		// emptied before this request's five keys are put in.
		httpParams.clear();
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		httpParams.put("orderID", orderId);
		httpParams.put("recommend", isRecommend + "");
		httpParams.put("comment", commentContentText);
		httpParams.put("scores", formatArgs());
		httpUtils.connectHttps(mHandler, URLConstants.URL_SEND_COMMENT, httpParams, HttpBaseResponseModel.class);
	}

	/**
	 * 获得所有的评分项及用户评分
	 * 
	 */
	private String formatArgs() {
		// Builds "id,rating" pairs joined by "|", one for each configured score item whose name
		// matches one of the four bars; items with other names add nothing. For example, items
		// clean (id 3) and service (id 5) rated 4 and 5 give "3,4.0|5,5.0", since getRating
		// returns a float.
		StringBuffer sb = new StringBuffer();
		int count = 0;
		ArrayList<ScoreItemModel> scoreItems = app.systemConfig.getScoreItems();
		for (ScoreItemModel scoreItem : scoreItems) {
			if ("淋浴舒适".equals(scoreItem.getName())) {
				count++;
				// count only grows for matched items, yet it is compared with the size of the
				// whole list, so a pair is written without the "|" only when every item up to here
				// has matched a name.
				if (count == scoreItems.size()) {
					sb.append(scoreItem.getId() + "," + rateShower.getRating());
				} else {
					sb.append(scoreItem.getId() + "," + rateShower.getRating() + "|");
				}

			} else if ("干净卫生".equals(scoreItem.getName())) {
				count++;
				if (count == scoreItems.size()) {
					sb.append(scoreItem.getId() + "," + rateClean.getRating());
				} else {
					sb.append(scoreItem.getId() + "," + rateClean.getRating() + "|");
				}

			} else if ("服务态度".equals(scoreItem.getName())) {
				count++;
				if (count == scoreItems.size()) {
					sb.append(scoreItem.getId() + "," + rateService.getRating());
				} else {
					sb.append(scoreItem.getId() + "," + rateService.getRating() + "|");
				}

			} else if ("睡眠舒适".equals(scoreItem.getName())) {
				count++;
				if (count == scoreItems.size()) {
					sb.append(scoreItem.getId() + "," + rateSleep.getRating());
				} else {
					sb.append(scoreItem.getId() + "," + rateSleep.getRating() + "|");
				}
			}
		}

		Log.i("拼接字符串", "sb=" + sb.toString());
		return sb.toString();
	}

	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Despite its name, checkCommentEmpty returns true when all four ratings are set, so
			// only then is the comment sent; the text itself may be empty.
			if (checkCommentEmpty()) {
				sendComment();
			}
		}
	};

	private void addEvents() {
		btnSubmit.setOnClickListener(btnListener);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves the flag unchanged.
				switch (checkedId) {
				case R.id.recommend:

					isRecommend = 1;
					break;
				case R.id.not_recommend:

					isRecommend = 0;
					break;
				default:
					break;
				}
			}
		});
	}

	protected boolean checkCommentEmpty() {
		boolean isEmpty = true;
		// An unrated bar reports 0, so a single unset bar out of the four blocks sending and shows
		// the toast.
		if (rateClean.getRating() == 0 || rateService.getRating() == 0 || rateShower.getRating() == 0 || rateSleep.getRating() == 0) {

			MyToast.showToast(baseContext, "亲，请填完所有的评分项目哦~！");
			isEmpty = false;
		}
		return isEmpty;
	}

	private void valueToView() {
		tvHotelName.setText(hotelName);
	}

	private void findView() {
		etCommentText = (EditText) findViewById(R.id.etCommentText);
		tvHotelName = (TextView) findViewById(R.id.hotelname);
		rateClean = (RatingBar) findViewById(R.id.ratingClean);
		rateSleep = (RatingBar) findViewById(R.id.ratingSleep);
		rateService = (RatingBar) findViewById(R.id.ratingService);
		rateShower = (RatingBar) findViewById(R.id.ratingShower);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		radioGroup = (RadioGroup) findViewById(R.id.rgRecommend);
	}
}
