/*
 * A bottom-sheet popup that shows a room's price breakdown: a total, an optional coupon-discount
 * line and a list of per-item prices. The constructor inflates the layout, looks up its views and
 * then sets up the window, so all setters can be called as soon as it exists. Callers fill it
 * through setTotalFee, setCouponDiscount and refreshPrice. Closing happens through the close icon,
 * the Back key or a tap above the panel.
 */
package com.jallaria.nnhotel.view.calendar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.RoomPriceDetailAdapter;
import com.jallaria.nnhotel.model.RoomPriceDetailModel;
import com.jallaria.nnhotel.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 房间价格明细
 */
public class PriceDetailPopupWindow extends PopupWindow {
    /**
     * Log tag used only by the touch handler's debug output.
     */
    protected String tag = "MyPopupWindow";
    /**
     * The constructor casts its Activity argument to BaseActivity, so passing any other Activity
     * type throws ClassCastException.
     */
    BaseActivity mActivity;
    ImageView ivChacha;
    ListView listView;
    private TextView tvTotalPrice;
    private TextView tvCouponDiscount;

    private View popupWindowView;

    public PriceDetailPopupWindow(Activity paramActivity, View.OnClickListener itemClick) {
        super();
        mActivity = (BaseActivity) paramActivity;
        popupWindowView = paramActivity.getLayoutInflater().inflate(R.layout.dialog_payment_detail_layout, null);
        findViews(popupWindowView);
        init();
        // The close icon runs the caller's listener, not dismiss(), so the caller decides what a
        // tap on it does.
        ivChacha.setOnClickListener(itemClick);
    }

    private void init() {
        this.setContentView(popupWindowView);
        //设置宽度
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setSplitTouchEnabled(false);
        // 这个是为了点击“返回Back”也能使其消失
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(mActivity.getResources().getColor(R.color.transparent_50));
        this.setBackgroundDrawable(dw);

        // The root view fills the window above and around the panel, so this listener decides
        // whether a touch landed outside it.
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taps are measured against the top edge of pop_layout: with a top of 600, a
                // release at y=300 dismisses the popup and a release at y=700 keeps it open.
                int height = popupWindowView.findViewById(R.id.pop_layout).getTop();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.i(tag, "height=" + height);
                    Log.i(tag, "y=" + y);
                    if (y < height) {
                        dismiss();// 隐藏整个选择框
                        Log.i(tag, "在弹出框外面");
                    } else {
                        Log.i(tag, "在弹出框里面");
                    }
                }
                // Every touch is consumed, including those inside the panel that reach this
                // listener.
                return true;
            }
        });
    }

    private void findViews(View view) {
        tvTotalPrice = (TextView) view.findViewById(R.id.tvTotalFee);
        tvCouponDiscount = (TextView) view.findViewById(R.id.tvCouponDiscount);

        ivChacha = (ImageView) view.findViewById(R.id.ivChacha);
        listView = (ListView) view.findViewById(R.id.listview_pricedetail);
    }

    public void setTotalFee(String totalFee) {
        if (tvTotalPrice != null)
            tvTotalPrice.setText(totalFee);
    }

    public void setCouponDiscount(String text) {
        if (tvCouponDiscount != null) {
            // Text accepted by CommonUtils.checkString is shown; anything else hides the line.
            if (CommonUtils.checkString(text)) {
                tvCouponDiscount.setVisibility(View.VISIBLE);
                tvCouponDiscount.setText(text);
            } else {
                // INVISIBLE rather than GONE keeps the row's space, so the layout height does not
                // jump.
                tvCouponDiscount.setVisibility(View.INVISIBLE);
            }
        }
    }


    RoomPriceDetailAdapter adapter;

    /**
     * 刷新价格列表
     */
    public void refreshPrice(ArrayList<RoomPriceDetailModel> list) {
        // The adapter is created and attached on the first call only; later calls reuse it and
        // just hand it the new list.
        if (adapter == null) {
            adapter = new RoomPriceDetailAdapter(mActivity, list);
            listView.setAdapter(adapter);
        }
        adapter.setData(list);
    }

}
