/*
 * Shows the hotel comments of a CommentActivity and pages in more as the user scrolls. Binding the
 * last row asks the activity for the next page while pages remain. setData starts a new result set
 * at page 1, and addData appends a fetched page; both clear the loading flag and redraw.
 */
package com.jallaria.nnhotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.CommentActivity;
import com.jallaria.nnhotel.model.CommentModel;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	private CommentActivity mContext;
	private List<CommentModel> commentList;
	/**
	 * Number of the last page requested, starting at 1 for the page supplied through setData.
	 */
	int pageIndex = 1;
	int pageCount = 0;
	/**
	 * Set when a page is requested and cleared when data is set or added, so binding the last row
	 * again meanwhile asks for nothing more.
	 */
	boolean isLoading = false;

	public CommentListAdapter(Context context, List<CommentModel> commentList) {
		// The cast requires a CommentActivity, whose page loader getView calls.
		this.mContext = (CommentActivity)context;
		this.commentList = commentList;
	}

	public void setData(List<CommentModel> commentList,int pageCount) {
		// Empties the previous list object in place, so any other holder of that list sees it
		// emptied too.
		if (this.commentList != null) {
			this.commentList.clear();
			this.commentList = null;
		}

		this.commentList = commentList;
		this.pageCount = pageCount;
		this.pageIndex = 1;
		this.isLoading = false;
		notifyDataSetChanged();
	}

	public void addData(List<CommentModel> list,int pageCount) {
		// Appends to the held list, which must be non-null and modifiable.
		commentList.addAll(list);
		this.pageCount = pageCount;
		this.isLoading = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_commentlist2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentModel comment = (CommentModel) getItem(position);
		
		holder.tvContent.setText(comment.getContent());
		// With the bar's step size of 0.1, a rate of 4.3 shows as four and three-tenths stars
		// rather than being rounded.
		holder.rateLevel.setRating((float) comment.getRate());
		holder.tvDate.setText(comment.getDate());
		holder.tvMemberPhone.setText(comment.getUserPhone());
		holder.tvRate.setText(comment.getRate()+"分");
		
		// 滚动到最后一项时加载下一页
		if(getCount() == position+1){
			if(pageIndex<pageCount && !isLoading){
				isLoading = true;
				pageIndex++;
				mContext.webGetHotelCommentList(pageIndex);
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		public ViewHolder(View convertView) {
			tvContent = (TextView)convertView.findViewById(R.id.content);
			tvMemberPhone = (TextView)convertView.findViewById(R.id.memberphone);
			tvDate = (TextView)convertView.findViewById(R.id.datecomment);
			tvRate = (TextView)convertView.findViewById(R.id.rate);
			rateLevel = (RatingBar)convertView.findViewById(R.id.ratestar);
			rateLevel.setStepSize(0.1f);
		}

		TextView tvContent;
		TextView tvMemberPhone;
		TextView tvDate;
		RatingBar rateLevel;
		TextView tvRate;

	}

}
