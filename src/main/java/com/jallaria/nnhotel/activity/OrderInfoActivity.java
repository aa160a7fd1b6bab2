/*
 * Drives the hotel booking form: it reads the chosen room from the launching intent, fetches
 * nightly prices from the server, and lets the user pick 1 to 3 rooms, a contact, and either a
 * coupon from another screen or a typed code checked by the server, then submits the order.
 * setQuanCode and setMaCode are the only writers of the shared discount state (couponCodeString,
 * couponType, couponTypeID, hasUseCoupon, discountValue). refreshTotalPrice and webPlaceAnOrder
 * read that state. Each of the three requests clears the shared httpParams map and installs a
 * fresh mHandler before sending, and each response is handled in that handler's callbacks.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.AddOrderResponseModel;
import com.jallaria.nnhotel.model.ContactPersonModel;
import com.jallaria.nnhotel.model.CouponModel;
import com.jallaria.nnhotel.model.GetRoomPriceDetailResponse;
import com.jallaria.nnhotel.model.GetVerifyCouponCodeResponse;
import com.jallaria.nnhotel.model.RoomModel;
import com.jallaria.nnhotel.model.RoomPriceDetailModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.UmengShareUtils;
import com.jallaria.nnhotel.view.calendar.PriceDetailPopupWindow;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderInfoActivity extends BaseActivity {

    public static final int REQUEST_GET_COUPON_CODE = 0;
    public static final int REQUEST_GET_OFTEN_CONTACT_NAME = 1;
    /**
     * Points to the most recently created instance; it is assigned in onCreate and not cleared
     * here.
     */
    public static BaseActivity mOrderInfoActivity;
    /**
     * Becomes true only when a typed code passes server verification (setMaCode with a non-null
     * code); choosing or clearing a discount resets it. The submit button checks it whenever the
     * code box has text.
     */
    boolean isClickedVerifyCodeButton = false;
    /**
     * Tracks whether the code box holds text, via the TextWatcher set up in addEvents; setQuanCode
     * and setMaCode also assign it after changing the box text.
     */
    boolean isUseMaCode = false;
    RadioGroup radioGroupRoomCount;
    /**
     * Kept in 1..3 by the radio group; it multiplies the nightly sum and, for couponTypeID 2, the
     * discount.
     */
    private short roomCount = 1;
    Button btnSubmit, btnUseCouponMa;

    TextView tvPriceTotal, tvPrice, tvCouponCode, tvPriceDetail, tvNightCount, tvDateIn,
            tvDateOut, tvHotelName, tvRoomType, tvRetainTime, tvYouhuiAmount, tvHintSmall;
    LinearLayout ll_couponLayout, ll_youhuiAmountLayout, ll_orderPersonNameLayout;

    String couponCodeString = "";
    CouponModel currSelectedCoupon;
    String orderPersonCellphone = null;
    int couponType = 0;// 1优惠券；2优惠码；0不使用
    int couponTypeID = 0;// 0 没有 1抵扣 2会员券
    boolean hasUseCoupon = false;
    /**
     * Per-unit discount, stored by showYouhuiAmount; refreshTotalPrice multiplies it by roomCount
     * only when couponTypeID is 2.
     */
    int discountValue = 0;// 优惠的钱
    EditText etMaCode, etOrderPersonName, etOrderPersonCellphone;
    PriceDetailPopupWindow ppFeeDetail;
    ArrayList<RoomPriceDetailModel> roomPriceList;
    TextView tvMemberLevelName;
    RadioButton radioButton2, radioButton3;
    private String hotelId, roomAddress, roomPhone;
    private String hotelName;
    private String roomTypeID, roomType, retainTime, dateIn, dateOut;
    /**
     * totalPrice is the sum of one room's nightly prices, not the displayed total. finalTotalPrice
     * is written only by refreshTotalPrice and is the last figure it showed.
     */
    private int dayCount, singleRoomPrice, totalPrice, finalTotalPrice;
    /**
     * Stays -1 when the intent has no remaining-room extra; only the values 1 and 2 hide
     * room-count options.
     */
    int remainRoomNum = -1;

    private RadioGroup.OnCheckedChangeListener radioChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other checked id leaves roomCount unchanged, but the total is still recomputed.
            switch (checkedId) {
                case R.id.roomcount1:
                    roomCount = 1;
                    break;
                case R.id.roomcount2:
                    roomCount = 2;
                    break;
                case R.id.roomcount3:
                    roomCount = 3;
                    break;
            }
            // Recomputed on every change, so a coupon with couponTypeID 2 scales with the new
            // count; until the price response arrives the nightly sum is 0, so the total shows 0.
            refreshTotalPrice();
        }
    };

    private String tag = "OrderInfoActivity";

    OnClickListener btnListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all clickable views and dispatches on view id; addEvents does
            // the wiring.
            switch (v.getId()) {
                case R.id.ll_order_person_name:
                    CommonUtils.goToActivityForResult(OrderInfoActivity.this, OftenUsedContactsActivity.class, false, REQUEST_GET_OFTEN_CONTACT_NAME, null);
                    break;
                // The current couponCodeString goes out as "selcode". Choosing that same coupon
                // again makes setQuanCode clear it, so the picker can toggle a coupon off.
                case R.id.ll_coupon: {
                    Intent goIntent = new Intent();
                    goIntent.putExtra(Constants.EXTRA_GET_ID, hotelId);
                    goIntent.putExtra("selcode", couponCodeString);
                    goIntent.putExtra("roomTypeID", roomTypeID);
                    goIntent.putExtra("arriveDate", dateIn);
                    goIntent.putExtra("leaveDate", dateOut);
                    CommonUtils.goToActivityForResult(OrderInfoActivity.this,
                            CouponApplyActivity.class, false, REQUEST_GET_COUPON_CODE, goIntent);
                    break;
                }

                case R.id.tvPriceDetail:
                    // show price
                    if (ppFeeDetail != null) {
                        ppFeeDetail.showAtLocation((View) OrderInfoActivity.this
                                .findViewById(R.id.rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.up_load_form:
                    // A contact name is required. If the code box holds text, the code must have
                    // been verified first, so a typed but unverified code never goes out silently.
                    if (CommonUtils.checkString(etOrderPersonName.getText().toString().trim())) {
                        if (isUseMaCode) {
                            if (isClickedVerifyCodeButton) {
                                webPlaceAnOrder();
                            } else {
                                MyToast.showToast(baseContext, "若优惠码输入完成，请点击验证证按钮！");
                            }
                        } else {
                            webPlaceAnOrder();
                        }
                    } else {
                        MyToast.showToast(baseContext, "请去添加联系人！");
                    }
                    break;
                case R.id.btnVerifyMaCode:
                    String tempMaCode = etMaCode.getText().toString();
                    // The button label works as the state. "使用" verifies a non-empty code, and any
                    // other case resets the box and removes the code discount; an empty box leaves a
                    // chosen coupon (couponType 1) as it is.
                    if ("使用".equals(btnUseCouponMa.getText())
                            && CommonUtils.checkString(tempMaCode)) {
                        // On success the handler relabels the button "重新输入" and locks the box, so
                        // the next click takes the reset branch.
                        webVerifyYouhuiMa(tempMaCode);
                    } else if ("重新输入".equals(btnUseCouponMa.getText())) {
                        btnUseCouponMa.setText("使用");
                        etMaCode.setText("");
                        etMaCode.setEnabled(true);
                        couponCodeString = null;
                        setMaCode(null, 0, 0);
                    } else if (couponType != 1) {
                        btnUseCouponMa.setText("使用");
                        etMaCode.setText("");
                        etMaCode.setEnabled(true);
                        couponCodeString = null;
                        setMaCode(null, 0, 0);
                    }

                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findView must fill the view fields before valueToView writes to them.
        // valueToView sets hotelId, roomTypeID and dates, which the price request then sends.
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_order_info2, true,
                R.string.title_order_info);
        mOrderInfoActivity = this;
        findView();
        // An exception here is only printed; setup continues, and the price request may then go
        // out with fields still null.
        try {
            valueToView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        addEvents();

        webGetRoomPriceDetail();

    }

    private void webGetRoomPriceDetail() {
        // httpParams is shared by every request in this class, so it is cleared first to drop keys
        // left by an earlier call.
        httpParams.clear();
        httpParams.put("hotelID", hotelId);
        httpParams.put("roomTypeID", roomTypeID);
        httpParams.put(URLConstants.KEY_PMSMEMBER_ID, ApplicationData.getInstance().member.getPmsMemberId());
        httpParams.put("arriveDate", dateIn);
        httpParams.put("leaveDate", dateOut);
        mHandler = null;
        mHandler = new MyHandler(this) {
            @Override
            public void onReturnSuccess(Message msg) {
                super.onReturnSuccess(msg);
                GetRoomPriceDetailResponse response = (GetRoomPriceDetailResponse) msg.obj;

                // The retention time is blank until this response; valueToView showed a
                // placeholder label.
                retainTime = response.getKeepTime();
                tvRetainTime.setText("保留时间：" + retainTime + "前");

                roomPriceList = response.getPrices();
                // Each price entry is one night. For example, entries 300, 300 and 350 give
                // totalPrice 950 and dayCount 3, shown as "3晚".
                totalPrice = 0;
                for (RoomPriceDetailModel model : roomPriceList) {
                    totalPrice += model.getPrice();
                }
                dayCount = roomPriceList.size();
                tvNightCount.setText(dayCount + "晚");

                // Applies the room count and any coupon already chosen to the new nightly sum.
                refreshTotalPrice();
            }
        };
        httpUtils.connectHttps(mHandler, URLConstants.URL_GET_ROOM_PRICE_DETAIL, httpParams,
                GetRoomPriceDetailResponse.class);
    }


    /**
     * 设置传入的数据
     */
    private void valueToView() {
        // The popup is built once; its own click listener dismisses it.
        if (ppFeeDetail == null) {
            ppFeeDetail = new PriceDetailPopupWindow(this, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ppFeeDetail.dismiss();
                }
            });
        }
        Intent getIntent = getIntent();
        // Expects a RoomModel under "room"; without it the getters below throw, and onCreate
        // catches that.
        RoomModel room = (RoomModel) getIntent.getSerializableExtra("room");
        hotelId = room.getHotelID();
        roomAddress = getIntent.getStringExtra("address");
        roomPhone = getIntent.getStringExtra("phone");
        hotelName = room.getHotelName();
        tvHotelName.setText(hotelName);
        roomTypeID = room.getId();
        roomType = room.getName();
        tvRoomType.setText(roomType);
        retainTime = "";
        tvRetainTime.setText("保留时间：" + retainTime + "前");
        dateIn = room.getDateIn();
        tvDateIn.setText("入住：" + dateIn);
        dateOut = room.getDateOut();
        tvDateOut.setText("离店：" + dateOut);
        MyToast.showToast(getApplicationContext(), "入店：" + dateIn + "  " + dateOut);
        tvMemberLevelName.setText(room.getMemberLevelName());
        etOrderPersonName.setText(app.member.getUserName());
        orderPersonCellphone = app.member.getMobile();
        etOrderPersonCellphone.setText(orderPersonCellphone);

        // Until the price response arrives, the total shows the room's display price for one room.
        // refreshTotalPrice later replaces it with the computed total.
        singleRoomPrice = room.getShowPrice();
        tvPriceTotal.setText("￥" + singleRoomPrice);
        remainRoomNum = getIntent.getIntExtra(Constants.EXTRA_GET_REMAIN_ROOM_NUM, -1);
        // With 1 room left, only the one-room option stays visible; with 2 left, the three-room
        // option is hidden. Any other value keeps all three options.
        if (remainRoomNum == 1) {
            radioButton2.setVisibility(View.GONE);
            radioButton3.setVisibility(View.GONE);
            tvHintSmall.setVisibility(View.VISIBLE);
        } else if (remainRoomNum == 2) {
            radioButton3.setVisibility(View.GONE);
            tvHintSmall.setVisibility(View.VISIBLE);
        }
        // The share text joins hotel name, address, phone and a share link built from hotelId.
        setRightButton(R.drawable.icc_share_button_write, new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengShareUtils.setShareContent(OrderInfoActivity.this, hotelId, "名称：" + hotelName
                        + "\n" + "地址：" + roomAddress + "\n" + "电话：" + roomPhone + "\n"
                        + UmengShareUtils.SHARE_BASE_URL + hotelId);
            }
        });

    }

    @Override
    protected void onActivityResult(int req, int result, Intent data) {
        // Cancelled or failed results are ignored, so the current coupon and contact stay as they
        // were.
        if (result == RESULT_OK) {
            switch (req) {
                case REQUEST_GET_COUPON_CODE:
                    // currSelectedCoupon must be set before setQuanCode, which reads its source
                    // for the coupon label.
                    currSelectedCoupon = (CouponModel) data
                            .getSerializableExtra(Constants.EXTRA_GET_COUPON);
                    setQuanCode(currSelectedCoupon.getCode(), currSelectedCoupon.getAmount(),
                            currSelectedCoupon.getTypeID());
                    break;
                case REQUEST_GET_OFTEN_CONTACT_NAME:
                    if (etOrderPersonName != null && etOrderPersonCellphone != null) {
                        ContactPersonModel person = (ContactPersonModel) data
                                .getSerializableExtra(Constants.EXTRA_GET_OFTEN_CONTACT);
                        // The contact's number replaces the one in the cellphone box; the user can
                        // still edit it before submitting.
                        orderPersonCellphone = person.getCellPhoneNum();
                        etOrderPersonName.setText(person.getName());
                        etOrderPersonCellphone.setText(orderPersonCellphone);
                    }
                    break;
                // 99 is the request code webPlaceAnOrder uses to open the result screen; an OK
                // from there closes this screen with OK too.
                case 99:
                    setResult(RESULT_OK);
                    finish();
                    break;

            }
        }
        super.onActivityResult(req, result, data);
    }

    /**
     * 刷新总价
     */
    private void refreshTotalPrice() {
        // The local totalPrice shadows the field; the field stays the one-room nightly sum.
        int totalPrice = calculatePrice();
        // If the popup does not exist, nothing is recomputed or shown and finalTotalPrice keeps
        // its old value.
        if (ppFeeDetail != null) {
            ppFeeDetail.refreshPrice(roomPriceList);
            if (hasUseCoupon) {
                // Example: nightly sum 420 and 2 rooms give 840; a 50 discount with couponTypeID 2
                // takes off 100 (740), any other type takes off 50 (790). A discount larger than
                // the total yields 0.
                int priceValue = couponTypeID == 2 ? discountValue *roomCount : discountValue; // couponTypeID=
                // 2#多房
                totalPrice -= priceValue;
                if (totalPrice < 0)
                    totalPrice = 0;
                ppFeeDetail.setCouponDiscount("使用优惠券￥" + priceValue);
                if (ll_youhuiAmountLayout != null) {
                    tvYouhuiAmount
                            .setText(String.format(getString(R.string.cpn_value), priceValue));
                }
            } else {
                ppFeeDetail.setCouponDiscount(null);
            }
            ppFeeDetail.setTotalFee("总价：￥" + totalPrice);
            if (tvPriceTotal != null) {
                tvPriceTotal.setText("￥" + totalPrice);
            }
            finalTotalPrice = totalPrice;
        }
    }

    /**
     * 计算总价
     */
    private int calculatePrice() {
        // Before the price detail response the nightly sum is 0, so this returns 0.
        return roomCount * totalPrice;
    }

    private void webVerifyYouhuiMa(String youhuiCode) {
        httpParams.clear();
        httpParams.put("hotelID", hotelId);
        httpParams.put("roomTypeID", roomTypeID);
        httpParams.put(URLConstants.KEY_PMSMEMBER_ID, ApplicationData.getInstance().member.getPmsMemberId());

        // roomNum is sent as 1 whatever the selected count, while orderPrice below already covers
        // all selected rooms.
        httpParams.put("roomNum", "1");
        httpParams.put("contactName", etOrderPersonName.getText().toString().trim());

        // 只有传总价
        httpParams.put("orderPrice", calculatePrice() + "");

        // The code is upper-cased before sending; the value actually applied comes back in the
        // response.
        httpParams.put("couponCode", youhuiCode.toUpperCase());
        // 增加有优惠码时的2个日期
        httpParams.put("arriveDate", dateIn);
        httpParams.put("leaveDate", dateOut);
        MyToast.showToast(getApplicationContext(), "入店：" + dateIn + "  " + dateOut);
        for (String key : httpParams.keySet()) {
            Log.i("", "httpParams key=" + key + ",  value=" + httpParams.get(key));
        }
        mHandler = null;
        mHandler = new MyHandler(OrderInfoActivity.this) {
            @Override
            public void onReturnSuccess(Message msg) {
                super.onReturnSuccess(msg);
                GetVerifyCouponCodeResponse response = (GetVerifyCouponCodeResponse) msg.obj;
                btnUseCouponMa.setText("重新输入");
                // setMaCode stores the server's code, amount and type, and marks the code as
                // verified.
                setMaCode(response.getCode(), response.getAmount(), response.getTypeID());
                etMaCode.setEnabled(false);
            }

            @Override
            public void onReturnFailure(Message msg) {
                super.onReturnFailure(msg);
            }
        };
        httpUtils.connectHttps(mHandler, URLConstants.URL_VERIFY_COUPON_CODE, httpParams,
                GetVerifyCouponCodeResponse.class);

    }

    /**
     * 下订单。最后一步了！！！
     */
    public void webPlaceAnOrder() {
        httpParams.clear();

        httpParams.put("hotelID", hotelId);
        httpParams.put("roomTypeID", roomTypeID);
        httpParams.put("arriveDate", dateIn);
        httpParams.put("leaveDate", dateOut);

        httpParams.put(URLConstants.KEY_PMSMEMBER_ID, ApplicationData.getInstance().member.getPmsMemberId());
        // The order carries the selected room count, unlike the code-verification request.
        httpParams.put("roomNum", roomCount + "");

        httpParams.put("contactName", etOrderPersonName.getText().toString().trim());
        // The mobile sent is the one in the cellphone box (the member's, a chosen contact's, or typed).
        httpParams.put("contactMobile", etOrderPersonCellphone.getText().toString().trim());

        // 优惠卷：type（1优惠劵）
        // code
        // 优惠码：type（2优惠码）
        // code
        httpParams.put("couponType", couponType + "");
        // With no discount chosen, couponType is 0 and the code is "" or null, depending on which
        // method cleared it last.
        httpParams.put("couponCode", couponCodeString);
        // The channel is "AD" followed by the app's current version.
        httpParams.put("channel", "AD" + CommonUtils.getCurrentVersion(baseContext));

        CommonUtils.showParams((HashMap<String, String>) httpParams);
        mHandler = null;
        mHandler = new MyHandler(OrderInfoActivity.this) {
            @Override
            public void onReturnSuccess(Message msg) {
                super.onReturnSuccess(msg);
                AddOrderResponseModel response = (AddOrderResponseModel) msg.obj;
                Log.i(tag, "订单号：" + response.getOrderID() + "\n信息：" + response.getMessage());
                Intent goIntent = new Intent();
                goIntent.putExtra(Constants.EXTRA_GET_ORDER_ID, response.getOrderID());
                goIntent.putExtra(Constants.EXTRA_GET_ORDER_MESSAGE, response.getMessage());
                goIntent.putExtra(Constants.EXTRA_GET_REST_PRICE, (int) response.getRestAmount());
                // The result screen is opened with request code 99, which onActivityResult turns
                // into finishing this screen.
                CommonUtils.goToActivityForResult(OrderInfoActivity.this,
                        OrderResultActivity.class, true, 99, goIntent);
            }

        };

        httpUtils.connectHttps(mHandler, URLConstants.URL_ADD_ORDER, httpParams,
                AddOrderResponseModel.class);
    }

    private void addEvents() {
        btnUseCouponMa.setOnClickListener(btnListener);
        btnSubmit.setOnClickListener(btnListener);
        tvPriceDetail.setOnClickListener(btnListener);
        // Wraps the label's existing text in an underline tag so it reads as a link.
        tvPriceDetail.setText(Html.fromHtml("<u>" + tvPriceDetail.getText() + "</u>"));
        ll_couponLayout.setOnClickListener(btnListener);
        ll_orderPersonNameLayout.setOnClickListener(btnListener);
        radioGroupRoomCount.setOnCheckedChangeListener(radioChangeListener);
        etMaCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty box means a code is being used, which gates submission on
                // verification.
                if (CommonUtils.checkString(s.toString())) {
                    isUseMaCode = true;
                } else {
                    isUseMaCode = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void findView() {
        radioGroupRoomCount = (RadioGroup)findViewById(R.id.rg_roomcount);
        radioButton2 = (RadioButton) findViewById(R.id.roomcount2);
        radioButton3 = (RadioButton) findViewById(R.id.roomcount3);
        tvMemberLevelName = (TextView) findViewById(R.id.memberlevel);
        tvHintSmall = (TextView) findViewById(R.id.hintsmall);
        tvPriceDetail = (TextView) findViewById(R.id.tvPriceDetail);
        tvPriceTotal = (TextView) findViewById(R.id.pricetotaltext);
        tvCouponCode = (TextView) findViewById(R.id.text_quan_code);
        tvYouhuiAmount = (TextView) findViewById(R.id.tvTextAmount);
        etOrderPersonName = (EditText) findViewById(R.id.et_text_order_person_name);
        etOrderPersonCellphone = (EditText) findViewById(R.id.et_text_order_person_cellphone);
        tvRetainTime = (TextView) findViewById(R.id.retaintime);
        tvDateIn = (TextView) findViewById(R.id.datein);
        tvDateOut = (TextView) findViewById(R.id.dateout);
        tvHotelName = (TextView) findViewById(R.id.hotelname);
        tvNightCount = (TextView) findViewById(R.id.nightcount);
        tvRoomType = (TextView) findViewById(R.id.roomtype);
        etMaCode = (EditText) findViewById(R.id.etMaCode);
        btnSubmit = (Button) findViewById(R.id.up_load_form);
        btnUseCouponMa = (Button) findViewById(R.id.btnVerifyMaCode);
        ll_couponLayout = (LinearLayout) findViewById(R.id.ll_coupon);
        ll_youhuiAmountLayout = (LinearLayout) findViewById(R.id.ll_youhui_amount);
        ll_orderPersonNameLayout = (LinearLayout) findViewById(R.id.ll_order_person_name);

    }

    /**
     * Sets discountValue only when the amount row exists. An amount of 0 hides the row; otherwise
     * the row shows the amount, multiplied by roomCount for couponTypeID 2.
     */
    private void showYouhuiAmount(int amount) {
        if (ll_youhuiAmountLayout != null) {
            discountValue = amount;
            ll_youhuiAmountLayout.setVisibility(amount == 0 ? View.GONE : View.VISIBLE);
            tvYouhuiAmount.setText(String.format(
                    getString(R.string.cpn_value),
                    couponTypeID == 2 ? discountValue
                            * roomCount : discountValue));
        }
    }

    public short getRoomCount() {
        return roomCount;
    }

    /**
     * Assigns the count only; it neither updates the radio group nor recomputes the total.
     */
    public void setRoomCount(short roomCount) {
        this.roomCount = roomCount;
    }

    /**
     * Picking the coupon that is already applied clears every discount field instead of applying
     * it again. Any other code replaces whatever discount was active, including a typed one.
     */
    private void setQuanCode(String code, int amount, int cpTypeID) {
        if (tvCouponCode != null) {
            if (code.equals(couponCodeString)) {
                tvCouponCode.setText("");
                // Setting the box fires the TextWatcher, so the flags are assigned after it to get
                // their final values.
                etMaCode.setText("");
                couponCodeString = "";
                couponType = 0;
                couponTypeID = 0;
                hasUseCoupon = false;
                isClickedVerifyCodeButton = false;
                isUseMaCode = false;
                showYouhuiAmount(0);
            } else {
                couponCodeString = code;
                couponType = 1;
                couponTypeID = cpTypeID;
                // Uses currSelectedCoupon, so callers must set it before calling.
                tvCouponCode.setText(currSelectedCoupon.getSource());
                etMaCode.setText("");
                hasUseCoupon = true;
                isClickedVerifyCodeButton = false;
                isUseMaCode = false;
                showYouhuiAmount(amount);
            }
            refreshTotalPrice();
        }
    }

    /**
     * 设置优惠码
     */

    private void setMaCode(String code, int discount, int cpTypeID) {
        // A non-null code applies a verified typed code as discount type 2. A null code clears all
        // discount state. A non-null code with no code box does nothing.
        if (etMaCode != null && code != null) {
            couponCodeString = code;
            couponType = 2;
            couponTypeID = cpTypeID;
            // This setText fires the TextWatcher; the flags are set again below so verification is
            // recorded after it.
            etMaCode.setText(couponCodeString);
            tvCouponCode.setText("使用了优惠码，就不用选择优惠券了");
            hasUseCoupon = true;
            showYouhuiAmount(discount);
            // Runs before isClickedVerifyCodeButton is set; refreshTotalPrice does not read that
            // flag.
            refreshTotalPrice();

            isClickedVerifyCodeButton = true;
            isUseMaCode = true;
        } else if (code == null) {
            etMaCode.setText("");
            couponCodeString = null;
            couponType = 0;
            couponTypeID = 0;
            hasUseCoupon = false;
            isClickedVerifyCodeButton = false;
            isUseMaCode = false;
            showYouhuiAmount(0);
            refreshTotalPrice();

        }

    }

}
