/*
 * Drives the member-tab screens for points, coupons, partner coupons, stored value, recharge and
 * level upgrades, then checks both the shown text and the server's JSON state. openFromMine logs
 * in with stored credentials, opens the member tab and taps a row. page finds a list inside a
 * ViewPager page through its fragment tag. pick and fillAddress walk the province, city and county
 * pickers. settle waits out the loading dialog. Server lists are keyed by the member's PMS id
 * 100001, and balances are read back through member() after each action.
 */
package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jallaria.nnhotel.AppDriver.row;
import static com.jallaria.nnhotel.AppDriver.state;
import static com.jallaria.nnhotel.AppDriver.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallaria.nnhotel.activity.AddNewMailAddressActivity;
import com.jallaria.nnhotel.activity.ChooseRechargeAmountActivity;
import com.jallaria.nnhotel.activity.ChooseStoreAmountWayActivity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.IntegralExgResultActivity;
import com.jallaria.nnhotel.activity.IntegralToCouponActivity;
import com.jallaria.nnhotel.activity.InvoiceActivity;
import com.jallaria.nnhotel.activity.LevelMyAccount;
import com.jallaria.nnhotel.activity.MyCouponActivity;
import com.jallaria.nnhotel.activity.MyCustomCouponActivity;
import com.jallaria.nnhotel.activity.MyPointsActivity;
import com.jallaria.nnhotel.activity.MyStoreAmountActivity;
import com.jallaria.nnhotel.activity.PccCityActivity;
import com.jallaria.nnhotel.activity.PccCountyActivity;
import com.jallaria.nnhotel.activity.PccProvinceActivity;
import com.jallaria.nnhotel.activity.ProductDetialAccount;
import com.jallaria.nnhotel.model.PaymentModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The member's value: points, exchange, coupons, partner coupons, stored value, recharge, level. */
@RunWith(NnTestRunner.class)
public class ValueTest {
    /**
     * Set only by openFromMine; pick, fillAddress and settle all use it, so every test must call
     * openFromMine first.
     */
    private AppDriver driver;

    private JsonObject member() {
        // The server's live record for the logged-in member, read after an action to see balances
        // and level change on the server side.
        return state().member("13800000000");
    }

    /** Starts logged in (stored phone and password), opens the member tab and taps the row. */
    private <T extends Activity> T openFromMine(int rowId, Class<T> screen) {
        AppDriver.storeLogin("13800000000", "123456");
        driver = new AppDriver();
        HomeBaseActivity home = driver.launch(HomeBaseActivity.class);
        // The step lets the tab switch be processed before the row is looked up and clicked.
        home.findViewById(R.id.tab_my).performClick();
        driver.step();
        home.findViewById(rowId).performClick();
        return driver.waitFor(screen);
    }

    /** The list in the pager's page (its fragment's view). */
    private static ListView page(FragmentActivity activity, int pagerId, int index, int listId) {
        // Rebuilds the tag FragmentPagerAdapter gives its page fragments, for example
        // "android:switcher:" + integral_vp + ":1" for the second page. If the pager has not
        // created that page yet, findFragmentByTag returns null and this throws.
        return (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + index).getView().findViewById(listId);
    }

    private static ListView page(FragmentActivity activity, int pagerId, int index) {
        // listview_viewspot is the list id most pages share; coupon pages pass their own id.
        return page(activity, pagerId, index, R.id.listview_viewspot);
    }

    private int count(ListView list) {
        // -1 marks "no adapter yet", so a wait for a count such as 0 or 10 cannot pass before the
        // page has bound any data.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Taps the row that shows the name in the top picker (province, city or county). */
    private <T extends Activity> void pick(Class<T> picker, String name) {
        // The picker list is found only after waitFor has brought that picker to the top.
        ListView list = (ListView) driver.waitFor(picker).findViewById(R.id.listview_viewspot);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared with name.equals, so only items equal to the given String match.
            // The position is passed as both position and id to performItemClick.
            if (name.equals(adapter.getItem(i))) {
                list.performItemClick(row(list, i), i, i);
                driver.step();
                return;
            }
        }
        // Fails with the picker's name when the wanted place is not among its items.
        throw new AssertionError(name + " not offered by " + picker.getSimpleName());
    }

    /** Fills the address form (province, city, county picked in turn) and submits it. */
    private void fillAddress(AddNewMailAddressActivity form, String province, String city, String county, String detail) {
        // Each pick waits for the next picker class in turn, so picking a province must open the
        // city picker and picking a county must return to the form.
        form.findViewById(R.id.rl_province).performClick();
        driver.step();
        pick(PccProvinceActivity.class, province);
        pick(PccCityActivity.class, city);
        pick(PccCountyActivity.class, county);
        // The form must be back on top before the detail is typed and submitted.
        driver.waitFor(AddNewMailAddressActivity.class);
        ((EditText) form.findViewById(R.id.et_detail_address)).setText(detail);
        form.findViewById(R.id.title_right_btn_finish).performClick();
        // The step lets the form's result reach the screen that opened it.
        driver.step();
    }

    /** Runs until the top screen waits for no answer, so none arrives in the next test. */
    private void settle() {
        // The top activity must be a BaseActivity or the cast throws. The wait ends only when its
        // loading dialog is gone.
        driver.until(() -> !((BaseActivity) driver.top()).isLoadingDialogShowing());
    }

    private void confirmLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pointsShowTheBalanceAndBothRecordListsPageByPage() {
        MyPointsActivity points = openFromMine(R.id.rljifen, MyPointsActivity.class);
        assertEquals("当前积分：1200", text(points, R.id.currentamount));
        ListView details = page(points, R.id.integral_vp, 0);
        // The first page holds 10 of the member's 12 point records.
        driver.until(() -> count(details) == 10);
        assertEquals("+100", text(row(details, 0), R.id.point));
        assertEquals("-21", text(row(details, 1), R.id.point));
        // Showing the last row asks for the next page.
        details.setSelection(9);
        // 12 = the first 10 plus the 2 left for page two.
        driver.until(() -> count(details) == 12);

        // Clears the picture of the second exchange record before its page loads, so that row
        // binds with no image.
        state().root.getAsJsonObject("pointExchanges").getAsJsonArray("100001").get(1).getAsJsonObject().addProperty("image", "");
        points.findViewById(R.id.rightRL).performClick();
        ListView exchanges = page(points, R.id.integral_vp, 1);
        driver.until(() -> count(exchanges) == 2);
        assertEquals("NN定制雨伞", text(row(exchanges, 1), R.id.product_name));
        assertEquals("待发货", text(row(exchanges, 1), R.id.transfer_status));
        // A row reused for the record without a picture before the first one's picture arrives.
        View reused = row(exchanges, 0);
        // Rebinds row 0's view to record 1 while record 0's picture may still be loading. After
        // the network settles the view must stay empty, so a late picture must not land in a
        // reused row.
        exchanges.getAdapter().getView(1, reused, exchanges);
        driver.awaitNetwork();
        assertNull(((ImageView) reused.findViewById(R.id.product_image)).getDrawable());
    }

    @Test
    public void pointsBuyAProductAtTheLevelDiscountAndTooFewAreRefused() {
        MyPointsActivity points = openFromMine(R.id.rljifen, MyPointsActivity.class);
        points.findViewById(R.id.woyaochuzhi).performClick();
        IntegralToCouponActivity exchange = driver.waitFor(IntegralToCouponActivity.class);
        ListView products = (ListView) exchange.findViewById(R.id.listview_products);
        driver.until(() -> count(products) == 3);
        // 粉丝会员 pays 95%: 500 points -> 475.
        assertEquals("475", text(row(products, 1), R.id.product_integral_price));
        // Row 1 is the 500-point product; its detail screen must show the same discounted price.
        row(products, 1).performClick();
        ProductDetialAccount detail = driver.waitFor(ProductDetialAccount.class);
        assertEquals("475", text(detail, R.id.product_fen));
        assertEquals("原:500 积分", text(detail, R.id.product_fen1));
        driver.back();
        driver.waitFor(IntegralToCouponActivity.class);

        exchange.findViewById(R.id.my_address).performClick();
        driver.step();
        fillAddress(driver.waitFor(AddNewMailAddressActivity.class), "广西", "南宁市", "青秀区", "中山路1号");
        driver.waitFor(IntegralToCouponActivity.class);
        // The form's province, city, county and detail are joined into one address line on the
        // exchange screen.
        assertEquals("广西省南宁市青秀区中山路1号", text(exchange, R.id.my_address));

        // Row 2 is selected first; it costs more than the 1200 points, so confirming is refused
        // and the server balance stays unchanged.
        row(products, 2).findViewById(R.id.list_points_rl).performClick();
        exchange.findViewById(R.id.confirm).performClick();
        driver.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分不足"));
        assertEquals(1200, member().get("integral").getAsInt());

        row(products, 1).findViewById(R.id.list_points_rl).performClick();
        exchange.findViewById(R.id.confirm).performClick();
        // 1200 − 475 = 725, shown on the result screen and on the still-open points screen, and
        // stored on the server and in ApplicationData.
        IntegralExgResultActivity result = driver.waitFor(IntegralExgResultActivity.class);
        assertEquals("当前积分：725", text(result, R.id.currentamount));
        assertEquals("当前积分：725", text(points, R.id.currentamount));
        assertEquals(725, member().get("integral").getAsInt());
        assertEquals(725, ApplicationData.getInstance().member.getIntegral());
        // The new exchange is stored first in the member's list, ahead of the earlier records.
        JsonObject record = state().root.getAsJsonObject("pointExchanges").getAsJsonArray("100001").get(0).getAsJsonObject();
        assertEquals("NN定制雨伞", record.get("productName").getAsString());
        assertEquals(475, record.get("point").getAsInt());
    }

    @Test
    public void couponsAreListedByStatusWithTheirMemo() {
        MyCouponActivity coupons = openFromMine(R.id.rlyouhuiquan, MyCouponActivity.class);
        ListView usable = page(coupons, R.id.vp_coupon, 0, R.id.listview_conpons);
        driver.until(() -> count(usable) == 2);
        View first = row(usable, 0);
        assertEquals("￥10", text(first, R.id.cupn_value));
        assertEquals("有效期：2024-01-01 至 2099-12-31", text(first, R.id.validDate));
        // Tapping the memo shows it in an alert dialog, whose message is checked.
        first.findViewById(R.id.cupn_memo).performClick();
        assertEquals("满100元可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Each header tab moves the pager; page 1 holds used coupons and page 2 expired ones.
        coupons.findViewById(R.id.middleRL).performClick();
        ListView used = page(coupons, R.id.vp_coupon, 1, R.id.listview_conpons);
        driver.until(() -> count(used) == 1);
        assertEquals("券号：C1003", text(row(used, 0), R.id.cupn_code));
        coupons.findViewById(R.id.rightRL).performClick();
        // The step lets the pager move before page 2's fragment is looked up.
        driver.step();
        ListView expired = page(coupons, R.id.vp_coupon, 2, R.id.listview_conpons);
        driver.until(() -> count(expired) == 1);
        assertEquals("券号：C1004", text(row(expired, 0), R.id.cupn_code));
    }

    @Test
    public void partnerCouponsOpenTheirLinkAndCanBeDeleted() {
        MyCustomCouponActivity coupons = openFromMine(R.id.rl_mycustomcoupon, MyCustomCouponActivity.class);
        ListView valid = page(coupons, R.id.vp_customcoupons, 0);
        driver.until(() -> count(valid) == 2);
        View first = row(valid, 0);
        assertEquals("￥15", text(first, R.id.cupn_value));
        first.findViewById(R.id.cupn_url).performClick();
        // The browser is not an activity of the app: take its start off both logs of starts.
        Intent link = shadowOf(coupons).getNextStartedActivityForResult().intent;
        assertEquals(link, shadowOf(AppDriver.app()).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is the server's HTTP base plus the coupon's path, opened with ACTION_VIEW.
        assertEquals(AppDriver.server().httpBase() + "/files/coffee.html", link.getDataString());

        row(valid, 1).findViewById(R.id.coupon_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.until(() -> count(valid) == 1);
        // The server still holds both coupons after the row leaves the list.
        assertEquals(2, state().root.getAsJsonObject("customCoupons").getAsJsonArray("100001").size());

        coupons.findViewById(R.id.rightRL).performClick();
        ListView history = page(coupons, R.id.vp_customcoupons, 1);
        driver.until(() -> count(history) == 1);
        assertEquals("电影票代金券", text(row(history, 0), R.id.coupon_name));
    }

    @Test
    public void storedValueShowsTheBalanceAndBothRecordLists() {
        MyStoreAmountActivity store = openFromMine(R.id.rlchuzhi, MyStoreAmountActivity.class);
        // The balance is shown as a double, 500.0.
        assertEquals("金额：500.0", text(store, R.id.currentamount));
        ListView recharges = page(store, R.id.vp_storeamount, 0);
        driver.until(() -> count(recharges) == 1);
        assertEquals("CZ20240401001", text(row(recharges, 0), R.id.flow_no));
        store.findViewById(R.id.rightRL).performClick();
        ListView used = page(store, R.id.vp_storeamount, 1);
        driver.until(() -> count(used) == 1);
        assertEquals("订单号：DD20240410001", text(row(used, 0), R.id.orderno));
    }

    @Test
    public void theLastRowBoundTwiceAsksForTheNextPageOnce() {
        MyStoreAmountActivity store = openFromMine(R.id.rlchuzhi, MyStoreAmountActivity.class);
        ListView recharges = page(store, R.id.vp_storeamount, 0);
        driver.until(() -> count(recharges) == 1);
        JsonArray logs = state().root.getAsJsonObject("storeRechargeLogs").getAsJsonArray("100001");
        // Pads the server's recharge log to 25 entries by repeating the first one: pages of 10, 10
        // and 5.
        while (logs.size() < 25) {
            logs.add(logs.get(0));
        }
        // Back from the recharge screen page 1 is loaded again: 10 of 3 pages.
        store.findViewById(R.id.woyaochuzhi).performClick();
        // Opening and leaving the recharge screen reloads page 1, now with 10 rows.
        driver.waitFor(ChooseStoreAmountWayActivity.class);
        driver.back();
        driver.until(() -> count(recharges) == 10);
        // Binds the last row twice; after the network settles the count must be 20, not 30, so
        // only one next-page request was sent.
        row(recharges, 9);
        row(recharges, 9);
        driver.awaitNetwork();
        assertEquals(20, count(recharges));
    }

    @Test
    public void aRechargeWithAnInvoiceMakesAnOrderAndOffersThePayments() {
        MyStoreAmountActivity store = openFromMine(R.id.rlchuzhi, MyStoreAmountActivity.class);
        store.findViewById(R.id.woyaochuzhi).performClick();
        ChooseStoreAmountWayActivity way = driver.waitFor(ChooseStoreAmountWayActivity.class);
        ListView payments = (ListView) way.findViewById(R.id.listview_recharge_way);
        // The two payment ways come from the server config and are shown in its order.
        assertEquals(2, payments.getCount());
        assertEquals("快钱支付", text(row(payments, 0), R.id.name));
        assertEquals("微信支付", text(row(payments, 1), R.id.name));

        way.findViewById(R.id.rl_choose_amount).performClick();
        driver.step();
        ListView amounts = (ListView) driver.waitFor(ChooseRechargeAmountActivity.class).findViewById(R.id.listview_recharge_amount_select);
        // Amount row 1 is 800; picking it returns to the way screen with that amount.
        amounts.performItemClick(row(amounts, 1), 1, 1);
        driver.waitFor(ChooseStoreAmountWayActivity.class);
        assertEquals("800", text(way, R.id.tvamount));

        way.findViewById(R.id.rl_invoice).performClick();
        driver.step();
        InvoiceActivity invoice = driver.waitFor(InvoiceActivity.class);
        // Turns the invoice on, then picks the content row and the accommodation-fee row, which
        // the order records as invoiceType 住宿费.
        invoice.findViewById(R.id.switcherNeedInvoice).performClick();
        invoice.findViewById(R.id.rl_invoice_content).performClick();
        invoice.findViewById(R.id.rl_accommendation_fee).performClick();
        ((EditText) invoice.findViewById(R.id.et_invoice_title)).setText("南宁NN商贸有限公司");
        invoice.findViewById(R.id.rl_receiver_address).performClick();
        driver.step();
        fillAddress(driver.waitFor(AddNewMailAddressActivity.class), "北京", "北京市", "东城区", "长安街1号");
        driver.waitFor(InvoiceActivity.class);
        assertEquals("北京市东城区长安街1号", text(invoice, R.id.tv_recf_address_text));
        invoice.findViewById(R.id.title_right_btn_finish).performClick();
        driver.waitFor(ChooseStoreAmountWayActivity.class);
        assertEquals("南宁NN商贸有限公司", text(way, R.id.tvinvoice));

        // Choosing WeChat (row 1) places the recharge order on the server before any payment
        // starts.
        payments.performItemClick(row(payments, 1), 1, 1);
        driver.until(() -> state().root.has("rechargeOrders"));
        JsonObject order = state().root.getAsJsonArray("rechargeOrders").get(0).getAsJsonObject();
        assertEquals(800, order.get("amount").getAsInt());
        assertEquals("住宿费", order.get("invoiceType").getAsString());
        assertEquals("南宁NN商贸有限公司", order.get("invoiceTitle").getAsString());
        assertEquals("北京市东城区长安街1号", order.get("address").getAsString());
        assertEquals("13800000000", order.get("telphone").getAsString());
        // The order is stored unpaid with the amount, invoice fields, address and the member's
        // phone.
        assertFalse(order.get("paid").getAsBoolean());
        // The order goes to WeChat, which never pays here.
        driver.until(() -> StandInWXAPI.getLastSentReq() instanceof PayReq
                && ((PayReq) StandInWXAPI.getLastSentReq()).prepayId.startsWith("wx" + order.get("orderID").getAsString()));
        // Waits for the top screen's loading dialog to close, so no pending reply carries into the
        // next test.
        settle();
    }

    @Test
    public void theLevelIsRaisedByPointsAndCashOpensThePaymentMenu() {
        LevelMyAccount level = openFromMine(R.id.rl_mylevel, LevelMyAccount.class);
        // The member starts with 1200 points and 500.0 of stored value.
        assertEquals("1200", text(level, R.id.point));
        assertEquals("￥500.0", text(level, R.id.money));
        ListView offers = (ListView) level.findViewById(R.id.level_listview);
        driver.until(() -> count(offers) == 2);
        assertEquals("达人会员", text(row(offers, 0), R.id.level_name));

        // Paying the first offer in cash first creates a 300 level order on the server, then shows
        // the payment-way popup.
        row(offers, 0).findViewById(R.id.level_pay_money).performClick();
        driver.until(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        PopupWindow menu = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView ways = (ListView) menu.getContentView().findViewById(R.id.listview_pay_way);
        assertEquals(2, ways.getCount());
        assertEquals("wx", ((PaymentModel) ways.getItemAtPosition(1)).getId());
        JsonArray orders = state().root.getAsJsonArray("levelOrders");
        assertEquals(300, orders.get(0).getAsJsonObject().get("amount").getAsInt());
        // The popup is closed so the points payment below can be tapped.
        menu.dismiss();

        row(offers, 0).findViewById(R.id.level_pay_point).performClick();
        confirmLatestDialog();
        // After a confirmed upgrade the level screen finishes; 1200 − 200 means this level costs
        // 1000 points.
        driver.until(() -> level.isDestroyed());
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        assertEquals("DR", member().get("memberLevel").getAsString());
        assertEquals(200, member().get("integral").getAsInt());
    }

    @Test
    public void theUpgradeChecksPointsAndStoredValueFirst() {
        LevelMyAccount level = openFromMine(R.id.rl_mylevel, LevelMyAccount.class);
        ListView offers = (ListView) level.findViewById(R.id.level_listview);
        driver.until(() -> count(offers) == 2);
        // 至尊会员 costs 5000 points or 1000 of stored value: the member has 1200 and 500.
        row(offers, 1).findViewById(R.id.level_pay_point).performClick();
        // The toasts are checked with no step, so both shortfalls are caught on the device before
        // any request.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        row(offers, 1).findViewById(R.id.level_pay_chuzhi).performClick();
        assertEquals("储值不足", ShadowToast.getTextOfLatestToast());
        assertEquals("FS", member().get("memberLevel").getAsString());

        // Stored value drops from 500.0 to 200.0, the same 300 as the cash order above.
        row(offers, 0).findViewById(R.id.level_pay_chuzhi).performClick();
        confirmLatestDialog();
        driver.until(() -> level.isDestroyed());
        assertEquals("DR", member().get("memberLevel").getAsString());
        assertEquals(200.0, member().get("storeAmount").getAsDouble(), 0.001);
    }

    @Test
    public void theAddressFormChecksItsFieldsAndBuildsTheFullAddress() {
        MyPointsActivity points = openFromMine(R.id.rljifen, MyPointsActivity.class);
        points.findViewById(R.id.woyaochuzhi).performClick();
        driver.waitFor(IntegralToCouponActivity.class).findViewById(R.id.my_address).performClick();
        driver.step();
        AddNewMailAddressActivity form = driver.waitFor(AddNewMailAddressActivity.class);
        EditText receiver = (EditText) form.findViewById(R.id.et_receiver);
        EditText phone = (EditText) form.findViewById(R.id.et_contactphone);
        EditText postcode = (EditText) form.findViewById(R.id.et_postal_code);
        View done = form.findViewById(R.id.title_right_btn_finish);
        // Submits with each check failing in turn: receiver name, an 11-digit phone, then a
        // province.
        receiver.setText("");
        done.performClick();
        assertEquals("请填写收件人姓名！", ShadowToast.getTextOfLatestToast());
        receiver.setText("李四");
        phone.setText("1380000");
        done.performClick();
        assertEquals("手机号码应该为11位！", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000000");
        done.performClick();
        assertEquals("请选择省份！", ShadowToast.getTextOfLatestToast());
        // The city row refuses to open while no province is picked.
        form.findViewById(R.id.rl_city).performClick();
        assertEquals("记得选择省份先~", ShadowToast.getTextOfLatestToast());
        // A 4-digit postcode is set before the address is filled, so it is the only fault left
        // once the detail is added.
        postcode.setText("5300");
        // The detail is left empty, so the submit inside fillAddress stops at the detail check.
        fillAddress(form, "广东", "深圳市", "南山区", "");
        assertEquals("请填写详细地址！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_detail_address)).setText("科技园8号");
        done.performClick();
        assertEquals("邮政编码应该为6位！", ShadowToast.getTextOfLatestToast());
        postcode.setText("518000");
        // With all six checks passing, the form returns the full address to the exchange screen.
        done.performClick();
        IntegralToCouponActivity exchange = driver.waitFor(IntegralToCouponActivity.class);
        assertEquals("广东省深圳市南山区科技园8号", text(exchange, R.id.my_address));
        settle();
    }

    @Test
    public void aRestoredAddressPicksItsCityAndCountyByName() {
        MyPointsActivity points = openFromMine(R.id.rljifen, MyPointsActivity.class);
        points.findViewById(R.id.woyaochuzhi).performClick();
        IntegralToCouponActivity exchange = driver.waitFor(IntegralToCouponActivity.class);
        exchange.findViewById(R.id.my_address).performClick();
        driver.step();
        fillAddress(driver.waitFor(AddNewMailAddressActivity.class), "江苏", "南京市", "玄武区", "中山路1号");
        driver.waitFor(IntegralToCouponActivity.class);
        // The picker's positions belong to an earlier run (a new process starts with none).
        AddNewMailAddressActivity.posProvince = -1;
        AddNewMailAddressActivity.posCity = -1;

        // The form reopens with the earlier address, though the stored picker positions were
        // cleared.
        exchange.findViewById(R.id.my_address).performClick();
        driver.step();
        AddNewMailAddressActivity form = driver.waitFor(AddNewMailAddressActivity.class);
        assertEquals("江苏", text(form, R.id.tv_province));
        // With no saved position, the county picker must find the restored city by its name to
        // list 秦淮区.
        form.findViewById(R.id.rl_county).performClick();
        driver.step();
        pick(PccCountyActivity.class, "秦淮区");
        driver.waitFor(AddNewMailAddressActivity.class);
        assertEquals("秦淮区", text(form, R.id.tv_county));
        // Changing the city leads on to a new county pick for the new city.
        form.findViewById(R.id.rl_city).performClick();
        driver.step();
        pick(PccCityActivity.class, "苏州市");
        pick(PccCountyActivity.class, "姑苏区");
        driver.waitFor(AddNewMailAddressActivity.class);
        form.findViewById(R.id.title_right_btn_finish).performClick();
        driver.waitFor(IntegralToCouponActivity.class);
        // The new city and county are joined with the detail kept from before.
        assertEquals("江苏省苏州市姑苏区中山路1号", text(exchange, R.id.my_address));
        settle();
    }
}
