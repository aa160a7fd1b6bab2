/*
 * Checks the route screen and the around-the-hotel screen, both reached from a hotel page opened
 * through BranchInfoTest.branchTab or HotelPageTest.openHotel. The @Before method places the
 * device in Nanning with the amap.location property, and @After clears it; a test may overwrite
 * the property before creating its AppDriver. The static helpers read texts from laid-out list
 * rows and names from the adapter. They also open the route screen once the location fix has
 * filled the start field, and ask for bus plans.
 */
package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jallaria.nnhotel.AppDriver.text;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jallaria.nnhotel.activity.BookRoomActivity;
import com.jallaria.nnhotel.activity.GaodeMapAroundActivity;
import com.jallaria.nnhotel.activity.GaodeMapRouteActivity;
import com.jallaria.nnhotel.activity.SuggestionActivity;
import com.jallaria.nnhotel.amap.RouteSearchPoiDialog;
import com.jallaria.nnhotel.model.MapAroundModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The route to the hotel and the places around it, from the branch tab of the hotel page. */
@RunWith(NnTestRunner.class)
public class HotelMapsTest {

    @Before
    public void locateTheDeviceInNanning() {
        System.setProperty("amap.location", "22.8350,108.3000,广西壮族自治区,南宁市,西乡塘区,大学东路");
    }

    @After
    public void forgetTheLocation() {
        System.clearProperty("amap.location");
    }

    static String rowText(ListView list, int position, int id) {
        // The position is an adapter position and the subtraction turns it into a child index; for
        // example, position 3 with first visible position 2 is child 1. The row must already be
        // laid out.
        return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    static String place(ListView list, int position) {
        // Reads the adapter rather than child views, so unlike rowText it works before the list
        // has laid out its rows.
        return ((MapAroundModel) list.getAdapter().getItem(position)).getName();
    }

    static GaodeMapRouteActivity route(AppDriver driver) {
        BookRoomActivity page = BranchInfoTest.branchTab(driver, false);
        page.findViewById(R.id.ll_address).performClick();
        GaodeMapRouteActivity route = driver.waitFor(GaodeMapRouteActivity.class);
        // The start field showing 我的位置 marks that the location fix has arrived.
        driver.until(() -> "我的位置".equals(text(route, R.id.et_start_point)));
        return route;
    }

    /** The bus plans found from my location, once listed. */
    static ListView busPlans(AppDriver driver, GaodeMapRouteActivity route) {
        route.findViewById(R.id.btn_get_route).performClick();
        ListView plans = (ListView) route.findViewById(R.id.route_text);
        // Both conditions are needed: the list must be shown and must have a laid-out child before
        // rowText can read row 0.
        driver.until(() -> plans.getVisibility() == View.VISIBLE && plans.getChildCount() > 0);
        return plans;
    }

    @Test
    public void theRouteFromMyLocationToTheHotelByBusCarAndFoot() {
        AppDriver driver = new AppDriver();
        GaodeMapRouteActivity route = route(driver);
        assertEquals("南宁市兴宁区朝阳路38号", text(route, R.id.et_end_point));

        ListView plans = busPlans(driver, route);
        assertEquals("1", rowText(plans, 0, R.id.index));
        // No named place near the first stop: the line is "N路", with no "(first--last)".
        assertTrue(rowText(plans, 0, R.id.name).matches("\\d+路>\\d+路"));
        assertTrue(rowText(plans, 0, R.id.step).startsWith("步行"));

        ((RadioButton) route.findViewById(R.id.btn_drive)).setChecked(true);
        route.findViewById(R.id.btn_get_route).performClick();
        driver.until(() -> route.findViewById(R.id.ll_route_drive_desc_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, plans.getVisibility());
        assertTrue(text(route, R.id.totalDistance).matches("全程约\\d+\\.\\d\\d公里"));
        assertTrue(text(route, R.id.step).contains("行驶"));

        ((RadioButton) route.findViewById(R.id.btn_walk)).setChecked(true);
        route.findViewById(R.id.btn_get_route).performClick();
        driver.until(() -> text(route, R.id.step).contains("步行"));
        assertTrue(text(route, R.id.step).endsWith("到达终点"));
    }

    @Test
    public void aTripUnder1KmIsOnePlanOfWalking() {
        // Set before the driver is created so that this fix, rather than the one from @Before, is
        // the one used.
        System.setProperty("amap.location", "22.8220,108.3208,广西壮族自治区,南宁市,兴宁区,朝阳路"); // 380 m north
        AppDriver driver = new AppDriver();
        ListView plans = busPlans(driver, route(driver));
        assertEquals(1, plans.getCount());
        assertEquals("步行>步行", rowText(plans, 0, R.id.name));
        // A trip this short gives a single walking plan, and its first step heads south because
        // the start lies north of the hotel.
        assertTrue(rowText(plans, 0, R.id.step).startsWith("向南步行"));
    }

    @Test
    public void aTypedStartIsPickedFromThePlacesFound() {
        AppDriver driver = new AppDriver();
        GaodeMapRouteActivity route = route(driver);
        // A start that finds no place: the toast says so and the loading dialog goes.
        ((EditText) route.findViewById(R.id.et_start_point)).setText("无此地点");
        route.findViewById(R.id.btn_get_route).performClick();
        driver.until(() -> route.getString(R.string.no_result).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(route.isLoadingDialogShowing());

        ((EditText) route.findViewById(R.id.et_start_point)).setText("南湖公园");
        route.findViewById(R.id.btn_get_route).performClick();
        // A place name that matches opens RouteSearchPoiDialog; step lays out its list before row
        // 0 is read.
        driver.until(() -> ShadowDialog.getLatestDialog() instanceof RouteSearchPoiDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView places = (ListView) dialog.findViewById(R.id.ListView_nav_search_list_poi);
        driver.step();
        assertEquals("南湖公园", rowText(places, 0, R.id.poiName));
        // Picking row 0 copies the place into the start field and plans the route from it.
        shadowOf(places).performItemClick(0);
        ListView plans = (ListView) route.findViewById(R.id.route_text);
        driver.until(() -> plans.getVisibility() == View.VISIBLE && plans.getChildCount() > 0);
        assertEquals("南湖公园", text(route, R.id.et_start_point));
        assertTrue(rowText(plans, 0, R.id.name).matches("\\d+路>\\d+路")); // "N路(南湖公园站--…)"
    }

    @Test
    public void thePlacesAroundTheHotelAreListedByDistance() {
        AppDriver driver = new AppDriver();
        BookRoomActivity page = BranchInfoTest.branchTab(driver, false);
        page.findViewById(R.id.ll_around).performClick();
        GaodeMapAroundActivity around = driver.waitFor(GaodeMapAroundActivity.class);
        ListView spots = (ListView) around.findViewById(R.id.listview_viewspots);
        // The location fix starts the sights search.
        driver.until(() -> spots.getCount() == 2);
        assertEquals("朝阳广场", place(spots, 0));
        assertEquals("人民公园", place(spots, 1));

        // The catering tab runs a new search. Its three places are expected nearest first, and the
        // red line moves from the first tab to the second.
        around.findViewById(R.id.rb_catering).performClick();
        driver.until(() -> spots.getCount() == 3);
        assertEquals("老友粉店(朝阳店)", place(spots, 0));
        assertEquals("中山路美食街", place(spots, 1));
        assertEquals("快餐厅(民族大道店)", place(spots, 2));
        driver.step();
        assertEquals("1", rowText(spots, 0, R.id.index));
        assertEquals("老友粉店(朝阳店)", rowText(spots, 0, R.id.name));
        // The address row holds the address and the phone number on two lines.
        assertEquals("朝阳路36号\n0771-0000106", rowText(spots, 0, R.id.address));
        assertEquals(View.VISIBLE, around.findViewById(R.id.redline2).getVisibility());
        assertEquals(View.INVISIBLE, around.findViewById(R.id.redline1).getVisibility());
    }

    @Test
    public void aCategoryWithNoPlacesEmptiesTheListAndStaysChosenOnReturn() {
        AppDriver driver = new AppDriver();
        HotelPageTest.launch(driver, false);
        // Hotel 1002 is opened through the city and hotel lists, and the rightRL click and step
        // come before the around entry is used.
        BookRoomActivity page = HotelPageTest.openHotel(driver, 1002);
        page.findViewById(R.id.rightRL).performClick();
        driver.step();
        page.findViewById(R.id.ll_around).performClick();
        GaodeMapAroundActivity around = driver.waitFor(GaodeMapAroundActivity.class);
        ListView spots = (ListView) around.findViewById(R.id.listview_viewspots);
        driver.until(() -> spots.getCount() == 1);
        assertEquals("南宁国际会展中心", place(spots, 0));

        around.findViewById(R.id.rb_catering).performClick();
        driver.until(() -> around.getString(R.string.no_result).equals(ShadowToast.getTextOfLatestToast()));
        // An empty result clears the list instead of keeping the sights from before.
        assertEquals(0, spots.getCount());

        // Leaving and coming back locates again: the chosen category is searched once more.
        around.startActivity(new Intent(around, SuggestionActivity.class));
        driver.waitFor(SuggestionActivity.class);
        driver.back();
        driver.waitFor(GaodeMapAroundActivity.class);
        driver.step();
        // After the return, step runs the repeated search. The list stays empty and redline2 stays
        // visible, so catering is still the chosen tab.
        assertEquals(0, spots.getCount());
        assertEquals(View.VISIBLE, around.findViewById(R.id.redline2).getVisibility());
    }
}
