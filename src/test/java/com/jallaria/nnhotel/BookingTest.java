/*
 * Exercises the hotel search flow on a simulated Android runtime, one user path per test: city
 * picker, date picker, area filter, hotel list, map and keyword screen. Every test starts from a
 * home screen that AppDriver launches after a fixed device location has been set. Requests are
 * answered from the JSON tree in AppDriver.state().root, and several tests edit that tree before
 * acting to change what comes back. Asynchronous answers are awaited with driver.until or
 * driver.waitFor, never with a sleep. Static helpers flatten adapter contents into ordered lists
 * of names, keywords or hotel ids so that assertions compare whole lists, and other test classes
 * reuse pickDay.
 */
package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jallaria.nnhotel.AppDriver.row;
import static com.jallaria.nnhotel.AppDriver.text;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallaria.nnhotel.activity.BookRoomActivity;
import com.jallaria.nnhotel.activity.CityChosenActivity;
import com.jallaria.nnhotel.activity.FilterActivity;
import com.jallaria.nnhotel.activity.GaodeMapActivity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.HotelListActivity;
import com.jallaria.nnhotel.activity.KeywordFilterActivity;
import com.jallaria.nnhotel.activity.PickDate2Activity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.City2Model;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.model.IdNameModel;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.sjtu.utillib.DataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Finding hotels from the home form: city, dates, area filter, hotel list, map, keyword screen. */
@RunWith(NnTestRunner.class)
public class BookingTest {
    /**
     * Builds the expected date labels and also matches calendar cells in pickDay. Because it
     * compares by formatted day, a Calendar holding the current time still matches a cell whatever
     * its hours. The fixed locale keeps the output independent of the machine's default locale.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Recreated for each test in start, so driver and home never carry activities over from an
     * earlier test.
     */
    AppDriver driver;
    HomeBaseActivity home;

    @Before
    public void start() {
        // Must be set before launch so that anything reading this property while the home screen
        // starts sees the fixed coordinates and address.
        System.setProperty("amap.location", "22.8170,108.3665,广西壮族自治区,南宁市,青秀区,民族大道100号");
        driver = new AppDriver();
        home = driver.launch(HomeBaseActivity.class);
    }

    @After
    public void end() {
        // Cleared so that the fixed location cannot reach tests in other classes run by the same
        // JVM.
        System.clearProperty("amap.location");
    }

    @Test
    public void chooseCityFromGroupsLetterBarAndTyping() {
        CityChosenActivity picker = openCityPicker();
        ListView list = picker.findViewById(R.id.listview_city);
        // The adapter holds the hot-city group first and then the letter groups, so a city can
        // appear twice. Here 南宁 sits at positions 0 and 7.
        assertEquals(Arrays.asList("南宁", "北京", "上海", "北京", "广州", "桂林", "柳州", "南宁", "上海"), names(list));
        assertEquals("热门城市", rowText(list, 0, R.id.alpha));
        // Row 4 is the first city of the G group, so its header shows the letter. Rows inside a
        // group are expected to carry no header.
        assertEquals("G", rowText(list, 4, R.id.alpha));

        View bar = picker.findViewById(R.id.cityLetterListView);
        // The bar is split into 27 equal slots, one leading slot followed by A to Z. G is
        // therefore slot 7, and 7.5 slot heights hits its middle rather than an edge.
        float letterHeight = bar.getHeight() / 27f;
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, letterHeight * 7.5f)); // "G"
        // One step lets the list act on the touch before the scroll position is read.
        driver.step();
        assertEquals(4, list.getFirstVisiblePosition());

        ((EditText) picker.findViewById(R.id.etSearch)).setText("gl");
        ListView result = picker.findViewById(R.id.lvResult);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(1, result.getAdapter().getCount());
        result.performItemClick(null, 0, 0);
        driver.waitFor(HomeBaseActivity.class);
        assertEquals("桂林", text(home, R.id.choose_city));
        // The pick is kept in the member's cityCode as well as on the label, which is what later
        // searches use.
        assertEquals("353", ApplicationData.getInstance().member.cityCode);
    }

    @Test
    public void pickCheckInAndCheckOutDates() {
        Calendar in = Calendar.getInstance();
        // Three days ahead keeps both the check-in day and the day after it inside the bookable
        // range.
        in.add(Calendar.DAY_OF_MONTH, 3);
        home.findViewById(R.id.rl_datecheckin).performClick();
        pickDay(driver, driver.waitFor(PickDate2Activity.class), in);
        driver.waitFor(HomeBaseActivity.class);
        assertEquals(DAY.format(in.getTime()), text(home, R.id.date_checkin));
        Calendar out = (Calendar) in.clone();
        out.add(Calendar.DAY_OF_MONTH, 1);
        // Picking a check-in day alone moves check-out to the following day.
        assertEquals(DAY.format(out.getTime()), text(home, R.id.date_checkout));

        home.findViewById(R.id.rl_datecheckout).performClick();
        PickDate2Activity picker = driver.waitFor(PickDate2Activity.class);
        pickDay(driver, picker, in);
        // A check-out equal to check-in is refused with a toast, and the picker stays open for
        // another pick.
        assertEquals(picker.getString(R.string.no_select_date), ShadowToast.getTextOfLatestToast());
        // out was check-in plus 1, so adding 2 makes it check-in plus 3, a valid later day.
        out.add(Calendar.DAY_OF_MONTH, 2);
        pickDay(driver, picker, out);
        driver.waitFor(HomeBaseActivity.class);
        assertEquals(DAY.format(out.getTime()), text(home, R.id.date_checkout));
    }

    @Test
    public void filterByAreaTabOrTypedPlace() {
        chooseCity("南宁");
        FilterActivity filter = openFilter();
        ListView content = filter.findViewById(R.id.content_listview);
        // The county tab is shown first. Its list always starts with 不限, which stands for no
        // limit.
        assertEquals(Arrays.asList("不限", "青秀区", "兴宁区", "西乡塘区"), keywords(content));
        filter.findViewById(R.id.rb_business).performClick();
        assertEquals(Arrays.asList("不限", "朝阳广场", "琅东"), keywords(content));
        // Position 2 in the business list is 琅东 (不限 at 0, 朝阳广场 at 1).
        content.performItemClick(null, 2, 2);
        driver.waitFor(HomeBaseActivity.class);
        assertEquals("琅东", text(home, R.id.value_keyword));

        // Opened again: the lists come from the cache (the server answers useCache=1), the pick ticked.
        filter = openFilter();
        content = filter.findViewById(R.id.content_listview);
        assertEquals(Arrays.asList("不限", "朝阳广场", "琅东"), keywords(content));
        // The earlier choice is restored as the selected tick on its row.
        assertTrue(row(content, 2).findViewById(R.id.tick).isSelected());

        ((EditText) filter.findViewById(R.id.etSearch)).setText("公园");
        ListView pois = filter.findViewById(R.id.listview_search_result);
        // The place search answers asynchronously, so the test waits until the result adapter has
        // rows.
        driver.until(() -> pois.getAdapter().getCount() > 0);
        assertEquals("人民公园", ((PoiItem) pois.getAdapter().getItem(0)).getTitle());
        pois.performItemClick(null, 0, 0);
        driver.waitFor(HomeBaseActivity.class);
        assertEquals("人民公园", text(home, R.id.value_keyword));
        // A typed place is kept in the member as the keyword, not only shown on the home label.
        assertEquals("人民公园", ApplicationData.getInstance().member.currentLocationKeywordString);

        // No answer from the server (no such page): the lists come from the cache all the same.
        URLConstants.URL_GetCityAreaDetails = URLConstants.BASE_URL.replace("appservicev1_1.asmx/", "GetCityAreaDetails");
        assertFalse(openFilter().isLoadingDialogShowing());
    }

    @Test
    public void hotelListSortsAndOpensTheHotel() {
        HotelListActivity list = searchHotels("南宁");
        assertEquals("南宁", text(list, R.id.textview_title));
        ListView hotels = list.findViewById(R.id.hotel_list);
        // Without a chosen sort, the list keeps the order the server returned.
        assertEquals(Arrays.asList("1001", "1002", "1003"), hotelIds(hotels));
        // The row shows the lowest room price with a 起 (from) suffix.
        assertEquals("￥168起", rowText(hotels, 0, R.id.price_qi));
        list.findViewById(R.id.rb_price).performClick();
        // Sorting reloads the list, so the test polls for the new order instead of reading it at
        // once.
        driver.until(() -> hotelIds(hotels).equals(Arrays.asList("1003", "1001", "1002")));
        list.findViewById(R.id.rb_comment).performClick();
        driver.until(() -> hotelIds(hotels).equals(Arrays.asList("1002", "1001", "1003")));

        // Position 1 is hotel 1001 in the comment order, which proves the click follows the
        // re-sorted adapter.
        hotels.performItemClick(null, 1, 1);
        assertEquals("1001", hotelPage().getHotelId());
    }

    @Test
    public void hotelsOnTheMapZoomOutAndOpen() {
        // The first listed hotel has no coordinates: no marker; the others' markers open their own.
        JsonObject first = AppDriver.state().root.getAsJsonObject("hotels").getAsJsonArray("352").get(0).getAsJsonObject();
        // Zero coordinates count as "no position", so this hotel gets no marker.
        first.addProperty("latitude", 0);
        first.addProperty("longitude", 0);
        HotelListActivity list = searchHotels("南宁");
        list.findViewById(R.id.title_right_btn).performClick();
        GaodeMapActivity map = driver.waitFor(GaodeMapActivity.class);
        MapView mapView = map.findViewById(R.id.gaodemapview);
        // Taps the marker of hotel 1002. The following assertion proves that a marker opens its
        // own hotel and not the first one in the list.
        tap(mapView, new LatLng(22.8157, 108.3881));
        assertEquals("1002", hotelPage().getHotelId());
        // Back returns to the map with its markers kept.
        driver.back();
        driver.waitFor(GaodeMapActivity.class);

        // A hotel just outside the box of the listed ones shows up after a zoom out.
        AppDriver.state().root.getAsJsonObject("hotels").getAsJsonArray("352").add(JsonParser.parseString(
                "{\"id\": 1004, \"name\": \"NN快捷酒店（北湖店）\", \"address\": \"南宁市北湖路1号\", \"score\": 4.0,"
                + " \"hotelImg\": \"\", \"latitude\": 22.8430, \"longitude\": 108.3950, \"services\": [], \"imgs\": []}"));
        AppDriver.state().root.getAsJsonObject("rooms").add("1004", JsonParser.parseString(
                "[{\"id\": \"1004-1\", \"name\": \"大床房\", \"showPrice\": 99, \"num\": 1, \"prices\": []}]"));
        // A hotel without rooms now drops out of the new list, and its old marker goes too.
        AppDriver.state().root.getAsJsonObject("rooms").add("1003", new JsonArray());
        tap(mapView, new LatLng(22.8430, 108.3950));
        // Hotel 1004 was added after the map loaded, so before any reload nothing sits under this
        // tap and no activity starts.
        assertEquals(null, shadowOf(map).peekNextStartedActivity());
        map.findViewById(R.id.btnZoomout).performClick();
        // Zooming out asks again for hotels in the wider box. Waiting for the dialog to close
        // means the new markers are placed.
        driver.until(() -> !map.isLoadingDialogShowing());
        tap(mapView, new LatLng(22.8367, 108.2880));
        // A tap where a marker now absent from the new answer used to be must start nothing, so
        // old markers are removed and not only added to.
        assertEquals(null, shadowOf(map).peekNextStartedActivity());
        tap(mapView, new LatLng(22.8430, 108.3950));
        assertEquals("1004", hotelPage().getHotelId());
    }

    @Test
    public void keywordScreenTabsFilterAndHistory() {
        // The history is stored before the screen opens because the screen reads it for the search
        // box's prompt list.
        DataHelper.saveListForName(home, new ArrayList<String>(Arrays.asList("琅东", "青秀")), Constants.SAVE_SEARCH_KEYWORD_HISTORY);
        home.startActivity(new Intent(home, KeywordFilterActivity.class));
        KeywordFilterActivity screen = driver.waitFor(KeywordFilterActivity.class);
        // The tab lists are filled from one areas request, so the test waits for its dialog to
        // close.
        driver.until(() -> !screen.isLoadingDialogShowing());
        // The tab strip's first child is the row that holds one view per tab, so child 1 is the
        // second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("商圈", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        driver.step();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pagers)).getCurrentItem());
        // The fragment is looked up by the tag the pager adapter gives each page,
        // "android:switcher:" plus the pager id and the position.
        assertEquals(Arrays.asList("朝阳广场", "琅东"), names((ListView) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pagers + ":1").getView().findViewById(R.id.listview_content)));

        // A tap on the empty box floats the search history; a pick fills the box and filters.
        screen.findViewById(R.id.et_search_input).performClick();
        driver.step();
        ListView hints = null;
        // The prompt list floats in its own window, so it is found by searching every view added
        // to the window manager.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(home.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window.findViewById(R.id.prompt_list) != null) {
                hints = window.findViewById(R.id.prompt_list);
            }
        }
        assertEquals(Arrays.asList("琅东", "青秀"), names(hints));
        // A quarter of the height falls inside the first of the two history rows when the rows
        // share the list's height evenly.
        float rowY = hints.getHeight() / 4f;
        hints.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, rowY));
        hints.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, rowY));
        assertEquals("琅东", ((EditText) screen.findViewById(R.id.et_search_input)).getText().toString());
        ListView found = screen.findViewById(R.id.layout2);
        // Filling the box filters the combined results down to matching names.
        assertEquals(Arrays.asList("琅东"), names(found));
        found.performItemClick(null, 0, 0);
        // Picking a result sets the activity's result with the name under EXTRA_GET_KEYWORD for
        // the screen that opened it.
        assertEquals("琅东", shadowOf(screen).getResultIntent().getStringExtra(Constants.EXTRA_GET_KEYWORD));
    }

    @Test
    public void keywordScreenTabsTakeTheAreasWhenOpenedEarlyOrRecreated() {
        // One-element array, because a lambda can only capture effectively final locals while the
        // instance is replaced after recreate.
        KeywordFilterActivity[] screen = new KeywordFilterActivity[1];
        // The stand-in server answers the areas only after the subway tab is open.
        synchronized (AppDriver.state()) {
            home.startActivity(new Intent(home, KeywordFilterActivity.class));
            screen[0] = driver.waitFor(KeywordFilterActivity.class);
            ((ViewGroup) ((ViewGroup) screen[0].findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
            driver.step();
        }
        driver.until(() -> !screen[0].isLoadingDialogShowing());
        // Proves that a tab created before the answer arrived still receives the areas.
        assertEquals(Arrays.asList("地铁1号线", "地铁2号线"), names(tabList(screen[0], 2)));

        // A rotation makes the screen anew, with the fragments restored, and asks again.
        screen[0].recreate();
        driver.step();
        // recreate leaves the old instance destroyed, so the new one is taken from the top of the
        // driver's stack.
        screen[0] = (KeywordFilterActivity) driver.top();
        driver.until(() -> !screen[0].isLoadingDialogShowing());
        // The restored fragments are not the ones filled before, so the new instance has to ask
        // and fill them again.
        assertEquals(Arrays.asList("地铁1号线", "地铁2号线"), names(tabList(screen[0], 2)));
    }

    /**
     * Same tag lookup as in the keyword test. The fragment's view must already exist, which is why
     * callers wait for the page first.
     */
    static ListView tabList(KeywordFilterActivity screen, int tab) {
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagers + ":" + tab)
                .getView().findViewById(R.id.listview_content);
    }

    // --- the rules these rest on ---

    @Test
    public void datesStayWithinTheBookingRange() {
        Calendar last = Calendar.getInstance();
        // 29 more days is the last selectable check-in day.
        last.add(Calendar.DAY_OF_MONTH, 29); // sysConfig maxOrderDate 30: today and 29 more days
        Calendar beyond = (Calendar) last.clone();
        beyond.add(Calendar.DAY_OF_MONTH, 1);
        home.findViewById(R.id.rl_datecheckin).performClick();
        PickDate2Activity picker = driver.waitFor(PickDate2Activity.class);
        // The picker opens on the current month and cannot go back before it.
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.pre_month).getVisibility());
        pickDay(driver, picker, beyond);
        assertEquals(picker.getString(R.string.no_select_date), ShadowToast.getTextOfLatestToast());
        pickDay(driver, picker, last);
        driver.waitFor(HomeBaseActivity.class);
        assertEquals(DAY.format(last.getTime()), text(home, R.id.date_checkin));
        // A check-in on the last day still gets a check-out one day later, even though that day
        // cannot itself be picked as check-in.
        assertEquals(DAY.format(beyond.getTime()), text(home, R.id.date_checkout));

        home.findViewById(R.id.rl_datecheckout).performClick();
        picker = driver.waitFor(PickDate2Activity.class);
        Calendar tooLate = (Calendar) beyond.clone();
        tooLate.add(Calendar.DAY_OF_MONTH, 1);
        // One day past the automatic check-out is refused as a check-out too.
        pickDay(driver, picker, tooLate);
        assertEquals(picker.getString(R.string.no_select_date), ShadowToast.getTextOfLatestToast());
        // A refused pick leaves the picker on top instead of returning home.
        assertTrue(driver.top() == picker);
    }

    @Test
    public void locatedCityAndHotelsNearMe() {
        CityChosenActivity picker = openCityPicker();
        // The label changes only once the location has been resolved into a city, so the test
        // polls for it.
        driver.until(() -> text(picker, R.id.currentcity).equals("当前城市：南宁"));
        picker.findViewById(R.id.locatecity).performClick();
        driver.waitFor(HomeBaseActivity.class);
        assertEquals("南宁", text(home, R.id.choose_city));
        // The located city sets the member's cityCode just as a pick from the list does.
        assertEquals("352", ApplicationData.getInstance().member.cityCode);

        CityChosenActivity again = openCityPicker();
        driver.until(() -> text(again, R.id.currentcity).equals("当前城市：南宁"));
        again.findViewById(R.id.mynearhotel).performClick();
        driver.waitFor(HomeBaseActivity.class);
        // Choosing near-me replaces the city label instead of choosing a city.
        assertEquals("我附近的酒店", text(home, R.id.choose_city));
        home.findViewById(R.id.btn_subscribe_immediately).performClick();
        ListView hotels = driver.waitFor(HotelListActivity.class).findViewById(R.id.hotel_list);
        driver.until(() -> hotels.getAdapter().getCount() > 0);
        // In near-me mode the list is ordered by distance from the fixed location rather than in
        // the server's order.
        assertEquals(Arrays.asList("1002", "1001", "1003"), hotelIds(hotels)); // nearest first
        assertEquals(View.VISIBLE, row(hotels, 0).findViewById(R.id.hotel_distance).getVisibility());
    }

    @Test
    public void filterChoiceNarrowsTheHotelList() {
        chooseCity("南宁");
        ListView content = openFilter().findViewById(R.id.content_listview);
        // Position 2 in the county list is 兴宁区 (不限, 青秀区, 兴宁区, 西乡塘区).
        content.performItemClick(null, 2, 2); // 兴宁区
        driver.waitFor(HomeBaseActivity.class);
        home.findViewById(R.id.btn_subscribe_immediately).performClick();
        HotelListActivity list = driver.waitFor(HotelListActivity.class);
        ListView hotels = list.findViewById(R.id.hotel_list);
        // Only one hotel lies in that county, so the list narrows to it.
        driver.until(() -> hotelIds(hotels).equals(Arrays.asList("1001")));

        assertEquals(Arrays.asList("1002"), filterFromList(list, R.id.rb_brands, "NN精品"));
        assertEquals(Arrays.asList("1003"), filterFromList(list, R.id.rb_subway, "地铁2号线"));
        assertEquals(Arrays.asList("1002"), filterFromList(list, R.id.rb_business, "琅东"));
        // 不限 lifts the limit, so every hotel of the city comes back.
        assertEquals(Arrays.asList("1001", "1002", "1003"), filterFromList(list, R.id.rb_business, "不限"));

        list.findViewById(R.id.position_area).performClick();
        FilterActivity filter = driver.waitFor(FilterActivity.class);
        EditText typed = filter.findViewById(R.id.etSearch);
        typed.setText("西乡塘");
        // The Enter key submits the typed text as a place, with no need to pick a row.
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        driver.waitFor(HotelListActivity.class);
        // The list reloads after returning, so its dialog closing marks the end of the new search.
        driver.until(() -> !list.isLoadingDialogShowing());
        assertEquals(Arrays.asList("1003"), hotelIds(hotels));
    }

    @Test
    public void anUnreadableAreasAnswerAndACacheLackingAListShowTheFailure() {
        chooseCity("南宁");
        // The cache holds an areas answer with empty county and business lists.
        SharedPreferrdUtils.saveCityDetailAreaJson("352", "{\"errorCode\": 0, \"county\": [], \"business\": []}");
        // A string where the county array is expected makes the server's answer unreadable, so
        // neither source can supply a list and the failure toast must appear.
        AppDriver.state().root.getAsJsonObject("cityAreas").getAsJsonObject("352").addProperty("county", "?");
        home.findViewById(R.id.rl_keyword).performClick();
        driver.waitFor(FilterActivity.class);
        driver.until(() -> "获取城市区域列表失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRowShownAgainForAHotelWithoutServicesShowsNoIcons() {
        AppDriver.state().hotel("1003").remove("services");
        ListView hotels = searchHotels("南宁").findViewById(R.id.hotel_list);
        // Row 0 is built for 1001, so its icon containers start out filled.
        View reused = row(hotels, 0); // 1001: wifi, parking and a promotion
        // Rebinding that same row view for position 2 must clear the old icons when the hotel has
        // no services list.
        hotels.getAdapter().getView(2, reused, hotels); // 1003
        assertEquals(0, ((ViewGroup) reused.findViewById(R.id.icon_service_infrastructure)).getChildCount());
        assertEquals(0, ((ViewGroup) reused.findViewById(R.id.icon_service_youhui)).getChildCount());
    }

    @Test
    public void aChosenCityIsSearchedFromAHomeScreenOpenedAgain() {
        chooseCity("南宁");
        // A new home screen shows the city kept in the member; search is tapped before a location fix.
        HomeBaseActivity again = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        assertEquals("南宁", text(again, R.id.choose_city));
        again.findViewById(R.id.btn_subscribe_immediately).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        // The null check turns "nothing started" into an assertion failure that shows null, rather
        // than a NullPointerException.
        assertEquals(HotelListActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void nextPageLoadsAtTheEndInTheChosenOrder() {
        JsonObject data = AppDriver.state().root;
        for (int i = 0; i < 10; i++) {
            // Copies hotel index 2. Copy i gets id 1101+i and one room at 100+10i, so 1101 costs
            // 100 and 1110 costs 190, giving 13 hotels in all.
            JsonObject hotel = data.getAsJsonObject("hotels").getAsJsonArray("352").get(2).getAsJsonObject().deepCopy();
            hotel.addProperty("id", 1101 + i);
            data.getAsJsonObject("hotels").getAsJsonArray("352").add(hotel);
            data.getAsJsonObject("rooms").add(String.valueOf(1101 + i), JsonParser.parseString(
                    "[{\"id\": \"r\", \"name\": \"大床房\", \"showPrice\": " + (100 + 10 * i) + ", \"num\": 1, \"prices\": []}]"));
        }
        HotelListActivity list = searchHotels("南宁");
        ListView hotels = list.findViewById(R.id.hotel_list);
        // Pages hold ten hotels, so only the first ten arrive before scrolling.
        assertEquals(10, hotels.getAdapter().getCount());
        scrollToEnd(hotels);
        driver.until(() -> hotels.getCount() == 13);
        // In server order the second page holds the last three: 1108, 1109 and 1110.
        assertEquals(Arrays.asList("1108", "1109", "1110"), hotelIds(hotels).subList(10, 13));

        list.findViewById(R.id.rb_price).performClick();
        // Changing the sort starts again from page 1 in the new order. 1101, at 100, is the
        // cheapest.
        driver.until(() -> hotelIds(hotels).get(0).equals("1101")); // page 1 again, cheapest first
        scrollToEnd(hotels);
        driver.until(() -> hotels.getCount() == 13);
        // In price order the second page holds 1109 (180) and 1110 (190), then 1002, the dearest.
        assertEquals(Arrays.asList("1109", "1110", "1002"), hotelIds(hotels).subList(10, 13));
    }

    /**
     * Opens the filter from the hotel list, switches to the given tab, picks the named row and
     * returns the ids once the reloaded list has settled. The name must be in that tab's list.
     */
    List<String> filterFromList(HotelListActivity list, int tab, String name) {
        list.findViewById(R.id.position_area).performClick();
        FilterActivity filter = driver.waitFor(FilterActivity.class);
        ListView content = filter.findViewById(R.id.content_listview);
        // The filter fills its list asynchronously, so the tab is not switched until an adapter
        // exists.
        driver.until(() -> content.getAdapter() != null);
        filter.findViewById(tab).performClick();
        int position = keywords(content).indexOf(name);
        content.performItemClick(null, position, position);
        driver.waitFor(HotelListActivity.class);
        driver.until(() -> !list.isLoadingDialogShowing());
        return hotelIds((ListView) list.findViewById(R.id.hotel_list));
    }

    void scrollToEnd(ListView list) {
        // Selecting the last row and stepping brings the list's end into view, which is what
        // starts the next-page request.
        list.setSelection(list.getAdapter().getCount() - 1);
        driver.step();
    }

    // --- steps through the app ---

    CityChosenActivity openCityPicker() {
        // The picker opens from the home screen's city row and is returned once it is on top.
        home.findViewById(R.id.rl_choose_city).performClick();
        return driver.waitFor(CityChosenActivity.class);
    }

    void chooseCity(String shortName) {
        ListView list = openCityPicker().findViewById(R.id.listview_city);
        // Searching from the end picks a city's row in its letter group rather than its duplicate
        // in the hot group.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            if (((City2Model) list.getAdapter().getItem(i)).getShortName().equals(shortName)) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        driver.waitFor(HomeBaseActivity.class);
    }

    FilterActivity openFilter() {
        home.findViewById(R.id.rl_keyword).performClick();
        // Callers get the filter only after the content list has rows, so they can read keywords
        // at once.
        FilterActivity filter = driver.waitFor(FilterActivity.class);
        ListView content = filter.findViewById(R.id.content_listview);
        driver.until(() -> content.getAdapter() != null && content.getAdapter().getCount() > 0);
        return filter;
    }

    HotelListActivity searchHotels(String city) {
        chooseCity(city);
        // The search uses whatever city, dates and keyword the home screen currently holds.
        home.findViewById(R.id.btn_subscribe_immediately).performClick();
        HotelListActivity list = driver.waitFor(HotelListActivity.class);
        ListView hotels = list.findViewById(R.id.hotel_list);
        driver.until(() -> hotels.getAdapter().getCount() > 0);
        return list;
    }

    /** The hotel page that opened, once its rooms are in. */
    BookRoomActivity hotelPage() {
        BookRoomActivity page = driver.waitFor(BookRoomActivity.class);
        // The page is returned only once its room list has rows, because hotel id and rooms arrive
        // together.
        driver.until(() -> HotelPageTest.rooms(page).getCount() > 0);
        return page;
    }

    static void pickDay(AppDriver driver, PickDate2Activity picker, Calendar day) {
        GridView grid = picker.findViewById(R.id.get_calendar);
        String wanted = DAY.format(day.getTime());
        // Searches the shown month, then moves forward. Three tries cover the current month and
        // the next two.
        for (int tries = 0; tries < 3; tries++) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                Calendar cell = (Calendar) grid.getAdapter().getItem(i);
                // Null items are cells outside the month, such as padding before the first day.
                if (cell != null && DAY.format(cell.getTime()).equals(wanted)) {
                    grid.performItemClick(null, i, i);
                    driver.step();
                    return;
                }
            }
            picker.findViewById(R.id.next_month).performClick();
        }
        // Reached when the day is not in any of the three months searched.
        throw new AssertionError("no cell for " + wanted);
    }

    static void tap(MapView mapView, LatLng at) {
        // The map's projection turns the coordinate into a pixel, so the tap lands wherever the
        // current zoom has put it.
        android.graphics.Point p = mapView.getMap().getProjection().toScreenLocation(at);
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, p.x, p.y));
        // A down and an up at the same point count as a tap on the map.
        mapView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, p.x, p.y));
    }

    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and meta state is 0. The event is never recycled.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    static String rowText(AdapterView<?> list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // City rows give their short name. Other items fall back to String.valueOf, which
            // covers the plain strings of the history and keyword lists.
            names.add(item instanceof City2Model ? ((City2Model) item).getShortName() : String.valueOf(item));
        }
        return names;
    }

    static List<String> keywords(AdapterView<?> list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item must be an IdNameModel, otherwise the cast throws.
            names.add(((IdNameModel) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    static List<String> hotelIds(AdapterView<?> list) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Ids are compared as strings, so the order checks read as lists of ids.
            ids.add(String.valueOf(((HotelInfoModel) list.getAdapter().getItem(i)).getId()));
        }
        return ids;
    }
}
