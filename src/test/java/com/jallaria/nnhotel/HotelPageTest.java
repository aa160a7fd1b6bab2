/*
 * Tests the hotel page reached the way a user gets there: home (logged in through
 * AppDriver.storeLogin when asked), the hotel's city, 立即预订, then the hotel's row in the list. The
 * city is found by searching the server data's hotels object, whose keys are city ids, for the
 * hotel id. IN and OUT are today and the next day as yyyy-MM-dd, the page's default stay. The
 * static helpers openHotel, rooms and row are shared with other tests, and row runs step first so
 * the list's children exist.
 */
package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.jallaria.nnhotel.AppDriver.text;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallaria.nnhotel.activity.BookRoomActivity;
import com.jallaria.nnhotel.activity.CityChosenActivity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.HotelListActivity;
import com.jallaria.nnhotel.activity.LoginActivity;
import com.jallaria.nnhotel.activity.OrderInfoActivity;
import com.jallaria.nnhotel.activity.PickDate2Activity;
import com.jallaria.nnhotel.model.City2Model;
import com.jallaria.nnhotel.model.HotelInfoModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The hotel page: rooms for the dates, member-level prices, booking entry. */
@RunWith(NnTestRunner.class)
public class HotelPageTest {

    static final String IN = day(0);
    static final String OUT = day(1);

    /**
     * Calendar.add on DAY_OF_MONTH rolls over month and year ends, so on the last day of a month
     * date(1) is the first day of the next month.
     */
    static Calendar date(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c;
    }

    static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date(fromToday).getTime());
    }

    /** Launches the app to home, logged in as the seed member when asked. */
    static HomeBaseActivity launch(AppDriver driver, boolean loggedIn) {
        if (loggedIn) {
            AppDriver.storeLogin("13800000000", "123456");
        }
        return driver.launch(HomeBaseActivity.class);
    }

    /**
     * Opens the hotel page as the user does from home: the booking form's city set to the hotel's
     * city, 立即预订, then the hotel's row in the list.
     */
    static BookRoomActivity openHotel(AppDriver driver, int hotelId) {
        JsonObject data = AppDriver.state().root;
        String cityId = null;
        // Scans every city's hotel array for the id; if the id appears in two cities, the later
        // one wins. The id must be present, because a null cityId matches no city in the backward
        // search below.
        for (Map.Entry<String, JsonElement> city : data.getAsJsonObject("hotels").entrySet()) {
            for (JsonElement e : city.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsInt() == hotelId) {
                    cityId = city.getKey();
                }
            }
        }
        HomeBaseActivity home = driver.waitFor(HomeBaseActivity.class);
        home.findViewById(R.id.rl_choose_city).performClick();
        ListView cities = driver.waitFor(CityChosenActivity.class).findViewById(R.id.listview_city);
        // Walks backwards from the last city until the id matches, so the match nearest the end is
        // picked.
        int c = cities.getAdapter().getCount() - 1;
        while (!((City2Model) cities.getAdapter().getItem(c)).getId().equals(cityId)) {
            c--;
        }
        cities.performItemClick(null, c, c);
        driver.waitFor(HomeBaseActivity.class).findViewById(R.id.btn_subscribe_immediately).performClick();
        ListView hotels = driver.waitFor(HotelListActivity.class).findViewById(R.id.hotel_list);
        // Waits for the hotel list to load, then walks forward to the hotel's position; there is
        // no bound, so the hotel must be in the list.
        driver.until(() -> hotels.getAdapter().getCount() > 0);
        int h = 0;
        while (((HotelInfoModel) hotels.getAdapter().getItem(h)).getId() != hotelId) {
            h++;
        }
        hotels.performItemClick(null, h, h);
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
        // Same position-to-child arithmetic as HotelMapsTest.rowText; the step above makes the
        // children exist.
        return list.getChildAt(position - list.getFirstVisiblePosition());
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
        // Logged out, the row shows the first price and hides the level icon.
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
        // With roomNum 2 both twin rooms are held, so once the stay includes that night, row 1
        // (room type 1001-2) shows 满房 and its button is disabled.
        order.addProperty("roomNum", 2);
        JsonArray orders = new JsonArray();
        orders.add(order);
        AppDriver.state().root.add("orders", orders);

        page.findViewById(R.id.rl_dateout).performClick();
        BookingTest.pickDay(driver, driver.waitFor(PickDate2Activity.class), date(2));
        driver.waitFor(BookRoomActivity.class);
        // The rooms reload after the new date is picked, so the wait fetches row 1 again on each
        // check.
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
        // The first click folds the member prices and the second unfolds them; row() is called
        // again each time to get the current child views.
        row(driver, page, 0).findViewById(R.id.half_upper).performClick();
        assertEquals(View.GONE, row(driver, page, 0).findViewById(R.id.half_bottom).getVisibility());
        row(driver, page, 0).findViewById(R.id.half_upper).performClick();
        View first = row(driver, page, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.half_bottom).getVisibility());
        // The four level prices fall in steps of 10, from ￥168 to ￥138.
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
        // The decor view lets text() look up views anywhere in the order form.
        View form = driver.waitFor(OrderInfoActivity.class).getWindow().getDecorView();
        assertEquals("NN快捷酒店（朝阳广场店）", text(form, R.id.hotelname));
        assertEquals("标准大床房", text(form, R.id.roomtype));
        assertEquals("入住：" + IN, text(form, R.id.datein));
        assertEquals("离店：" + OUT, text(form, R.id.dateout));
        assertEquals("粉丝会员", text(form, R.id.memberlevel));
    }

    @Test
    public void bookingAndCollectingWhenLoggedOutAskForLogin() {
        AppDriver driver = new AppDriver();
        launch(driver, false);
        BookRoomActivity page = openHotel(driver, 1001);
        // The favourites JSON is saved as text, so the equality check at the end shows that the
        // collect tap changed nothing on the server.
        String favourites = AppDriver.state().root.getAsJsonObject("favorites").toString();
        row(driver, page, 0).findViewById(R.id.btn_action).performClick();
        driver.waitFor(LoginActivity.class);
        driver.back();
        // rightRL is clicked on the page found again after returning from login, before collect is
        // tapped.
        driver.waitFor(BookRoomActivity.class).findViewById(R.id.rightRL).performClick();
        page.findViewById(R.id.collect).performClick();
        driver.waitFor(LoginActivity.class);
        assertEquals(favourites, AppDriver.state().root.getAsJsonObject("favorites").toString());
    }
}
