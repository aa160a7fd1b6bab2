/*
 * Lists membership level upgrades. Each row shows a name, a description and a level image, and has
 * a payment row that is visible only for enabled levels. Of the three payment buttons, two check
 * the point or mChuzhi balance against the level's price before showing a confirmation dialog, and
 * the third goes straight to the host. Each choice calls back into the Context, which must be a
 * LevelMyAccount, and passes the level id as a string.
 */
package com.jallaria.nnhotel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.LevelMyAccount;
import com.jallaria.nnhotel.model.LevelUpdateConfig;
import com.jallaria.nnhotel.utils.MyUserImageUtil;
import com.jallaria.nnhotel.view.calendar.PayMenuItemPopup;

import java.util.ArrayList;
import java.util.List;

public class LevelUpdateListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<LevelUpdateConfig> list;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
	
		}
	};
	ViewHolder holder = null;
	private double mChuzhi;
	PayMenuItemPopup popupPayMenuItem;

	/**
	 * Does nothing while popupPayMenuItem is null.
	 */
	public void dismissPopup(){
		if (popupPayMenuItem != null) {
			popupPayMenuItem.dismiss();
		}  
	}
	
	private int point;
	/**
	 * point and money are balances taken at construction. This adapter only compares against them
	 * and never updates them.
	 */
	public LevelUpdateListAdapter(ArrayList<LevelUpdateConfig> list, Context mContext,int point,double money) {
		super();
		this.mContext = mContext;
		mChuzhi = money;
		this.point = point;
		setData(list);
	}

	/**
	 * Does not notify the view. The old list is cleared first, so passing the same object back
	 * empties it, and a non-ArrayList list fails the cast.
	 */
	public void setData(List<LevelUpdateConfig> list) {
		if (this.list != null) {
			this.list.clear();
			this.list = null;
		}
		this.list = (ArrayList<LevelUpdateConfig>) list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_level, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LevelUpdateConfig singleLevel = list.get(position);
		holder.tvLevelName.setText(singleLevel.getTargetTypeName());
		holder.tvLevelContent.setText(singleLevel.getDescription());
		String imageLevel = singleLevel.getTargetType();
		holder.ivLevelImage.setImageResource(MyUserImageUtil.getImage(imageLevel));
		// A disabled level hides its whole payment row with GONE, leaving only the name,
		// description and image.
		if(list.get(position).isIsEnabled())
		{
			holder.mPayLL.setVisibility(View.VISIBLE);
		}else{
			holder.mPayLL.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind, so a recycled row acts on its current singleLevel
		// rather than on the level it showed first.
		holder.tvLevelPayPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The check uses >=, so a balance equal to the price passes. With a price of
					// 800, a point balance of 800 opens the dialog, while 500 only shows a toast.
					if(point>=singleLevel.getPoint()){
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setMessage("通过积分支付将会员升级到"+singleLevel.getTargetTypeName()+"?");
						builder.setTitle("提示");
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								((LevelMyAccount) mContext).webLevelChose(singleLevel.getId()+"");
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}else{
						Toast.makeText(mContext, "积分不足", 1500).show();
					}
			}
		});
		holder.tvLevelPayChuzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the points button, compared against the mChuzhi balance and the
				// level's getValue().
				if(mChuzhi>=singleLevel.getValue()){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("通过储值支付将会员升级到"+singleLevel.getTargetTypeName()+"?");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							((LevelMyAccount) mContext).webLevelChuzhiChose(singleLevel.getId()+"");
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}else{
					Toast.makeText(mContext, "储值不足", 1500).show();
				}
				
			}
		});
		// No balance check and no dialog: the level id and its value go straight to the host.
		holder.tvLevelPayMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((LevelMyAccount) mContext).webLevelWXChose(singleLevel.getId()+"", singleLevel.getValue());
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views, looked up by id, so recycled rows skip repeated lookups.
	 */
	class ViewHolder {
		TextView tvLevelName, tvLevelContent, tvLevelPayPoint, tvLevelPayMoney, tvLevelPayChuzhi;
		ImageView ivLevelImage;
		LinearLayout mPayLL;
		public ViewHolder(View convertView) {
			ivLevelImage = (ImageView) convertView.findViewById(R.id.level_image);
			mPayLL = (LinearLayout) convertView.findViewById(R.id.pay_ll);
			tvLevelName = (TextView) convertView.findViewById(R.id.level_name);
			tvLevelContent = (TextView) convertView.findViewById(R.id.level_content);
			tvLevelPayPoint = (TextView) convertView.findViewById(R.id.level_pay_point);
			tvLevelPayMoney = (TextView) convertView.findViewById(R.id.level_pay_money);
			tvLevelPayChuzhi = (TextView) convertView.findViewById(R.id.level_pay_chuzhi);
		}
	}
}
