/*
 * Seeds the task tables with dated rows through Rows, opens the Dashboard and follows a bottom-bar
 * button to a statistics page, then checks what that page lists and what the pages it starts show.
 * Each next page is built from the intent the previous one started, read from Robolectric's
 * shadow, so the path follows the app's own navigation. Rows are read by building each adapter
 * view directly. The history test also edits a row in the info screen, then checks the database
 * and the list after the history page runs through its lifecycle again.
 */
package com.selmelin.dailyplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Recurring streaks with their calendar, and the history of a chosen day. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartIfNeeded.class)
public class RecurAndHistoryTest {

    /** The page of the Dashboard's bottom bar child, opened from the app's start. */
    private static Intent fromBottomBar(int child) {
        // Each call opens a new Dashboard; child is the index inside the R.id.space bar, where 3
        // leads to the recurring streaks and 4 to the day statistics in the tests below.
        Dashboard dash = DashboardTest.open().get();
        ((ViewGroup) dash.findViewById(R.id.space)).getChildAt(child).performClick();
        // The click only records the start, and the caller builds the next page from this intent.
        return shadowOf(dash).getNextStartedActivity();
    }

    /**
     * Reads the TextView with id view from every row the list's adapter offers, in adapter order;
     * getView with no recycled view builds a fresh row each time, so rows count even when the list
     * has no layout size.
     */
    private static List<String> texts(Activity activity, int list, int view) {
        ListView listView = activity.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            texts.add(((TextView) listView.getAdapter().getView(i, null, listView).findViewById(view)).getText().toString());
        }
        return texts;
    }

    /**
     * A fresh view of one row, used to click its children.
     */
    private static View row(Activity activity, int list, int position) {
        ListView listView = activity.findViewById(list);
        return listView.getAdapter().getView(position, null, listView);
    }

    /**
     * Turns the day's stored text back into a Date with the same pattern and default locale that
     * Rows.day used, then asks the calendar for that day's events; any event counts as a mark.
     */
    private static boolean marked(CompactCalendarView calendar, int day) throws Exception {
        return !calendar.getEvents(new SimpleDateFormat("dd-MMM-yyyy").parse(Rows.day(day))).isEmpty();
    }

    @Test
    public void streaksCountConsecutiveFullDaysBeforeTodayAndTheCalendarMarksThem() throws Exception {
        // a day stored under another language's month names gets no mark
        Rows.task(1, "10-Dez.-2026", "Run", "checklist", "", "0", "100");
        // yesterday's tasks become today's at the first start of the day
        String[][] days = {{"Run", "100", "100", "80", "100"}, {"Read", "50", "100", "100", null}, {"Walk", "100", null, "100", null}};
        // Index back holds the percent for day -back, and null means no row that day. Run has 100,
        // 100, 80, so its streak is 2, stopped by the 80 on day -3; Read starts at 50, so 0; Walk
        // has 100 and then a gap on day -2, so 1.
        for (String[] task : days) {
            for (int back = 1; back < task.length; back++) {
                if (task[back] != null) Rows.task(1, Rows.day(-back), task[0], "checklist", "", "0", task[back]);
            }
        }
        RecurStatsPage page = Robolectric.buildActivity(RecurStatsPage.class, fromBottomBar(3)).setup().get();
        // Each title appears once even though it has rows on several days, in the order the titles
        // were first seeded.
        assertEquals(java.util.Arrays.asList("Run", "Read", "Walk"), texts(page, R.id.recur_list, R.id.recur_task_title));
        assertEquals(java.util.Arrays.asList("2", "0", "1"), texts(page, R.id.recur_list, R.id.recur_days_chain));

        // Tapping the title view, not the whole row, opens that task's calendar.
        row(page, R.id.recur_list, 0).findViewById(R.id.recur_task_title).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(RecurStatsCalendarPage.class.getName(), intent.getComponent().getClassName());
        RecurStatsCalendarPage calendarPage = Robolectric.buildActivity(RecurStatsCalendarPage.class, intent).setup().get();
        assertEquals("Run", ((TextView) calendarPage.findViewById(R.id.recurcalendarname)).getText().toString());
        CompactCalendarView calendar = calendarPage.findViewById(R.id.compactcalendar_view);
        // Only days -1 and -2 are marked: day -3 reached only 80, and today is not marked either.
        assertTrue(marked(calendar, -1));
        assertTrue(marked(calendar, -2));
        assertFalse(marked(calendar, -3));
        assertFalse(marked(calendar, 0));
    }

    @Test
    public void historyListsEveryTabOfTheChosenDayAndEditsItsRows() throws Exception {
        // Day -2 gets one row in each tab (a timer, a checklist and a normal task); the row on day
        // -3 must stay out of that day's history.
        Rows.task(1, Rows.day(-2), "Run", "timer", "20:00", "00:10:00", "50");
        Rows.task(2, Rows.day(-2), "Call", "checklist", "", "0", "0");
        Rows.task(3, Rows.day(-2), "Shop", "normal", "4", "2", "50");
        Rows.task(3, Rows.day(-3), "Older", "normal", "4", "4", "100");
        StatsPage stats = Robolectric.buildActivity(StatsPage.class, fromBottomBar(4)).setup().get();
        CompactCalendarView calendar = stats.findViewById(R.id.compactcalendar_view);
        // The calendar takes taps as touch events, so the listener the page set is read from the
        // calendar's private controller, and a day is chosen by calling it directly.
        CompactCalendarView.CompactCalendarViewListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(calendar, "compactCalendarController"), "listener");
        listener.onDayClick(new SimpleDateFormat("dd-MMM-yyyy").parse(Rows.day(-2)));
        Intent intent = shadowOf(stats).getNextStartedActivity();
        // The chosen day is passed on as text in the stored pattern.
        assertEquals(Rows.day(-2), intent.getStringExtra("date"));

        // The controller is kept so the page can be taken through its lifecycle again after the
        // edit.
        ActivityController<historical> controller = Robolectric.buildActivity(historical.class, intent).setup();
        historical history = controller.get();
        assertEquals(Rows.day(-2), ((TextView) history.findViewById(R.id.historical_date)).getText().toString());
        // Rows come tab by tab, 1 to 3, with one row per tab here.
        assertEquals(java.util.Arrays.asList("Run", "Call", "Shop"), texts(history, R.id.historical_list, R.id.historical_task_title));
        assertEquals(java.util.Arrays.asList("50%", "0%", "50%"), texts(history, R.id.historical_list, R.id.historical_percent_complete));

        // Row 1 is the checklist Call from tab 2.
        row(history, R.id.historical_list, 1).findViewById(R.id.historical_task_title).performClick();
        PopDialogLayout2_info info = Robolectric.buildActivity(PopDialogLayout2_info.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        EditText name = info.findViewById(R.id.edit_text2_info);
        // In the info screen opened from history, the name field is disabled and the checklist
        // choice group is shown.
        assertFalse(name.isEnabled());
        assertEquals(View.VISIBLE, info.findViewById(R.id.radiogroup_checkbox).getVisibility());
        // Choosing complete and saving writes 100 to the tab 2 row dated day -2 and closes the
        // screen.
        info.findViewById(R.id.complete).performClick();
        info.findViewById(R.id.edit_button2_info).performClick();
        assertTrue(info.isFinishing());
        assertEquals(Collections.singletonList("100"), Rows.column(Rows.tab(2), "tasks_tab_jj_2", "percent", "date=?", Rows.day(-2)));
        // Restarting the page, as returning from the info screen does, must bring the new 100%
        // into its list.
        controller.pause().stop().restart().start().resume();
        assertEquals("100%", texts(history, R.id.historical_list, R.id.historical_percent_complete).get(1));

        // a timer of that day opens with its minutes, and its name stays fixed
        row(history, R.id.historical_list, 0).findViewById(R.id.historical_task_title).performClick();
        info = Robolectric.buildActivity(PopDialogLayout2_info.class, shadowOf(history).getNextStartedActivity()).setup().get();
        // The stored chrono 00:10:00 shows as 10 minutes, and a timer row has no checklist
        // choices.
        assertEquals("10", ((EditText) info.findViewById(R.id.edit_chrono_info)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.radiogroup_checkbox).getVisibility());
        assertFalse(((EditText) info.findViewById(R.id.edit_text2_info)).isEnabled());
    }
}
