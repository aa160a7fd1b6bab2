/*
 * Shows a store's recharge or consume records as list rows and loads further pages as the user
 * scrolls to the end. getView fills each row from a StoreRechargeModel and colours the payment-way
 * label from the model's RGB string. When the last row is bound, it asks the owning activity for
 * the next page. The activity hands the result back through addData, which appends the rows and
 * clears the loading flag, and setData replaces the whole list. mPageIndex and mLoading are shared
 * by getView and addData, so a page is requested at most once until its data arrives.
 */
package com.jallaria.nnhotel.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.MyStoreAmountActivity;
import com.jallaria.nnhotel.model.StoreRechargeModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.Tools;

import java.util.ArrayList;

public class RechargeAdapter extends BaseAdapter {
    MyStoreAmountActivity mActivity;
    ArrayList<StoreRechargeModel> list;
    /**
     * Page already shown, starting at 1; mPageCount is the total number of pages given by the
     * caller, and paging stops once the index reaches it.
     */
    int mPageIndex = 1;
    int mPageCount;
    /**
     * 1 makes paging call webGetRechargeRecord and 2 makes it call webGetConsumeRecord.
     */
    int mType = 0;
    /**
     * Set when a page is requested and cleared when it is added, so binding the last row again
     * meanwhile asks for nothing more.
     */
    boolean mLoading = false;

    public RechargeAdapter(ArrayList<StoreRechargeModel> list, MyStoreAmountActivity mActivity, int pageCount, int type) {
        super();
        this.mActivity = mActivity;
        mPageCount = pageCount;
        this.list = list;
        mType = type;
    }

    /**
     * Swaps in a new list reference without touching mPageIndex or mLoading, so paging continues
     * from the current index.
     */
    public void setData(ArrayList<StoreRechargeModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list in place, so the list passed earlier must accept addAll; clearing
     * mLoading first lets the next last-row bind request another page.
     */
    public void addData(ArrayList<StoreRechargeModel> list) {
        mLoading = false;
        this.list.addAll(list);
        notifyDataSetChanged();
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
        // The position doubles as the row id, so ids follow list order rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_recharge_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreRechargeModel model = list.get(position);

        holder.tvDate.setText(model.getDate());
        holder.tvFlowNo.setText(model.getRechargeOrderNo());
        holder.tvStatus.setText("储值状态：" + model.getStatus());
        holder.tvValue.setText(model.getAmount() + " 元");
        String orderNo = model.getOrderNo();
        // The order-number line is shown only when CommonUtils.checkString accepts the value;
        // otherwise it is removed from the layout with GONE.
        if (CommonUtils.checkString(orderNo)) {
            holder.tvOrderNO.setVisibility(View.VISIBLE);
            holder.tvOrderNO.setText("订单号：" + orderNo);
        } else {
            holder.tvOrderNO.setVisibility(View.GONE);
        }
        String rechargeWay = model.getRechargeWay();
        int color = processColor(model.getRGB());
        holder.tvTypeWay.setText(rechargeWay);
        holder.tvTypeWay.setTextColor(color);
        // A new drawable on each bind, so recycled rows never share a stroke colour; text and 1dp
        // border take the same colour over a white fill.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(Tools.dpToPx(1), color);
        drawable.setColor(Color.WHITE);
        holder.tvTypeWay.setBackgroundDrawable(drawable);

        // A bind of the last row while mPageIndex < mPageCount and no page is on its way advances
        // the index and requests that page; once it equals mPageCount no more requests go out.
        if (getCount() == position + 1) {
            if (mPageIndex < mPageCount && !mLoading) {
                mLoading = true;
                mPageIndex++;
                if (mType == 1) {
                    mActivity.webGetRechargeRecord(mPageIndex);
                } else if (mType == 2) {
                    mActivity.webGetConsumeRecord(mPageIndex);
                }
            }
        }

        return convertView;
    }

    /**
     * Expects at least three comma-separated integers, for example "255,128,0" gives
     * Color.rgb(255, 128, 0); extra parts are ignored, fewer parts throw
     * ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
     */
    private int processColor(String colors) {
        String[] split = colors.split(",");
        return Color.rgb(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
    }

    /**
     * Kept as the row's tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView tvFlowNo;
        TextView tvDate;
        TextView tvValue;
        TextView tvStatus;
        TextView tvTypeWay;
        TextView tvOrderNO;

        public ViewHolder(View v) {
            tvFlowNo = (TextView) v.findViewById(R.id.flow_no);
            tvDate = (TextView) v.findViewById(R.id.date);
            tvValue = (TextView) v.findViewById(R.id.value);
            tvStatus = (TextView) v.findViewById(R.id.tvnewpwd);
            tvTypeWay = (TextView) v.findViewById(R.id.type2);
            tvOrderNO = (TextView) v.findViewById(R.id.orderno);
        }
    }
}
