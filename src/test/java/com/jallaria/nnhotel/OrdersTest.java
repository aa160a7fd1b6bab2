/*
 * Exercises the member tab's order and profile screens against the JSON state seeded for the
 * logged-in member. Covered are the order list with paging, deleting and history, and order detail
 * with pay, share and cancel. Reviews are checked in their waiting and reviewed tabs, along with
 * favourite hotels and frequent contacts, including import from the phone book that PhoneBook
 * serves. Each test gets a fresh instance whose driver and home are set by start, called directly
 * or lazily through open. The list and reviewedList helpers poll until a list shows exactly the
 * expected rows; this is how tests wait for answers and reloads. The order helper reads and edits
 * entries in state() directly.
 */
package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jallaria.nnhotel.AppDriver.row;
import static com.jallaria.nnhotel.AppDriver.state;
import static com.jallaria.nnhotel.AppDriver.text;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallaria.nnhotel.activity.AddContactActivity;
import com.jallaria.nnhotel.activity.BookRoomActivity;
import com.jallaria.nnhotel.activity.HistoryOrdersActivity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.MyCommentActivity;
import com.jallaria.nnhotel.activity.MyFavoriteActivity;
import com.jallaria.nnhotel.activity.MyOrdersActivity;
import com.jallaria.nnhotel.activity.MySettingActivity;
import com.jallaria.nnhotel.activity.OftenUsedContactsActivity;
import com.jallaria.nnhotel.activity.OrderDetailActivity;
import com.jallaria.nnhotel.activity.SystemContactActivity;
import com.jallaria.nnhotel.activity.UserCommentActivity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.utils.UmengShareUtils;
import com.jallaria.nnhotel.view.calendar.PayMenuItemPopup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The member's orders, order detail, reviews, favourite hotels and frequent contacts. */
@RunWith(NnTestRunner.class)
public class OrdersTest {
    /**
     * driver and home stay null until start() runs; open() checks home to start lazily. Tests that
     * must act before or around the first screens call start() themselves.
     */
    private AppDriver driver;
    private HomeBaseActivity home;

    @Test
    public void myOrdersPayDeletePageAndHistory() {
        MyOrdersActivity orders = open(R.id.rl_myorders, MyOrdersActivity.class);
        // The first page holds five orders; row 1 is unpaid at ￥407.
        ListView list = list(orders, R.id.listview_orders, 5);
        assertEquals("订单状态：未支付", text(row(list, 1), R.id.orderstatus));
        assertEquals("￥407", text(row(list, 1), R.id.totalfee));

        // An unpaid row's payfee button opens a PayMenuItemPopup. It is dismissed so later clicks
        // reach the list.
        row(list, 1).findViewById(R.id.payfee).performClick();
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(popup instanceof PayMenuItemPopup && popup.isShowing());
        popup.dismiss();

        // Binding the last row, position 4, asks for the next page: 5 + 2 = 7 rows.
        row(list, 4); // the last row asks for the next page
        driver.until(() -> list.getAdapter().getCount() == 7);

        // For a cancelled order the same button deletes it. 3005 disappears from state and the
        // list reloads to a first page of five.
        row(list, 2).findViewById(R.id.payfee).performClick(); // 3005, cancelled
        driver.until(() -> "删除此订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(order(3005));
        list(orders, R.id.listview_orders, 5);

        // History shows four orders, with row 1 checked out.
        orders.findViewById(R.id.tvQueryHistory).performClick();
        ListView history = list(driver.waitFor(HistoryOrdersActivity.class), R.id.listview_historyorders, 4);
        assertEquals("订单状态：已离店", text(row(history, 1), R.id.orderstatus));
    }

    @Test
    public void orderDetailShowsPaysSharesAndCancels() {
        // start() comes first because the first screen is opened inside the synchronized block
        // below.
        start();
        MyOrdersActivity orders;
        OrderDetailActivity detail;
        // Before the server answers: a refresh (an order paid on another screen), a tap on share.
        synchronized (state()) {
            orders = open(R.id.rl_myorders, MyOrdersActivity.class);
            AppDriver.app().sendBroadcast(new Intent(Constants.INTENT_ACTION_REFRESH_INTERFACE));
            driver.step();
        }
        ListView list = list(orders, R.id.listview_orders, 5);
        row(list, 1).performClick(); // 3006, unpaid, 2030-08-01 .. 08-02
        // Share is tapped while the detail has no data yet; the tap must not break the screen.
        synchronized (state()) {
            detail = driver.waitFor(OrderDetailActivity.class);
            detail.findViewById(R.id.title_right_btn).performClick();
        }
        driver.until(() -> text(detail, R.id.ordernum).equals("NN203008013006"));
        assertEquals("1晚", text(detail, R.id.datecount));
        assertEquals("￥407", text(detail, R.id.totalFee));

        // The detail's pay button opens the same PayMenuItemPopup as the list row.
        detail.findViewById(R.id.btnPay).performClick();
        PopupWindow pay = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(pay instanceof PayMenuItemPopup && pay.isShowing());
        pay.dismiss();

        detail.findViewById(R.id.title_right_btn).performClick();
        // The share link carries the hotel id, 2002, not the order id 3006.
        assertTrue(UmengShareUtils.mController.getOpenedBoard().shareContent.endsWith("?id=2002"));

        // Cancelling asks through a popup whose warning line is hidden. Confirming hides the
        // cancel and pay buttons and sets the order to 已取消 in state.
        detail.findViewById(R.id.btnCancelOrder).performClick();
        PopupWindow cancel = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertEquals(View.GONE, cancel.getContentView().findViewById(R.id.warning).getVisibility());
        assertEquals(0x80000000, ((ColorDrawable) cancel.getBackground()).getColor());
        cancel.getContentView().findViewById(R.id.btnConfirm2).performClick();
        driver.until(() -> detail.findViewById(R.id.btnCancelOrder).getVisibility() == View.GONE);
        assertEquals("已取消", order(3006).get("orderStatusName").getAsString());
        assertEquals(View.GONE, detail.findViewById(R.id.btnPay).getVisibility());
    }

    @Test
    public void aReviewIsSentAndShowsUnderTheReviewedTab() {
        MyCommentActivity comments = open(R.id.rl_mycomment, MyCommentActivity.class);
        // Two orders wait for review; row 0 is 3009.
        ListView waiting = list(comments, R.id.listview_comment_wait, 2);
        row(waiting, 0).findViewById(R.id.payfee).performClick(); // 3009
        UserCommentActivity review = driver.waitFor(UserCommentActivity.class);
        ((RatingBar) review.findViewById(R.id.ratingClean)).setRating(5);
        ((RatingBar) review.findViewById(R.id.ratingSleep)).setRating(4);
        ((RatingBar) review.findViewById(R.id.ratingService)).setRating(3);
        ((RatingBar) review.findViewById(R.id.ratingShower)).setRating(2);
        // One tap on recommend is stored as recommend 1 in the order's comment.
        review.findViewById(R.id.recommend).performClick();
        ((EditText) review.findViewById(R.id.etCommentText)).setText("早餐不错");
        review.findViewById(R.id.btnSubmit).performClick();
        driver.waitFor(MyCommentActivity.class);
        // After submit the waiting tab shrinks from two rows to one.
        list(comments, R.id.listview_comment_wait, 1);

        // rightRL switches to the reviewed tab, where the new review is row 0 of two.
        comments.findViewById(R.id.rightRL).performClick();
        ListView reviewed = reviewedList(comments, 2);
        assertEquals("早餐不错", text(row(reviewed, 0), R.id.comment_content_text));
        assertEquals("干净卫生5分", text(row(reviewed, 0), R.id.cleanness));
        assertEquals("淋浴舒适2分", text(row(reviewed, 0), R.id.shower));
        assertEquals(1, order(3009).getAsJsonObject("comment").get("recommend").getAsInt());
    }

    @Test
    public void theLastReviewedRowBoundTwiceAsksForTheNextPageOnce() {
        start();
        // 3010 is already reviewed, and 24 copies with ids 4000 to 4023 make 25, enough for pages
        // of 10, 10 and 5.
        for (int i = 0; i < 24; i++) { // 25 reviewed orders: 3 pages of 10
            JsonObject copy = order(3010).deepCopy();
            copy.addProperty("id", 4000 + i);
            state().root.getAsJsonArray("orders").add(copy);
        }
        MyCommentActivity comments = open(R.id.rl_mycomment, MyCommentActivity.class);
        comments.findViewById(R.id.rightRL).performClick();
        ListView reviewed = reviewedList(comments, 10);
        // Row 9 is the last of page one. Binding it twice must load page two once: 10 + 10 = 20,
        // where a duplicate request would give 30.
        row(reviewed, 9);
        row(reviewed, 9);
        // awaitNetwork lets any second request finish before counting, so a duplicate page would
        // show.
        driver.awaitNetwork();
        assertEquals(20, reviewed.getAdapter().getCount());
    }

    @Test
    public void favouritesOpenTheHotelPageAndLongPressDeletes() {
        MyFavoriteActivity favorites = open(R.id.rl_myfavour, MyFavoriteActivity.class);
        ListView list = list(favorites, R.id.listview_myfavorites, 2);
        assertEquals("NN精品酒店（琅东店）", text(row(list, 0), R.id.hotel_name));

        // Row 1 opens the hotel page with the favourite's HotelInfoModel in the intent, id 2002.
        list.performItemClick(row(list, 1), 1, 1);
        BookRoomActivity page = driver.waitFor(BookRoomActivity.class);
        assertEquals(2002, ((HotelInfoModel) page.getIntent().getSerializableExtra(Constants.EXTRA_GET_HOTEL)).getId());
        // Finishing the page returns to the favourites screen, whose list view is still the same
        // object.
        page.finish();
        driver.waitFor(MyFavoriteActivity.class);

        // The long-press handler is invoked directly and its dialog confirmed. State then keeps
        // only 2002 under the member key 100001.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        list(favorites, R.id.listview_myfavorites, 1);
        assertEquals("[2002]", state().root.getAsJsonObject("favorites").get("100001").toString());
    }

    @Test
    public void frequentContactsAddTypedAndFromThePhoneBookAndDelete() {
        // PhoneBook is registered under the contacts authority so the app's contact queries read
        // it. READ_CONTACTS is granted so the import is permitted.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
        // The number is stored with a space and a dash; after the import the form shows
        // 13900001111, digits only.
        AppDriver.app().getContentResolver().insert(Phone.CONTENT_URI, phoneBookEntry("王五", "139 0000-1111"));
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        OftenUsedContactsActivity contacts = openContactsFromSettings();
        ListView list = list(contacts, R.id.listview_contacts, 2);

        // title_right_btn opens AddContactActivity, where etinputoldpwd takes the name and
        // etinputnewpwd the phone.
        contacts.findViewById(R.id.title_right_btn).performClick();
        AddContactActivity add = driver.waitFor(AddContactActivity.class);
        ((EditText) add.findViewById(R.id.etinputoldpwd)).setText("赵六");
        ((EditText) add.findViewById(R.id.etinputnewpwd)).setText("13722223333");
        add.findViewById(R.id.btnAddContact).performClick();
        driver.waitFor(OftenUsedContactsActivity.class);
        // The typed contact is appended after the two seeded ones, as row 2.
        ListView typed = list(contacts, R.id.listview_contacts, 3);
        assertEquals("赵六", text(row(typed, 2), R.id.contact_name));

        contacts.findViewById(R.id.title_right_btn).performClick();
        AddContactActivity fromBook = driver.waitFor(AddContactActivity.class);
        // import_tongxunlu opens SystemContactActivity on the phone book. Tapping its single entry
        // fills the same AddContactActivity.
        fromBook.findViewById(R.id.import_tongxunlu).performClick();
        SystemContactActivity book = driver.waitFor(SystemContactActivity.class);
        ListView people = list(book, R.id.listview_viewspot, 1);
        people.performItemClick(row(people, 0), 0, 0);
        driver.waitFor(AddContactActivity.class);
        assertEquals("13900001111", ((EditText) fromBook.findViewById(R.id.etinputnewpwd)).getText().toString());
        fromBook.findViewById(R.id.btnAddContact).performClick();
        driver.waitFor(OftenUsedContactsActivity.class);
        ListView imported = list(contacts, R.id.listview_contacts, 4);
        assertEquals("王五", text(row(imported, 3), R.id.contact_name));

        // Long-pressing row 0 and confirming removes it, leaving three rows with the other seeded
        // contact first.
        imported.getOnItemLongClickListener().onItemLongClick(imported, row(imported, 0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ListView left = list(contacts, R.id.listview_contacts, 3);
        assertEquals("李梅", text(row(left, 0), R.id.contact_name));
    }

    @Test
    public void anOrderRowShowsTheButtonOfItsState() {
        MyOrdersActivity orders = open(R.id.rl_myorders, MyOrdersActivity.class);
        ListView list = list(orders, R.id.listview_orders, 5);
        // A paid row hides payfee with INVISIBLE rather than GONE, so the button keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.payfee).getVisibility()); // paid
        assertEquals("立即支付", text(row(list, 1), R.id.payfee)); // unpaid
        assertEquals("删除订单", text(row(list, 2), R.id.payfee)); // cancelled
        // The server refuses to delete a paid order.
        orders.deleteOrder(3007);
        driver.until(() -> "该订单不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order(3007) != null);

        orders.findViewById(R.id.tvQueryHistory).performClick();
        // In history, both cancelled and checked-out rows offer 删除订单.
        ListView history = list(driver.waitFor(HistoryOrdersActivity.class), R.id.listview_historyorders, 4);
        assertEquals("删除订单", text(row(history, 0), R.id.payfee)); // cancelled
        assertEquals("删除订单", text(row(history, 1), R.id.payfee)); // checked out
        // Two back presses close history and the order list, returning to home so open can tap the
        // next member row.
        driver.back();
        driver.back();
        MyCommentActivity comments = open(R.id.rl_mycomment, MyCommentActivity.class);
        // A row waiting for review offers 马上点评.
        assertEquals("马上点评", text(row(list(comments, R.id.listview_comment_wait, 2), 1), R.id.payfee));
    }

    @Test
    public void theReviewScoreStringShowsTheScoreDigitEnlarged() {
        start();
        // Entry 1 is changed to 4.5 before the screen loads; the row shows 4, not 4.5 or 5.
        JsonArray scores = order(3010).getAsJsonObject("comment").getAsJsonArray("scoreList");
        scores.get(1).getAsJsonObject().addProperty("score", 4.5); // 干净卫生
        home.findViewById(R.id.rl_mycomment).performClick();
        MyCommentActivity comments = driver.waitFor(MyCommentActivity.class);
        list(comments, R.id.listview_comment_wait, 2);
        comments.findViewById(R.id.rightRL).performClick();
        View row = row(reviewedList(comments, 1), 0);
        assertEquals("干净卫生4分", text(row, R.id.cleanness));
        assertEquals("服务态度5分", text(row, R.id.service_attitude));
        assertEquals("睡眠舒适4分", text(row, R.id.sleep));
        // The label 干净卫生 fills positions 0 to 3, so the RelativeSizeSpan covers only the digit at
        // 4 to 5, and 分 keeps its normal size.
        Spanned clean = (Spanned) ((TextView) row.findViewById(R.id.cleanness)).getText();
        RelativeSizeSpan[] big = clean.getSpans(0, clean.length(), RelativeSizeSpan.class);
        assertEquals(4, clean.getSpanStart(big[0]));
        assertEquals(5, clean.getSpanEnd(big[0]));
    }

    /** Launches the app with the seed member logged in (stored phone and password) on the member tab. */
    private void start() {
        AppDriver.storeLogin("13800000000", "123456");
        driver = new AppDriver();
        home = driver.launch(HomeBaseActivity.class);
        // Stepping after the tab switch lets the member tab lay out before rows such as
        // rl_myorders are clicked.
        home.findViewById(R.id.tab_my).performClick();
        driver.step();
    }

    /**
     * Taps a member-tab row on home and returns the screen it opens, starting the app first when
     * no test has.
     */
    private <T extends Activity> T open(int mineRow, Class<T> screen) {
        if (home == null) {
            start();
        }
        home.findViewById(mineRow).performClick();
        return driver.waitFor(screen);
    }

    /** Member tab, settings, frequent contacts. */
    private OftenUsedContactsActivity openContactsFromSettings() {
        // Settings is reached through open; frequentContact then leads to the contacts screen.
        open(R.id.rl_mysetting, MySettingActivity.class).findViewById(R.id.frequentContact).performClick();
        return driver.waitFor(OftenUsedContactsActivity.class);
    }

    /** The screen's list once it shows the given number of rows. */
    private ListView list(Activity screen, int id, int rows) {
        // The list is looked up again on each poll because the view or its adapter may not exist
        // yet. Only an exact count ends the wait, so too many rows keep it waiting as well.
        driver.until(() -> {
            ListView list = (ListView) screen.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
        });
        return (ListView) screen.findViewById(id);
    }

    private ListView reviewedList(MyCommentActivity comments, int rows) {
        // Same wait as list, but for the reviewed tab's list, which exists only once its fragment
        // view does.
        driver.until(() -> {
            ListView list = reviewed(comments);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
        });
        return reviewed(comments);
    }

    private static ListView reviewed(MyCommentActivity comments) {
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position,
        // so position 1 is the second tab. Its view is null until created, and null keeps the
        // caller waiting.
        View tab = comments.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.room_vp + ":1").getView();
        return tab == null ? null : (ListView) tab.findViewById(R.id.listview_comment_wait);
    }

    private static JsonObject order(int id) {
        // Linear search of the state's orders, returning null when the id is absent, as the
        // deletion tests assert. The returned object is the live entry, so edits to it change the
        // state; the paging test uses deepCopy for that reason.
        for (JsonElement e : state().root.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static ContentValues phoneBookEntry(String name, String number) {
        ContentValues v = new ContentValues();
        // Every entry shares CONTACT_ID 1.
        v.put(Phone.CONTACT_ID, 1L);
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        return v;
    }

    /** The phone's contacts as this test sets them up: rows of phone numbers with their contact. */
    public static class PhoneBook extends ContentProvider {
        /**
         * One ContentValues per insert, kept in insertion order.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned Uri ends in the 1-based row number, e.g. "1" after the first insert.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns all rows, ignoring selection, arguments and sort order. Each row
            // is shaped to the projection, with null in any column the entry lacks.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported; delete and update below change nothing and report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
