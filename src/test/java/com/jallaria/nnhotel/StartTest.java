/*
 * Checks the launch of HomeBaseActivity: the system config and city list land in ApplicationData,
 * the booking form shows today and tomorrow, and stored credentials log the member in or fail
 * quietly. Each test builds a fresh AppDriver and, where needed, stores a login or replaces the
 * server's GetCityList answer before launching. The city-list tests follow the MD5 kept by
 * SharedPreferrdUtils across two launches.
 */
package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: splash, the four requests, auto-login, home screen. */
@RunWith(NnTestRunner.class)
public class StartTest {
    @Test
    public void startReachesTheBookingForm() {
        HomeBaseActivity home = new AppDriver().launch(HomeBaseActivity.class);
        ApplicationData app = ApplicationData.getInstance();
        assertNotNull(app.systemConfig);
        // The expected count comes from the server's own state, not a literal, so changing that
        // data keeps the test valid.
        assertEquals(AppDriver.state().cities().size(), app.getCityModelList().size());
        Calendar day = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = f.format(day.getTime());
        // Calendar.add rolls over the month and year ends, so checkout is always the next calendar
        // day.
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(today, ((TextView) home.findViewById(R.id.date_checkin)).getText().toString());
        assertEquals(f.format(day.getTime()), ((TextView) home.findViewById(R.id.date_checkout)).getText().toString());
        assertTrue(((RadioButton) home.findViewById(R.id.tab_subscribe)).isChecked());
        assertNotNull(home.findViewById(R.id.tab_activity));
        assertNotNull(home.findViewById(R.id.tab_my));
        assertEquals(5, ((ListView) home.findViewById(R.id.uplistview)).getCount());
        // No login was stored, so the launch must leave the member logged out.
        assertFalse(app.member.isLoggedOn);
        // a GET to the secure server trusts what the platform trusts
        assertTrue(HttpUtils.getRequest(URLConstants.URL_GET_SYSTEM_CONFIGS, null).contains("appVerisons"));
    }

    @Test
    public void storedPhoneAndPasswordLogTheMemberIn() {
        // This phone and password match the server's member record; its PMS id, 100001, is also
        // the key ValueTest uses for that member's server-side lists.
        AppDriver.storeLogin("13800000000", "123456");
        new AppDriver().launch(HomeBaseActivity.class);
        UserModel member = ApplicationData.getInstance().member;
        assertTrue(member.isLoggedOn);
        assertEquals("100001", member.getPmsMemberId());
        // Points are compared with the server record, so the value must come from the login
        // answer.
        assertEquals(AppDriver.state().member("13800000000").get("integral").getAsInt(), member.getIntegral());
    }

    @Test
    public void aWrongStoredPasswordStillReachesHomeLoggedOut() {
        // Only the password differs from the accepted pair; the launch must still finish on the
        // home screen.
        AppDriver.storeLogin("13800000000", "654321");
        new AppDriver().launch(HomeBaseActivity.class);
        assertFalse(ApplicationData.getInstance().member.isLoggedOn);
    }

    @Test
    public void aFirstStartWhoseCityListFailsStillReachesHome() {
        AppDriver driver = new AppDriver();
        // The handler replaces the city list answer with an error for this launch only. The home
        // screen must still open, with no cities and no MD5 stored.
        AppDriver.server().register("GetCityList", form -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", 1);
            answer.addProperty("errMsg", "系统繁忙");
            return answer;
        });
        driver.launch(HomeBaseActivity.class);
        assertTrue(ApplicationData.getInstance().getCityModelList().isEmpty());
        assertTrue(SharedPreferrdUtils.getCitylistMd5().isEmpty());
    }

    @Test
    public void anUnchangedCityListComesFromTheCache() {
        new AppDriver().launch(HomeBaseActivity.class);
        String md5 = SharedPreferrdUtils.getCitylistMd5();
        assertFalse(md5.isEmpty());
        // Emptying the in-memory list means the count checked below can only come from the cached
        // copy, not from the first launch.
        ApplicationData.getInstance().setCityModelList(null);
        // The second start sends the stored MD5; the server answers useCache=1 and no list.
        new AppDriver().launch(HomeBaseActivity.class);
        // The cache answer carries no list, so the stored MD5 must stay as it was.
        assertEquals(md5, SharedPreferrdUtils.getCitylistMd5());
        assertEquals(AppDriver.state().cities().size(), ApplicationData.getInstance().getCityModelList().size());
    }
}
