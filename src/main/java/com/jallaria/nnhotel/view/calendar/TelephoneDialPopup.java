/*
 * A bottom popup offering two phone numbers, each on its own button, plus a cancel button. The
 * constructor fills the button labels from string resources with the numbers inserted. Tapping a
 * number button dials it through CommonUtils.DialTelePhone. Any button tap, or a tap above the
 * panel, closes the popup.
 */
package com.jallaria.nnhotel.view.calendar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.utils.CommonUtils;

public class TelephoneDialPopup extends PopupWindow {
    Context mContext;
    View layout;
    String phoneMendian;

    String phoneBook;

    Button btnMendianPhone;
    Button btnBookPhone;
    Button btnCancelDial;

    /**
     * One listener is shared by all three buttons and tells them apart by view id. The cancel
     * button falls through to default and only closes the popup.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnPhoneMendian:
                    CommonUtils.DialTelePhone(mContext, phoneMendian);
                    break;
                case R.id.btnPhoneYuding:
                    CommonUtils.DialTelePhone(mContext, phoneBook);
                    break;
                default:
                    break;

            }
            // Runs after every branch, so the popup closes whether or not a number was dialled.
            TelephoneDialPopup.this.dismiss();
        }
    };

    /**
     * phone1 is used for the btnPhoneMendian button and phone2 for the btnPhoneYuding button, both
     * for the label and for dialling.
     */
    public TelephoneDialPopup(Context context, String phone1, String phone2) {
        super(context);
        this.mContext = context;
        phoneMendian = phone1;
        phoneBook = phone2;

        layout = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_dial_phone_layout, null);

        // findViews must run first, because valueToView and addEvents both use the buttons it
        // looks up.
        findViews(layout);
        valueToView();
        addEvents();

        this.setContentView(layout);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setSplitTouchEnabled(false);
        // 这个是为了点击“返回Back”也能使其消失
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent_50));
        this.setBackgroundDrawable(dw);

        // A release above the top of pop_layout counts as outside the panel and closes the popup;
        // the touch is consumed either way.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = layout.findViewById(R.id.pop_layout).getTop();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (y < height) {
                        dismiss();// 隐藏整个选择框
                    }
                }
                return true;
            }
        });
    }

    private void addEvents() {
        btnBookPhone.setOnClickListener(btnListener);
        btnMendianPhone.setOnClickListener(btnListener);
        btnCancelDial.setOnClickListener(btnListener);

    }

    private void valueToView() {
        // Each label comes from a format string resource with the matching phone number inserted.
        btnMendianPhone.setText(String.format(mContext
                .getString(R.string.phone_mendian), phoneMendian));
        btnBookPhone.setText(String.format(
                mContext.getString(R.string.phone_yuding), phoneBook));

    }

    private void findViews(View layout) {
        btnMendianPhone = (Button) layout.findViewById(R.id.btnPhoneMendian);
        btnBookPhone = (Button) layout.findViewById(R.id.btnPhoneYuding);
        btnCancelDial = (Button) layout.findViewById(R.id.btnCancel);
    }
}
