/*
 * Drives the task tabs of a real Dashboard. Each test adds tasks through the new-task screen
 * reached from a tab's floating button, then acts on the tab's list rows and checks the saved rows
 * with Rows. Screens started from the Dashboard are built by hand from the intent it recorded, and
 * the Dashboard is paused and resumed around them, as when a screen covers it. Timers advance by
 * moving the main looper's clock, and delete confirmations are reached through Robolectric's
 * latest alert dialog. Tab numbers 1 to 3 index FRAGMENTS and LISTS.
 */
package com.selmelin.dailyplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartIfNeeded.class)
public class TasksTest {

    /**
     * Index 0 is unused, so a tab number indexes both arrays directly.
     */
    private static final Class<?>[] FRAGMENTS = {null, fragment_tab1.class, fragment_tab2.class, fragment_tab3.class};
    private static final int[] LISTS = {0, R.id.list, R.id.list2, R.id.list3};

    /**
     * The controller is kept for pause and resume; dash is the activity it holds.
     */
    private ActivityController<Dashboard> dashboard;
    private Dashboard dash;

    @Before
    public void openDashboard() {
        dashboard = DashboardTest.open();
        dash = dashboard.get();
        // Robolectric tells no view that its window shows; Android does, and the chronometer
        // ticks only then.
        dash.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    /**
     * Finds the tab's fragment among those attached by its exact class, and fails the test when it
     * isn't attached.
     */
    private View tabView(int tab) {
        for (Fragment fragment : dash.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == FRAGMENTS[tab]) return fragment.getView();
        }
        throw new AssertionError("no fragment for tab " + tab);
    }

    /** The floating button of the tab, then the new-task screen filled in and submitted. */
    private PopDialogLayout2 add(int tab, int type, String name, String target) {
        // The floating button has the same id in every tab; the intent tells the new screen which
        // tab it is for, as frag1 to frag3.
        tabView(tab).findViewById(R.id.fab_tab1).performClick();
        Intent intent = shadowOf(dash).getNextStartedActivity();
        assertEquals("frag" + tab, intent.getStringExtra("fragname"));
        // Paused while the new-task screen is open and resumed after, so the Dashboard goes
        // through onResume as it does when that screen closes.
        dashboard.pause();
        PopDialogLayout2 pop = Robolectric.buildActivity(PopDialogLayout2.class, intent).setup().get();
        ((EditText) pop.findViewById(R.id.edit_text2)).setText(name);
        // type is the id of the radio button for checklist, normal or timer.
        pop.findViewById(type).performClick();
        ((EditText) pop.findViewById(R.id.edit_target2)).setText(target);
        ((EditText) pop.findViewById(R.id.edit_unit2)).setText("pages");
        pop.findViewById(R.id.edit_button2).performClick();
        dashboard.resume();
        // Returned even when the save is refused, so callers can check isFinishing and the field
        // errors.
        return pop;
    }

    private View row(int tab, int position) {
        ListView list = tabView(tab).findViewById(LISTS[tab]);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Null when the field has no error set.
     */
    private static String error(PopDialogLayout2 pop, int id) {
        CharSequence error = ((EditText) pop.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void addsEachTypeToEachTabAndListsItToday() {
        for (int tab = 1; tab <= 3; tab++) {
            assertTrue(add(tab, R.id.checklist, "Water " + tab, "").isFinishing());
            assertTrue(add(tab, R.id.normal, "Read " + tab, "60").isFinishing());
            assertTrue(add(tab, R.id.timer, "Run " + tab, "75").isFinishing());
            assertEquals(Arrays.asList("checklist", "normal", "timer"), Rows.today(tab, "type"));
            // A timer's target is minutes shown as hh:mm:ss, so 75 becomes 01:15:00; a checklist
            // keeps an empty target.
            assertEquals(Arrays.asList("", "60", "01:15:00"), Rows.today(tab, "target"));
            // each row counts on from the last one; a timer keeps its minutes and starts at 00:00
            assertEquals(Arrays.asList("1", "2", "3"), Rows.today(tab, "ctr"));
            // The unit typed is pages for all three, but a timer stores minutes.
            assertEquals(Arrays.asList("pages", "pages", "minutes"), Rows.today(tab, "unit"));
            assertEquals(Arrays.asList("0", "0", "00:00"), Rows.today(tab, "chrono"));
            assertEquals(3, ((ListView) tabView(tab).findViewById(LISTS[tab])).getAdapter().getCount());
            // New rows go to the end of the list.
            assertEquals("Run " + tab, ((TextView) row(tab, 2).findViewById(R.id.task_title)).getText().toString());
        }
    }

    @Test
    public void invalidTasksShowTheirMessageAndSaveNothing() {
        String name = "Please enter valid Name with < 80 characters";
        // A name of spaces only is refused like an empty one, and 81 characters is one past the
        // limit.
        assertEquals(name, error(add(2, R.id.checklist, "  ", ""), R.id.edit_text2));
        assertEquals(name, error(add(2, R.id.checklist, String.join("", Collections.nCopies(81, "a")), ""), R.id.edit_text2));
        // With both fields wrong, one tap shows both errors.
        PopDialogLayout2 both = add(2, R.id.normal, "", "ten");
        assertEquals(name, error(both, R.id.edit_text2));
        assertEquals("Please enter Numeric/Integer value", error(both, R.id.edit_target2));
        // A normal target allows up to 5000 and a timer up to 720 minutes; 0 minutes is refused
        // too, though its message is not checked here.
        assertEquals("Please enter No. between 1 & 5000", error(add(2, R.id.normal, "Read", "5001"), R.id.edit_target2));
        assertEquals("Please enter No. between 1 & 720", error(add(3, R.id.timer, "Run", "721"), R.id.edit_target2));
        assertFalse(add(3, R.id.timer, "Run", "0").isFinishing());
        // None of the refused adds left a row.
        assertEquals(Collections.emptyList(), Rows.today(2, "title"));
        assertEquals(Collections.emptyList(), Rows.today(3, "title"));

        // a name already used today is refused in tab 1 only
        add(1, R.id.checklist, "Water", "");
        PopDialogLayout2 again = add(1, R.id.checklist, "Water", "");
        assertEquals("Task Name already exists", error(again, R.id.edit_text2));
        assertFalse(again.isFinishing());
        assertTrue(add(2, R.id.checklist, "Water", "").isFinishing());
        assertEquals(Collections.singletonList("Water"), Rows.today(1, "title"));
    }

    @Test
    public void checklistBoxTogglesBetween100And0() {
        for (int tab = 1; tab <= 3; tab++) {
            add(tab, R.id.checklist, "Water", "");
            // On a checklist row the start button acts as the box.
            row(tab, 0).findViewById(R.id.start_timer_id).performClick();
            assertEquals(Collections.singletonList("100"), Rows.today(tab, "percent"));
            assertEquals("100%", ((TextView) row(tab, 0).findViewById(R.id.percent_complete)).getText().toString());
            // renaming it in its info screen keeps it done
            row(tab, 0).findViewById(R.id.task_title).performClick();
            PopDialogLayout2_info info = Robolectric.buildActivity(PopDialogLayout2_info.class,
                    shadowOf(dash).getNextStartedActivity()).setup().get();
            ((EditText) info.findViewById(R.id.edit_text2_info)).setText("Drink water");
            info.findViewById(R.id.edit_button2_info).performClick();
            assertEquals(Collections.singletonList("100"), Rows.today(tab, "percent"));
            // Refreshes the Dashboard after the info screen before tapping the box again; the
            // second tap turns 100 back to 0.
            dashboard.pause().resume();
            row(tab, 0).findViewById(R.id.start_timer_id).performClick();
            assertEquals(Collections.singletonList("0"), Rows.today(tab, "percent"));
        }
    }

    @Test
    public void timerPlaysPausesAndStopAddsTheTimeToItsRow() {
        // These Dashboard views show the running task, whichever tab started it.
        TextView name = dash.findViewById(R.id.main_task_name);
        TextView running = dash.findViewById(R.id.main_task_chrono_running_bool);
        ImageView playPause = dash.findViewById(R.id.main_start_chrono);
        for (int tab = 1; tab <= 3; tab++) {
            add(tab, R.id.timer, "Run", "1");
            row(tab, 0).findViewById(R.id.start_timer_id).performClick();
            assertEquals("Run", name.getText().toString());
            assertEquals("yes", running.getText().toString());
            // While the timer runs, the button shows the pause icon.
            assertEquals(R.drawable.ic_outline_pause_circle_outline_24, shadowOf(playPause.getDrawable()).getCreatedFromResId());
            // Trace for tabs 1 and 2: 20 s running, 600 s paused that do not count, then 10.5 s,
            // 30.5 s in all, saved as 00:00:30; tab 3 runs 70.5 s after the pause, 90.5 s in all,
            // saved as 00:01:30.
            idle(20);
            playPause.performClick();
            assertEquals("", running.getText().toString());
            idle(600);
            playPause.performClick();
            assertEquals("yes", running.getText().toString());
            idle(tab == 3 ? 70.5 : 10.5);
            dash.findViewById(R.id.main_stop_chrono).performClick();
            // 30 s of a 1 minute target is 50%; 90 s is capped at 100%
            assertEquals(Collections.singletonList(tab == 3 ? "00:01:30" : "00:00:30"), Rows.today(tab, "chrono"));
            assertEquals(Collections.singletonList(tab == 3 ? "100" : "50"), Rows.today(tab, "percent"));
            // After stop, the stopped flag reads yes.
            assertEquals("yes", ((TextView) dash.findViewById(R.id.main_task_stopped_or_not_bool)).getText().toString());
        }
    }

    /**
     * Moves the main looper's clock forward and runs every task due in that span, which is what
     * makes the chronometer tick; fractions are cut to whole milliseconds.
     */
    private static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    @Test
    public void normalTaskInfoSetsDoneFromTheSliderAndRenamesTab1OnEveryDay() {
        // An older Read row on day -3 of tab 1; adding Read today is still allowed because only
        // today's names are checked.
        Rows.task(1, Rows.day(-3), "Read", "normal", "60", "0", "100");
        add(1, R.id.normal, "Read", "60");
        row(1, 0).findViewById(R.id.task_title).performClick();
        Intent intent = shadowOf(dash).getNextStartedActivity();
        assertEquals(PopDialogLayout2_info.class.getName(), intent.getComponent().getClassName());
        PopDialogLayout2_info info = Robolectric.buildActivity(PopDialogLayout2_info.class, intent).setup().get();
        ((SeekBar) info.findViewById(R.id.edit_chrono_slider)).setProgress(50);
        assertEquals("30", ((EditText) info.findViewById(R.id.edit_chrono_info)).getText().toString());
        ((EditText) info.findViewById(R.id.edit_text2_info)).setText("Study");
        ((EditText) info.findViewById(R.id.edit_unit2_info)).setText("chapters");
        info.findViewById(R.id.edit_button2_info).performClick();
        assertTrue(info.isFinishing());
        // The saved percent is done over target, so 30 of 60 gives 50.
        assertEquals(Arrays.asList("30", "60", "chapters", "50"), Arrays.asList(Rows.today(1, "chrono").get(0),
                Rows.today(1, "target").get(0), Rows.today(1, "unit").get(0), Rows.today(1, "percent").get(0)));
        // With no selection, every row of tab 1 comes back oldest first, showing the rename
        // reached the day -3 row as well.
        assertEquals(Arrays.asList("Study", "Study"), Rows.column(Rows.tab(1), "tasks_tab_jj_1", "title", null));
    }

    @Test
    public void infoValidationKeepsTheRowAsItWas() {
        add(2, R.id.normal, "Read", "60");
        row(2, 0).findViewById(R.id.task_title).performClick();
        PopDialogLayout2_info info = Robolectric.buildActivity(PopDialogLayout2_info.class,
                shadowOf(dash).getNextStartedActivity()).setup().get();
        // 0 is below the target range and 5001 above the done range, and each field shows its own
        // message.
        EditText target = info.findViewById(R.id.edit_target2_info);
        EditText done = info.findViewById(R.id.edit_chrono_info);
        target.setText("0");
        done.setText("5001");
        info.findViewById(R.id.edit_button2_info).performClick();
        assertEquals("Please enter No. between 1 & 5000", target.getError().toString());
        assertEquals("Please enter no. between 1 & 5000", done.getError().toString());
        target.setText("x");
        ((SeekBar) info.findViewById(R.id.edit_chrono_slider)).setProgress(20);
        assertEquals("5001", done.getText().toString());
        info.findViewById(R.id.edit_button2_info).performClick();
        assertEquals("Please enter Numeric/Integer value", target.getError().toString());
        // The screen stays open, and the stored target keeps 60.
        assertFalse(info.isFinishing());
        assertEquals(Collections.singletonList("60"), Rows.today(2, "target"));
    }

    @Test
    public void deleteAsksFirst() {
        for (int tab = 1; tab <= 3; tab++) {
            add(tab, R.id.checklist, "Water", "");
            row(tab, 0).findViewById(R.id.task_delete).performClick();
            // The delete button asks in an AlertDialog, and the negative button keeps the row.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertEquals(1, Rows.today(tab, "title").size());
            row(tab, 0).findViewById(R.id.task_delete).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Lets the main looper run its pending work before the table is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.emptyList(), Rows.today(tab, "title"));
        }
    }
}
