package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallaria.nnhotel.activity.BookRoomActivity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.HotelListActivity;
import com.jallaria.nnhotel.activity.OrderInfoActivity;
import com.jallaria.nnhotel.activity.PickDate2Activity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.model.RoomModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The hotel page: rooms for the dates, member-level prices, booking entry. */
@RunWith(NnTestRunner.class)
public class HotelPageTest {

    static final String IN = day(0);
    static final String OUT = day(1);

    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** Launches the app to home, logged in as the seed member when asked. */
    static HomeBaseActivity launch(AppDriver driver, boolean loggedIn) {
        if (loggedIn) {
            SharedPreferrdUtils.saveUserCellPhone(DESUtils.encode("13800000000"));
            SharedPreferrdUtils.saveUserPassword(DESUtils.encode("123456"));
        }
        return driver.launch(HomeBaseActivity.class);
    }

    /**
     * Opens the hotel page as a tap on the hotel's row in HotelListActivity does: the hotel (as the
     * server's hotel list sends it) and the dates, for request HotelListActivity.REQUEST_FINISH.
     */
    static BookRoomActivity openHotel(AppDriver driver, int hotelId) {
        JsonObject hotel = null;
        for (Map.Entry<String, JsonElement> city : AppDriver.server().state().root.getAsJsonObject("hotels").entrySet()) {
            for (JsonElement e : city.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsInt() == hotelId) {
                    hotel = e.getAsJsonObject();
                }
            }
        }
        Intent goIntent = new Intent();
        goIntent.putExtra(Constants.EXTRA_DATE_CHECKIN, IN);
        goIntent.putExtra(Constants.EXTRA_DATE_CHECKOUT, OUT);
        goIntent.putExtra(Constants.EXTRA_GET_HOTEL, (HotelInfoModel) Tools.jsonToObject(hotel.toString(), HotelInfoModel.class));
        CommonUtils.goToActivityForResult(driver.top(), BookRoomActivity.class, false, HotelListActivity.REQUEST_FINISH, goIntent);
        BookRoomActivity page = driver.waitFor(BookRoomActivity.class);
        driver.until(() -> rooms(page).getCount() > 0);
        return page;
    }

    static ListView rooms(Activity page) {
        return (ListView) page.findViewById(R.id.lvRooms);
    }

    /** The row view of the given room, laid out by the list. */
    static View row(AppDriver driver, Activity page, int position) {
        driver.step();
        ListView list = rooms(page);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The activity the app asked to start, taken before the driver would start it. */
    static IntentForResult takeStarted(Activity from) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf((Application) AppDriver.app()).getNextStartedActivity();
        return started;
    }

    static boolean askedForLogin() {
        for (Intent i : shadowOf((Application) AppDriver.app()).getBroadcastIntents()) {
            if (Constants.INTENT_ACTION_NEED_LOGIN.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theHotelPageListsTheRoomsForTheDates() {
        AppDriver driver = new AppDriver();
        launch(driver, false);
        BookRoomActivity page = openHotel(driver, 1001);
        assertEquals(2, rooms(page).getCount());
        View first = row(driver, page, 0);
        assertEquals("标准大床房", text(first, R.id.roomType));
        assertEquals("￥168", text(first, R.id.selectedPrice));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.ivzhufenda).getVisibility());
        assertEquals("预订", text(first, R.id.btn_action));
        assertEquals(IN, text(page.findViewById(R.id.rl_datein), R.id.tvCheckInDateText));
        assertEquals(OUT, text(page.findViewById(R.id.rl_dateout), R.id.tvCheckOutDateText));
    }

    @Test
    public void changingTheDatesReloadsTheRooms() {
        AppDriver driver = new AppDriver();
        launch(driver, false);
        BookRoomActivity page = openHotel(driver, 1001);
        // Another guest holds both twin rooms for the night after.
        JsonObject order = new JsonObject();
        order.addProperty("hotelID", "1001");
        order.addProperty("roomTypeID", "1001-2");
        order.addProperty("arriveDate", OUT);
        order.addProperty("leaveDate", day(2));
        order.addProperty("roomNum", 2);
        JsonArray orders = new JsonArray();
        orders.add(order);
        AppDriver.server().state().root.add("orders", orders);

        page.findViewById(R.id.rl_dateout).performClick();
        IntentForResult picker = takeStarted(page);
        assertEquals(PickDate2Activity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(5, picker.intent.getIntExtra(Constants.EXTRA_PURPOSE, -1));
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(Constants.EXTRA_DATE_CHECKOUT, day(2)));
        driver.until(() -> "满房".equals(text(row(driver, page, 1), R.id.btn_action)));
        assertFalse(row(driver, page, 1).findViewById(R.id.btn_action).isEnabled());
        assertEquals(day(2), page.getOutDate());
        assertEquals(day(2), text(page.findViewById(R.id.rl_dateout), R.id.tvCheckOutDateText));
    }

    @Test
    public void aRoomRowFoldsAndUnfoldsItsMemberPrices() {
        AppDriver driver = new AppDriver();
        launch(driver, false);
        BookRoomActivity page = openHotel(driver, 1001);
        row(driver, page, 0).findViewById(R.id.half_upper).performClick();
        assertEquals(View.GONE, row(driver, page, 0).findViewById(R.id.half_bottom).getVisibility());
        row(driver, page, 0).findViewById(R.id.half_upper).performClick();
        View first = row(driver, page, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.half_bottom).getVisibility());
        assertEquals("￥168", text(first, R.id.price1));
        assertEquals("￥158", text(first, R.id.price2));
        assertEquals("￥148", text(first, R.id.price3));
        assertEquals("￥138", text(first, R.id.price4));
    }

    @Test
    public void bookingWhenLoggedInOpensTheOrderFormWithTheRoom() {
        AppDriver driver = new AppDriver();
        launch(driver, true);
        BookRoomActivity page = openHotel(driver, 1001);
        View first = row(driver, page, 0);
        // The member (level FS) sees the price of the own level and the level icon.
        assertEquals("￥158", text(first, R.id.selectedPrice));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivzhufenda).getVisibility());
        first.findViewById(R.id.btn_action).performClick();
        IntentForResult form = takeStarted(page);
        assertEquals(OrderInfoActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(1, form.requestCode);
        RoomModel room = (RoomModel) form.intent.getSerializableExtra("room");
        assertEquals("1001-1", room.getId());
        assertEquals("1001", room.getHotelID());
        assertEquals("NN快捷酒店（朝阳广场店）", room.getHotelName());
        assertEquals(IN, room.getDateIn());
        assertEquals(OUT, room.getDateOut());
        assertEquals("粉丝会员", room.getMemberLevelName());
        assertEquals(5, form.intent.getIntExtra(Constants.EXTRA_GET_REMAIN_ROOM_NUM, -1));
        assertEquals("南宁市兴宁区朝阳路38号", form.intent.getStringExtra("address"));
        assertEquals("0771-2800001", form.intent.getStringExtra("phone"));
    }

    @Test
    public void bookingAndCollectingWhenLoggedOutAskForLogin() {
        AppDriver driver = new AppDriver();
        launch(driver, false);
        BookRoomActivity page = openHotel(driver, 1001);
        row(driver, page, 0).findViewById(R.id.btn_action).performClick();
        assertTrue(askedForLogin());
        assertNull(shadowOf(page).peekNextStartedActivityForResult());
        shadowOf((Application) AppDriver.app()).clearBroadcastIntents();
        page.findViewById(R.id.rightRL).performClick();
        page.findViewById(R.id.collect).performClick();
        assertTrue(askedForLogin());
        assertEquals(0, AppDriver.server().state().root.getAsJsonObject("favorites").size());
    }
}
