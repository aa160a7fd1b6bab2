package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.jallaria.nnhotel.activity.HomeBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(NnTestRunner.class)
public class StartTest {
    @Test
    public void startReachesTheBookingForm() {
        HomeBaseActivity home = new AppDriver().launch(HomeBaseActivity.class);
        assertNotNull(ApplicationData.getInstance().systemConfig);
        Calendar day = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = f.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(today, ((TextView) home.findViewById(R.id.date_checkin)).getText().toString());
        assertEquals(f.format(day.getTime()), ((TextView) home.findViewById(R.id.date_checkout)).getText().toString());
    }
}
