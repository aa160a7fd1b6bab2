/*
 * Drives the booking and payment screens end to end under Robolectric, with the member already
 * logged in from stored credentials. Each test checks both the screens and the JSON state returned
 * by AppDriver.state(). Every test starts from memberAtHome or loggedIn and reaches the order form
 * through openOrderForm. Most then go through submit to the order result screen, where pay taps a
 * payment by its id in the system config. Outcomes are read back from the newest order through
 * lastOrder and from the member's stored amount. Helpers wait with driver.until or waitFor because
 * screens load their data asynchronously.
 */
package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jallaria.nnhotel.AppDriver.text;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallaria.nnhotel.activity.BookRoomActivity;
import com.jallaria.nnhotel.activity.CouponApplyActivity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.KQPayWebActivity;
import com.jallaria.nnhotel.activity.MyOrdersActivity;
import com.jallaria.nnhotel.activity.OftenUsedContactsActivity;
import com.jallaria.nnhotel.activity.OrderDetailActivity;
import com.jallaria.nnhotel.activity.OrderInfoActivity;
import com.jallaria.nnhotel.activity.OrderResultActivity;
import com.jallaria.nnhotel.activity.PayResultActivity;
import com.jallaria.nnhotel.activity.PickDate2Activity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.RoomModel;
import com.jallaria.nnhotel.utils.UmengShareUtils;
import com.jallaria.nnhotel.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking and paying: the order form, coupons, placing the order, the order result and the three
 * ways to pay. The member 13800000000 (粉丝会员, stored value 500) books; 1001-1 costs 158 a night
 * at that level, 1001-2 178 (2 rooms of it).
 */
@RunWith(NnTestRunner.class)
public class OrderTest {

    @Test
    public void theOrderFormShowsTheStayPricesRoomsAndNightsAndTakesAContact() {
        AppDriver driver = memberAtHome();
        // One room of 1001-2 over two nights: 178 × 2 × 1 = 356, the first total asserted below.
        OrderInfoActivity form = openOrderForm(driver, "1001", "1001-2", 2);
        assertEquals("NN快捷酒店（朝阳广场店）", text(form, R.id.hotelname));
        assertEquals("标准双床房", text(form, R.id.roomtype));
        assertEquals("粉丝会员", text(form, R.id.memberlevel));
        assertEquals("保留时间：18:00前", text(form, R.id.retaintime));
        assertEquals("￥356", text(form, R.id.pricetotaltext));
        // Two rooms left: no third room, and the hint.
        assertEquals(View.GONE, form.findViewById(R.id.roomcount3).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.hintsmall).getVisibility());
        // Choosing two rooms doubles the stay: 178 × 2 nights × 2 rooms = 712.
        form.findViewById(R.id.roomcount2).performClick();
        assertEquals("￥712", text(form, R.id.pricetotaltext));

        // The price detail popup lists one row per night, so two nights give an adapter count of
        // 2. Row 1 shows the 188 base price next to the 178 member price, and the popup total
        // includes the room count: 712, not 356.
        form.findViewById(R.id.tvPriceDetail).performClick();
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView nights = popup.getContentView().findViewById(R.id.listview_pricedetail);
        assertEquals(2, nights.getAdapter().getCount());
        View night = nights.getAdapter().getView(1, null, nights);
        assertEquals(HotelPageTest.day(1), text(night, R.id.date));
        assertEquals("￥188", text(night, R.id.baseprice));
        assertEquals("￥178", text(night, R.id.actualprice));
        assertEquals("总价：￥712", text(popup.getContentView(), R.id.tvTotalFee));
        // ivChacha is the popup's close control; the popup must no longer be showing afterwards.
        popup.getContentView().findViewById(R.id.ivChacha).performClick();
        assertFalse(popup.isShowing());

        // The contact fields start filled with the logged-in member's own name and phone.
        assertEquals("张三", text(form, R.id.et_text_order_person_name));
        assertEquals("13800000000", text(form, R.id.et_text_order_person_cellphone));
        // Picking a frequent contact opens OftenUsedContactsActivity. Tapping the second of its
        // two rows returns to the very same form instance (assertSame), with that contact's name
        // and phone in both fields.
        form.findViewById(R.id.ll_order_person_name).performClick();
        ListView contacts = driver.waitFor(OftenUsedContactsActivity.class).findViewById(R.id.listview_contacts);
        // The adapter can still be null while the contacts load, so both conditions are polled.
        driver.until(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2);
        contacts.performItemClick(null, 1, 1);
        assertSame(form, driver.waitFor(OrderInfoActivity.class));
        assertEquals("李梅", text(form, R.id.et_text_order_person_name));
        assertEquals("13911112222", text(form, R.id.et_text_order_person_cellphone));
    }

    @Test
    public void aCouponFromTheListOrAVerifiedCodeTakesItsAmountOff() {
        AppDriver driver = memberAtHome();
        // 1001-1 for two nights costs 158 × 2 = 316 before any discount.
        OrderInfoActivity form = openOrderForm(driver, "1001", "1001-1", 2);
        form.findViewById(R.id.ll_coupon).performClick();
        CouponApplyActivity coupons = driver.waitFor(CouponApplyActivity.class);
        ListView list = coupons.findViewById(R.id.listview_coupons);
        // C1003 is used and C1004 expired.
        driver.until(() -> list.getAdapter().getCount() == 2);
        // Row 1 of the usable coupons is worth 20: 316 − 20 = 296. Its name appears in
        // text_quan_code.
        list.performItemClick(null, 1, 1);
        assertSame(form, driver.waitFor(OrderInfoActivity.class));
        assertEquals("积分兑换", text(form, R.id.text_quan_code));
        assertEquals("￥296", text(form, R.id.pricetotaltext));
        // "使用" with an empty code box keeps the coupon.
        form.findViewById(R.id.btnVerifyMaCode).performClick();
        assertEquals("￥296", text(form, R.id.pricetotaltext));

        // A verified code replaces the coupon; "重新输入" drops it again.
        Button verify = verifyCode(driver, form, "vip30");
        // vip30 takes 30 off the undiscounted 316 to give 286, not 296 − 30 = 266. The two
        // discounts never add together.
        assertEquals("￥286", text(form, R.id.pricetotaltext));
        // The same button now reads 重新输入; tapping it clears the code box and the discount. The
        // total goes back to the full 316 and the label back to 使用.
        verify.performClick();
        assertEquals("使用", verify.getText().toString());
        assertEquals("", text(form, R.id.etMaCode));
        assertEquals("￥316", text(form, R.id.pricetotaltext));
    }

    @Test
    public void placingTheOrderShowsItsMessageAndThePaymentsAndNotPayingOpensItsDetail() {
        AppDriver driver = memberAtHome();
        OrderInfoActivity form = openOrderForm(driver, "1001", "1001-1", 2);
        // Two rooms × two nights × 158 = 632.
        form.findViewById(R.id.roomcount2).performClick();
        // VIP30 is entered in upper case here and in lower case in the coupon test; both are
        // accepted. The order amount becomes 632 − 30 = 602.
        verifyCode(driver, form, "VIP30");
        ((EditText) form.findViewById(R.id.et_text_order_person_cellphone)).setText("13911112222");
        OrderResultActivity result = submit(driver, form);

        // lastOrder is the final entry of the state's orders array, the one this submit added.
        JsonObject order = lastOrder();
        assertEquals(2, order.get("roomNum").getAsInt());
        assertEquals(632 - 30, order.get("orderAmount").getAsInt());
        assertEquals("13911112222", order.get("contactMobiles").getAsString());
        assertEquals("VIP30", order.getAsJsonObject("coupon").get("code").getAsString());
        // Placing the order marks the first couponCodes entry in state as used.
        assertTrue(AppDriver.state().root.getAsJsonArray("couponCodes").get(0).getAsJsonObject().get("used").getAsBoolean());
        assertTrue(text(result, R.id.tvResultDesc).contains("应付￥602"));
        // The result offers three payments, the ones the other tests reach through pay with ids
        // 99, kq and wx.
        assertEquals(3, ((ListView) result.findViewById(R.id.payContainer)).getAdapter().getCount());

        // Declining to pay opens the order's detail. The wait ends only when its ordernum equals
        // the stored orderNo.
        result.findViewById(R.id.title_right_donot_pay).performClick();
        OrderDetailActivity detail = driver.waitFor(OrderDetailActivity.class);
        driver.until(() -> text(detail, R.id.ordernum).equals(order.get("orderNo").getAsString()));

        detail.findViewById(R.id.title_right_donot_pay).performClick(); // 我的订单: the new order is first
        MyOrdersActivity orders = driver.waitFor(MyOrdersActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.listview_orders);
        driver.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Tapping the newest order row opens a second detail screen. Its share content ends with
        // ?id=1001, the order's hotel rather than the order.
        AppDriver.row(list, 0).performClick();
        OrderDetailActivity shared = driver.waitFor(OrderDetailActivity.class);
        driver.until(() -> text(shared, R.id.ordernum).equals(order.get("orderNo").getAsString()));
        shared.findViewById(R.id.title_right_btn).performClick();
        assertTrue(UmengShareUtils.mController.getOpenedBoard().shareContent.endsWith("?id=1001"));
    }

    @Test
    public void storedValuePaysTheOrderAfterTheConfirm() {
        AppDriver driver = memberAtHome();
        // One room of 1001-1 for two nights: 316.
        OrderResultActivity result = submit(driver, openOrderForm(driver, "1001", "1001-1", 2));
        pay(result, "99");
        // Stored value first asks for confirmation with the amount. Nothing is deducted until the
        // positive button is clicked.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本次将要支付金额￥316元，确认要支付吗", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PayResultActivity paid = driver.waitFor(PayResultActivity.class);
        assertEquals("支付成功", text(paid, R.id.textview_title));
        // 500 − 316 = 184 left. The 0.001 delta absorbs double rounding.
        assertEquals(184.0, AppDriver.state().member("13800000000").get("storeAmount").getAsDouble(), 0.001);
        assertEquals("储值支付", lastOrder().get("payType").getAsString());
    }

    @Test
    public void kuaiQianComesBackFromItsGatewayUnpaid() {
        AppDriver driver = memberAtHome();
        // One night and one room, the default stay, so openOrderForm skips the date picker.
        OrderResultActivity result = submit(driver, openOrderForm(driver, "1001", "1001-1", 1));
        pay(result, "kq");
        KQPayWebActivity kq = driver.waitFor(KQPayWebActivity.class);
        // The gateway page takes no money and returns to the app's result address.
        WebView web = kq.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, "app://payresult");
        PayResultActivity unpaid = driver.waitFor(PayResultActivity.class);
        assertEquals("支付失败", text(unpaid, R.id.textview_title));
        assertTrue(text(unpaid, R.id.message).contains("尚未支付"));
        // payType stays empty, so no payment was recorded for the order.
        assertEquals("", lastOrder().get("payType").getAsString());
    }

    @Test
    public void weChatGetsTheServersPayArgumentsAndACancelOrAnUnpaidDoneEndsUnpaid() {
        AppDriver driver = memberAtHome();
        OrderResultActivity result = submit(driver, openOrderForm(driver, "1001", "1001-1", 1));
        // curPaymentActivity on the application singleton holds the screen that started a WeChat
        // payment. Waiting for it to equal result shows the request has gone out.
        ApplicationData app = ApplicationData.getInstance();
        pay(result, "wx");
        driver.until(() -> app.curPaymentActivity == result);
        // The sent PayReq carries Constants.WX_APPID, partner id 1900000109 and a prepayId
        // starting with "wx" plus the order number.
        PayReq req = (PayReq) StandInWXAPI.getLastSentReq();
        assertEquals(Constants.WX_APPID, req.appId);
        assertEquals("1900000109", req.partnerId);
        assertTrue(req.prepayId.startsWith("wx" + lastOrder().get("orderNo").getAsString()));

        // errCode -2 is the user-cancel code of the WeChat SDK. It clears curPaymentActivity and
        // leaves the result screen on top, so the second attempt below starts from there.
        weChatAnswers(driver, -2);
        assertNull(app.curPaymentActivity);
        assertSame(result, driver.top());

        pay(result, "wx");
        driver.until(() -> app.curPaymentActivity == result);
        // errCode 0 on its own does not make the order paid: the screen still ends on 支付失败 and
        // payType stays empty.
        weChatAnswers(driver, 0);
        PayResultActivity unpaid = driver.waitFor(PayResultActivity.class);
        assertEquals("支付失败", text(unpaid, R.id.textview_title));
        assertEquals("", lastOrder().get("payType").getAsString());
    }

    @Test
    public void aPerRoomCodeCountsForEachRoomAPerOrderCodeOnceAndTheTotalStopsAtZero() {
        AppDriver driver = memberAtHome();
        OrderInfoActivity form = openOrderForm(driver, "1001", "1001-1", 1);
        // One night, two rooms: 158 × 2 = 316.
        form.findViewById(R.id.roomcount2).performClick();
        // ROOM50 counts once per room: 316 − 50 × 2 = 216, with -￥100 shown in tvTextAmount.
        Button verify = verifyCode(driver, form, "ROOM50");
        assertEquals("￥216", text(form, R.id.pricetotaltext));
        assertEquals("-￥100", text(form, R.id.tvTextAmount));
        verify.performClick();
        // VIP30 counts once per order: 316 − 30 = 286.
        verifyCode(driver, form, "VIP30");
        assertEquals("￥286", text(form, R.id.pricetotaltext));
        verify.performClick();
        // FREE1000 is worth more than 316. The total stops at ￥0 instead of going negative, and
        // the placed order carries orderAmount 0.
        verifyCode(driver, form, "FREE1000");
        assertEquals("￥0", text(form, R.id.pricetotaltext));
        submit(driver, form);
        assertEquals(0, lastOrder().get("orderAmount").getAsInt());
    }

    @Test
    public void onlyStoredValueKuaiQianAndWeChatArePayable() {
        AppDriver driver = loggedIn();
        // A payment with id cft is appended to the config before home launches, so the result
        // screen lists it like the others.
        JsonObject cft = new JsonObject();
        cft.addProperty("id", "cft");
        cft.addProperty("nameString", "财付通");
        cft.addProperty("img", "");
        AppDriver.state().sysConfig().getAsJsonArray("payments").add(cft);
        driver.launch(HomeBaseActivity.class);
        OrderResultActivity result = submit(driver, openOrderForm(driver, "1001", "1001-1", 1));
        pay(result, "cft");
        // Tapping it only shows a toast: no activity starts and no current payment activity is
        // set.
        assertEquals("当前版本不支持财付通", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());
        assertNull(ApplicationData.getInstance().curPaymentActivity);
    }

    @Test
    public void storedValueBelowThePriceShowsTheAlertAndLeavesTheOrderUnpaid() {
        AppDriver driver = memberAtHome();
        OrderInfoActivity form = openOrderForm(driver, "1001", "1001-1", 2);
        // Three rooms × two nights × 158 = 948, more than the 500 of stored value.
        form.findViewById(R.id.roomcount3).performClick();
        OrderResultActivity result = submit(driver, form);
        pay(result, "99");
        assertEquals("您的储值余额不足，请选择其他支付方式！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After a step the result screen is still on top, the order has no payType and the 500 is
        // untouched.
        driver.step();
        assertSame(result, driver.top());
        assertEquals("", lastOrder().get("payType").getAsString());
        assertEquals(500.0, AppDriver.state().member("13800000000").get("storeAmount").getAsDouble(), 0.001);
    }

    /**
     * The order form as the member opens it: the hotel page from home, the check-out moved to
     * today + nights on it when that is not the next day, the room row's book button; returned
     * once the nightly prices are in.
     */
    static OrderInfoActivity openOrderForm(AppDriver driver, String hotelId, String roomId, int nights) {
        // hotelId is parsed because openHotel takes the numeric id; a non-numeric id throws
        // NumberFormatException.
        BookRoomActivity page = HotelPageTest.openHotel(driver, Integer.parseInt(hotelId));
        if (nights != 1) {
            page.findViewById(R.id.rl_dateout).performClick();
            // For nights = 2, the picker is given HotelPageTest.date(2) as the check-out day.
            BookingTest.pickDay(driver, driver.waitFor(PickDate2Activity.class), HotelPageTest.date(nights));
            driver.waitFor(BookRoomActivity.class);
            // The page reloads behind a loading dialog after the date changes. The room list is
            // read only once the dialog closes, so its rows and prices belong to the new dates.
            driver.until(() -> !page.isLoadingDialogShowing());
        }
        ListView rooms = HotelPageTest.rooms(page);
        int r = 0;
        // Linear search by id with no bound check, so roomId must be among the rooms the page
        // lists.
        while (!((RoomModel) rooms.getAdapter().getItem(r)).getId().equals(roomId)) {
            r++;
        }
        // r is an adapter position; HotelPageTest.row turns it into the displayed row, whose
        // btn_action books.
        HotelPageTest.row(driver, page, r).findViewById(R.id.btn_action).performClick();
        OrderInfoActivity form = driver.waitFor(OrderInfoActivity.class);
        // The night count text, e.g. "2晚" for nights = 2, signals that the form has loaded the
        // stay.
        driver.until(() -> text(form, R.id.nightcount).equals(nights + "晚"));
        return form;
    }

    /** The member's phone and password stored, so the start logs the member in. */
    private static AppDriver loggedIn() {
        // The login must be stored before new AppDriver(), since the app reads it on start.
        AppDriver.storeLogin("13800000000", "123456");
        return new AppDriver();
    }

    /**
     * Launches home and fails at once if the stored login did not log the member on, so later
     * failures are not blamed on the order screens.
     */
    private static AppDriver memberAtHome() {
        AppDriver driver = loggedIn();
        driver.launch(HomeBaseActivity.class);
        assertTrue(ApplicationData.getInstance().member.isLoggedOn);
        return driver;
    }

    /**
     * Types the code, taps 使用 and waits until the button reads 重新输入, which marks the code as
     * accepted. A refused code leaves the wait unmet. The button is returned so a test can tap it
     * again to drop the code.
     */
    private static Button verifyCode(AppDriver driver, OrderInfoActivity form, String code) {
        ((EditText) form.findViewById(R.id.etMaCode)).setText(code);
        Button verify = form.findViewById(R.id.btnVerifyMaCode);
        verify.performClick();
        driver.until(() -> "重新输入".equals(verify.getText().toString()));
        return verify;
    }

    private static OrderResultActivity submit(AppDriver driver, OrderInfoActivity form) {
        // up_load_form places the order; the wait returns the result screen it opens.
        form.findViewById(R.id.up_load_form).performClick();
        return driver.waitFor(OrderResultActivity.class);
    }

    /** Taps the payment of the given id in the result's list. */
    private static void pay(OrderResultActivity result, String paymentId) {
        // The list position is the index in sysConfig's payments, so this relies on the result
        // listing payments in config order. An unknown id taps nothing.
        JsonArray payments = AppDriver.state().sysConfig().getAsJsonArray("payments");
        for (int i = 0; i < payments.size(); i++) {
            if (payments.get(i).getAsJsonObject().get("id").getAsString().equals(paymentId)) {
                ((ListView) result.findViewById(R.id.payContainer)).performItemClick(null, i, i);
            }
        }
    }

    /** WeChat opens the app's callback page and answers with the code. */
    private static void weChatAnswers(AppDriver driver, int errCode) {
        // Starts WXPayEntryActivity from the top screen, as WeChat returns into it. The response
        // is then handed over through StandInWXAPI.deliverResp, and the step lets the resulting
        // navigation run.
        driver.top().startActivity(new Intent(AppDriver.app(), WXPayEntryActivity.class));
        driver.waitFor(WXPayEntryActivity.class);
        BaseResp resp = new BaseResp();
        resp.errCode = errCode;
        StandInWXAPI.deliverResp(resp);
        driver.step();
    }

    private static JsonObject lastOrder() {
        // Throws on an empty orders array; orders are appended as placed, so the last entry is the
        // newest.
        JsonArray orders = AppDriver.state().root.getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

}
