package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallaria.nnhotel.activity.BookRoomActivity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.HotelListActivity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;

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
        for (java.util.Map.Entry<String, JsonElement> city : AppDriver.server().state().root.getAsJsonObject("hotels").entrySet()) {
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
        assertEquals(IN, text(page.findViewById(R.id.rl_datein), R.id.tvCheckInDateText));
    }
}
