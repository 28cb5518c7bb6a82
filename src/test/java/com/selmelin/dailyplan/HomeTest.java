package com.selmelin.dailyplan;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsTodayAndPlanButton() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()),
                ((TextView) home.findViewById(R.id.home_today_date)).getText().toString());
        assertEquals("Plan your day", ((TextView) home.findViewById(R.id.plan_your_day_button)).getText().toString());
        assertEquals("0%", ((TextView) home.findViewById(R.id.percent_home)).getText().toString());
    }
}
