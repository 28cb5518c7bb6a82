/*
 * Exercises the work HomeActivity does at start: the date and completion percentages it shows,
 * copying the last earlier day's tasks into today, the AutoDelete setting, how far back it looks,
 * the same copy when the Dashboard opens first, and the stored night mode. Each test seeds rows
 * through Rows and values in the "SharedPrefs" file, then starts an activity with setup() so
 * create, start and resume all run. Night mode is global to AppCompat, so hooks before and after
 * each test clear its activity set and put the mode back.
 */
package com.selmelin.dailyplan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void forgetEarlierActivities() {
        // Clearing first stops a night-mode change in this test from recreating activities left
        // over from earlier tests.
        NightModeReset.forgetEarlierActivities();
    }

    @After
    public void restoreNightMode() {
        // Some tests here change the default night mode, so it is put back to the value the app's
        // start sets.
        NightModeReset.restore();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static void prefs(String key, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }

    private static HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void startShowsTodayAndPlanButton() {
        HomeActivity home = start();
        assertEquals(Rows.day(0), text(home, R.id.home_today_date));
        assertEquals("Plan your day", text(home, R.id.plan_your_day_button));
        assertEquals("0%", text(home, R.id.percent_home));
    }

    @Test
    public void completionIsTheMeanOfEachTabAndOverallWeighsRecurringAndHighByTheirRows() {
        Rows.task(1, Rows.day(0), "Run", "timer", "10:00", "05:00", "50");
        Rows.task(1, Rows.day(0), "Read", "normal", "10", "10", "100");
        Rows.task(1, Rows.day(0), "Blank", "checklist", "", "0", null);
        Rows.task(2, Rows.day(0), "Call", "checklist", "", "0", "20");
        Rows.task(3, Rows.day(0), "Shop", "checklist", "", "0", "40");
        Rows.task(3, Rows.day(0), "Tidy", "checklist", "", "0", "40");
        HomeActivity home = start();
        // Each tab shows the mean of its non-null percents. Tab 1 gives (50 + 100) / 2 = 75, tab 2
        // gives 20, and tab 3 gives (40 + 40) / 2 = 40.
        assertEquals("75%", text(home, R.id.percent_recur_home));
        assertEquals("20%", text(home, R.id.percent_high_home));
        assertEquals("40%", text(home, R.id.percent_low_home));
        // (2 rows * 75 + 1 row * 20) / 3; low tasks and null percents are left out
        assertEquals("56%", text(home, R.id.percent_home));
    }

    @Test
    public void firstStartOfTheDayCarriesTheLastEarlierDayOnce() {
        // This row is older than tab 1's latest earlier day (day -3), so it must not be copied.
        Rows.task(1, Rows.day(-5), "Older", "checklist", "", "0", "0");
        Rows.task(1, Rows.day(-3), "Run", "timer", "05:00", "00:03:00", "60");
        Rows.task(1, Rows.day(-3), "Read", "normal", "10", "10", "100");
        Rows.task(2, Rows.day(-2), "Call", "checklist", "", "0", "100");
        Rows.task(3, Rows.day(-4), "Shop", "normal", "3", "1", "33");
        start();
        // A second start on the same day must not copy the rows again.
        start();
        assertEquals(Arrays.asList("Run", "Read"), Rows.today(1, "title"));
        // The copied rows are reset: the timer's chrono becomes 00:00, the normal task's becomes 0
        // and both percents become 0, while the targets keep their values.
        assertEquals(Arrays.asList("00:00", "0"), Rows.today(1, "chrono"));
        assertEquals(Arrays.asList("0", "0"), Rows.today(1, "percent"));
        assertEquals(Arrays.asList("05:00", "10"), Rows.today(1, "target"));
        // Tabs 2 and 3 each copy their own latest earlier day (days -2 and -4), independently of
        // tab 1.
        assertEquals(Collections.singletonList("Call"), Rows.today(2, "title"));
        assertEquals(Collections.singletonList("Shop"), Rows.today(3, "title"));
        // After the start, the maintenance table holds a row titled "yes" dated today.
        assertEquals(Collections.singletonList("yes"), Rows.column(new com.selmelin.dailyplan.db.TaskHelper_zMaintenance(
                RuntimeEnvironment.getApplication()), "tasks_tab_jj_4", "title", "date=?", Rows.day(0)));
    }

    @Test
    public void autoDeleteLeavesOnlyFinishedHighAndLowTasksBehind() {
        // With AutoDelete at 1, rows at 100 in tabs 2 and 3 are not copied, while tab 1 copies its
        // row even at 100.
        prefs("AutoDelete", 1);
        Rows.task(1, Rows.day(-1), "Run", "timer", "05:00", "00:05:00", "100");
        Rows.task(2, Rows.day(-1), "Call", "checklist", "", "0", "0");
        Rows.task(2, Rows.day(-1), "Mail", "checklist", "", "0", "100");
        Rows.task(3, Rows.day(-1), "Shop", "normal", "3", "1", "33");
        Rows.task(3, Rows.day(-1), "Tidy", "checklist", "", "0", "100");
        start();
        assertEquals(Collections.singletonList("Run"), Rows.today(1, "title"));
        assertEquals(Collections.singletonList("Call"), Rows.today(2, "title"));
        assertEquals(Collections.singletonList("Shop"), Rows.today(3, "title"));
    }

    @Test
    public void theWalkBackReaches182DaysAndNoFurther() {
        // Day -182 is still inside the look back and day -183 is outside it, so only tab 1 gains a
        // row.
        Rows.task(1, Rows.day(-182), "Far", "checklist", "", "0", "0");
        Rows.task(2, Rows.day(-183), "Too far", "checklist", "", "0", "0");
        start();
        assertEquals(Collections.singletonList("Far"), Rows.today(1, "title"));
        assertEquals(Collections.emptyList(), Rows.today(2, "title"));
    }

    @Test
    public void dashboardCarriesOverOnItsOwnFirstStartOfTheDay() {
        Rows.task(1, Rows.day(-2), "Run", "timer", "05:00", "00:03:00", "60");
        Rows.task(3, Rows.day(-1), "Shop", "checklist", "", "0", "100");
        // The Dashboard is started directly, without HomeActivity, and then a second time, so its
        // own copy must also happen only once.
        Dashboard dash = Robolectric.buildActivity(Dashboard.class).setup().get();
        Robolectric.buildActivity(Dashboard.class).setup();
        // The copied timer restarts at 00:00 and the finished checklist row at 0, and each list
        // shows its single row.
        assertEquals(Collections.singletonList("00:00"), Rows.today(1, "chrono"));
        assertEquals(Collections.singletonList("0"), Rows.today(3, "percent"));
        assertEquals(1, ((ListView) dash.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(1, ((ListView) dash.findViewById(R.id.list3)).getAdapter().getCount());
    }

    @Test
    public void dashboardWithAutoDeleteLeavesOnlyFinishedHighAndLowTasksBehind() {
        prefs("AutoDelete", 1);
        Rows.task(2, Rows.day(-1), "Call", "checklist", "", "0", "0");
        Rows.task(3, Rows.day(-1), "Tidy", "checklist", "", "0", "100");
        Robolectric.buildActivity(Dashboard.class).setup();
        assertEquals(Collections.singletonList("Call"), Rows.today(2, "title"));
        // Tidy was at 100, so AutoDelete leaves it behind and tab 3 has nothing for today.
        assertEquals(Collections.emptyList(), Rows.today(3, "title"));
    }

    @Test
    public void storedNightModeIsAppliedAtStartAndOnRestart() {
        prefs("NightModeInt", AppCompatDelegate.MODE_NIGHT_NO);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        prefs("NightModeInt", 0);
        // Restart is the path an activity takes when it comes back to the front. A stored 0 read
        // there yields MODE_NIGHT_YES, so the value is read again on restart and not only at
        // creation.
        home.pause().stop().restart().start().resume();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        ActivityController<Dashboard> dash = Robolectric.buildActivity(Dashboard.class).setup();
        prefs("NightModeInt", AppCompatDelegate.MODE_NIGHT_NO);
        // The Dashboard reads the stored value on restart the same way HomeActivity does.
        dash.pause().stop().restart().start().resume();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
