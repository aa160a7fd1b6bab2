/*
 * Lists orders that already carry a comment, each with hotel, room type, text, status and four
 * score lines. It also drives paging: when the last row is bound and more pages remain, it asks
 * MyCommentActivity for the next page. The activity hands pages back through addData, which
 * appends them and clears mLoading; setData replaces the list. mPageIndex starts at 1, and
 * mPageCount is fixed at construction.
 */
package com.jallaria.nnhotel.adapter;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.MyCommentActivity;
import com.jallaria.nnhotel.model.CommentAlreadyModel;
import com.jallaria.nnhotel.model.ScoreFourModel;

import java.util.ArrayList;

public class AlreadyCommentAdapter extends BaseAdapter {
	private MyCommentActivity mActivity;
	private ArrayList<CommentAlreadyModel> alreadyCommentsList;
	/**
	 * Total number of pages as given at construction; setData does not change it, so paging stops
	 * once mPageIndex reaches it.
	 */
	int mPageCount ;

	public AlreadyCommentAdapter(MyCommentActivity activity,ArrayList<CommentAlreadyModel> list,int pageCount) {
		this.mActivity = activity;
		this.alreadyCommentsList = list;
		mPageCount = pageCount;
	}

	/**
	 * 替换数据源
	 */
	public void setData(ArrayList<CommentAlreadyModel> list) {
		// Only the list is replaced; mPageIndex and mLoading keep their values.
		this.alreadyCommentsList = list;
		notifyDataSetChanged();
	}
	
	public void addData(ArrayList<CommentAlreadyModel> list){
		// Clearing the flag first lets the next bind of the new last row request a further page.
		mLoading = false;
		// Appends into whichever list object is held, which may be the one the caller passed in.
		this.alreadyCommentsList.addAll(list);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return alreadyCommentsList.size();
	}

	@Override
	public Object getItem(int position) {
		return alreadyCommentsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Number of the last page requested; page 1 is taken to be loaded already.
	 */
	int mPageIndex = 1;
	/**
	 * Set when a page is requested and cleared when it is added, so binding the last row again
	 * meanwhile asks for nothing more.
	 */
	boolean mLoading = false;

	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_already_comment, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = ((ViewHolder) convertView.getTag());
		}
		CommentAlreadyModel alreadyCommentModel = alreadyCommentsList.get(pos);
		viewHolder.tvHotelName.setText(alreadyCommentModel.getHotelName());
		viewHolder.tvRoomType.setText(alreadyCommentModel.getRoomTypeName());
		viewHolder.tvCommentContent.setText(alreadyCommentModel.getCommentText());
		viewHolder.tvOrderStatus.setText("订单状态：" + alreadyCommentModel.getOrderStatus());

		ArrayList<ScoreFourModel> scoreList = alreadyCommentModel.getScoreList();

		// Rows are taken by position: index 0 fills the shower view, 1 clean, 2 service and 3
		// sleep. The list needs at least four entries, and each label comes from the entry's own
		// name through formatRate.
		ScoreFourModel cleanScore = scoreList.get(1);
		// The int cast drops any fraction, so a score of 4.5 would show as 4.
		viewHolder.tvClean.setText(formatRate((int) cleanScore.getScore(), cleanScore.getName()));

		ScoreFourModel showerScore = scoreList.get(0);
		viewHolder.tvShower.setText(formatRate((int) showerScore.getScore(), showerScore.getName()));

		ScoreFourModel serviceScore = scoreList.get(2);
		viewHolder.tvService.setText(formatRate((int) serviceScore.getScore(), serviceScore.getName()));

		ScoreFourModel sleepScore = scoreList.get(3);
		viewHolder.tvSleep.setText(formatRate((int) sleepScore.getScore(), sleepScore.getName()));

		viewHolder.tvDeleteComment.setOnClickListener(clickListener);
		// load the next page when the last item is shown and no page is on its way
		if (getCount() == pos+1 && mPageIndex < mPageCount && !mLoading) {
			mLoading = true;
			// The index is raised before the call, so the activity receives the number of the new
			// page.
			mPageIndex++;
			mActivity.webGetAlreadyCommentOrderListFromWeb(mPageIndex);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvHotelName;
		TextView tvRoomType;
		TextView tvClean;
		TextView tvService;
		TextView tvSleep;
		TextView tvShower;
		TextView tvCommentContent;
		TextView tvOrderStatus;
		TextView tvDeleteComment;

		public ViewHolder(View view) {
			tvHotelName = (TextView) view.findViewById(R.id.hotelname);
			tvRoomType = (TextView) view.findViewById(R.id.roomtype);
			tvClean = (TextView) view.findViewById(R.id.cleanness);
			tvService = (TextView) view.findViewById(R.id.service_attitude);
			tvSleep = (TextView) view.findViewById(R.id.sleep);
			tvShower = (TextView) view.findViewById(R.id.shower);
			tvCommentContent = (TextView) view.findViewById(R.id.comment_content_text);
			tvOrderStatus = (TextView) view.findViewById(R.id.orderstatus);
			tvDeleteComment = (TextView) view.findViewById(R.id.delete_comment);
		}
	}

	/**
	 * Picks a format string by score name, puts the integer score into it, renders the result as
	 * HTML and enlarges one character by 1.4 times. The name must be one of the four, or formatStr
	 * stays null and String.format throws a NullPointerException.
	 */
	private Spannable formatRate(int rateScore, String rateName) {
		String formatStr = null;
		if ("干净卫生".equals(rateName)) {
			formatStr = mActivity.getString(R.string.clearness);
		} else if ("淋浴舒适".equals(rateName)) {
			formatStr = mActivity.getString(R.string.shower);
		} else if ("服务态度".equals(rateName)) {
			formatStr = mActivity.getString(R.string.service_attitude);
		} else if ("睡眠舒适".equals(rateName)) {
			formatStr = mActivity.getString(R.string.sleep);
		}

		String html = String.format(formatStr, rateScore);
		Spannable spannable = new SpannableString(Html.fromHtml(html));
		// The span covers just the character at offset 4 of the rendered text, so that text must
		// be at least 5 characters long or setSpan throws.
		spannable.setSpan(new RelativeSizeSpan(1.4f), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

}
