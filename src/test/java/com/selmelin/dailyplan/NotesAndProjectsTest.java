/*
 * Walks the long-term notes page and the project pages the way a user does, starting from the
 * Dashboard's bottom bar and following each started intent into the next activity. The helpers
 * hide the plumbing: follow builds the activity an intent names, row makes a list row through the
 * adapter so its buttons can be clicked, and confirm presses the positive button of the latest
 * dialog. rows reads a column through the helper chosen by the table name's last character. back
 * replays the lifecycle a page goes through when a screen it opened closes, which the checks on
 * list counts rely on. Validation is checked through each field's error text, and saved state
 * through the tables.
 */
package com.selmelin.dailyplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmelin.dailyplan.db.TaskHelper;
import com.selmelin.dailyplan.db.TaskHelper_zProject;
import com.selmelin.dailyplan.db.TaskHelper_zProject_item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Long-term notes, scheduling for today, projects and their items. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartIfNeeded.class)
public class NotesAndProjectsTest {

    /** The page that the Dashboard's bottom bar item opens. */
    private static <T extends Activity> ActivityController<T> fromBottomBar(int child, Class<T> page) {
        // Each page is reached through the Dashboard, so it is built from the intent the app
        // itself creates.
        Dashboard dash = DashboardTest.open().get();
        ((ViewGroup) dash.findViewById(R.id.space)).getChildAt(child).performClick();
        Intent intent = shadowOf(dash).getNextStartedActivity();
        // Checking the component first means a wrong page fails here, not later on a missing view.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static View row(Activity activity, int list, int position) {
        ListView view = activity.findViewById(list);
        // With a null convertView the adapter makes a new row for that position, whose child views
        // can be clicked directly.
        return view.getAdapter().getView(position, null, view);
    }

    private static int count(Activity activity, int list) {
        return ((ListView) activity.findViewById(list)).getAdapter().getCount();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the test reads tables or
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into "null", so an absent error fails the
        // comparison with a readable message instead of throwing.
        return String.valueOf(((TextView) activity.findViewById(id)).getError());
    }

    private static List<String> rows(String table, String column, String selection, String... args) {
        // Names ending in 0 use TaskHelper, names ending in 5 use TaskHelper_zProject, and any
        // other name uses TaskHelper_zProject_item.
        if (table.endsWith("0")) return Rows.column(new TaskHelper(RuntimeEnvironment.getApplication()), table, column, selection, args);
        if (table.endsWith("5")) return Rows.column(new TaskHelper_zProject(RuntimeEnvironment.getApplication()), table, column, selection, args);
        return Rows.column(new TaskHelper_zProject_item(RuntimeEnvironment.getApplication()), table, column, selection, args);
    }

    @Test
    public void longTermListAddsOpensInTheNotepadAndDeletes() {
        TaskListLongTerm list = fromBottomBar(0, TaskListLongTerm.class).get();
        for (String title : new String[]{"Ideas", "Books"}) {
            list.findViewById(R.id.fab_tab1).performClick();
            // Idling lets the dialog shown by the button exist before getLatestAlertDialog is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.long_term_edit_text)).setText(title);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, count(list, R.id.todo_long_long_term));

        row(list, R.id.todo_long_long_term, 0).findViewById(R.id.long_term_task_title).performClick();
        notepad note = follow(list, notepad.class);
        assertEquals("Ideas", ((TextView) note.findViewById(R.id.notename)).getText().toString());
        type(note, R.id.note_text, "plant a tree");
        note.findViewById(R.id.edit_button2_save_note).performClick();
        // Only the first entry has text so far, so the second row's note column is still null.
        assertEquals(Arrays.asList("plant a tree", null), rows("tasks_tab_jj_0", "note", null));

        // leaving the notepad saves too
        row(list, R.id.todo_long_long_term, 1).findViewById(R.id.long_term_task_title).performClick();
        note = follow(list, notepad.class);
        type(note, R.id.note_text, "read more");
        // Leaving with back stores the typed text without the save button being pressed.
        note.onBackPressed();
        assertEquals(Arrays.asList("plant a tree", "read more"), rows("tasks_tab_jj_0", "note", null));

        row(list, R.id.todo_long_long_term, 0).findViewById(R.id.long_term_task_delete).performClick();
        confirm();
        // Deleting row 0 removes Ideas, leaving Books as the only title and one row in the list.
        assertEquals(Collections.singletonList("Books"), rows("tasks_tab_jj_0", "title", null));
        assertEquals(1, count(list, R.id.todo_long_long_term));
    }

    @Test
    public void aLongTermTitleIsScheduledForTodayOnceItHasACategory() {
        TaskListLongTerm list = fromBottomBar(0, TaskListLongTerm.class).get();
        // Earlier rows with ctr 7 and 4 give the scheduled tasks a counter to continue from in
        // tabs 1 and 2.
        Rows.insert(Rows.tab(1), "tasks_tab_jj_1", "ctr", "7", "title", "Run", "date", Rows.day(-1));
        Rows.insert(Rows.tab(2), "tasks_tab_jj_2", "ctr", "4", "title", "Call", "date", Rows.day(-1));
        list.applyTexts("Write letter", "", "", "");
        // After applyTexts, row 0 carries "Write letter", and its add button passes that title to
        // the scheduling screen.
        row(list, R.id.todo_long_long_term, 0).findViewById(R.id.long_term_task_add).performClick();
        PopDialogLayout2_future future = follow(list, PopDialogLayout2_future.class);
        assertEquals("Write letter", ((EditText) future.findViewById(R.id.edit_text2)).getText().toString());
        future.findViewById(R.id.normal).performClick();
        type(future, R.id.edit_target2, "3");
        type(future, R.id.edit_unit2, "pages");
        future.findViewById(R.id.edit_button2).performClick();
        // Without a category, the save stops with an error on frag3 and the screen stays open.
        assertEquals("Please select Task Category", error(future, R.id.frag3));
        assertFalse(future.isFinishing());
        future.findViewById(R.id.frag2).performClick();
        future.findViewById(R.id.edit_button2).performClick();
        assertTrue(future.isFinishing());
        assertEquals(Collections.singletonList("Write letter"), Rows.today(2, "title"));
        assertEquals(Collections.singletonList("normal"), Rows.today(2, "type"));
        assertEquals(Collections.singletonList("3"), Rows.today(2, "target"));
        // ctr continues from tab 2's last row: 4 + 1 = 5.
        assertEquals(Collections.singletonList("5"), Rows.today(2, "ctr"));

        // a timer keeps its minutes, starts at 00:00 and counts on from the table's last row
        row(list, R.id.todo_long_long_term, 0).findViewById(R.id.long_term_task_add).performClick();
        future = follow(list, PopDialogLayout2_future.class);
        future.findViewById(R.id.timer).performClick();
        type(future, R.id.edit_target2, "30");
        future.findViewById(R.id.frag1).performClick();
        future.findViewById(R.id.edit_button2).performClick();
        // A target of 30 is stored as "30:00" with unit minutes and chrono starts at 00:00. ctr is
        // tab 1's 7 + 1 = 8.
        assertEquals(Arrays.asList("30:00", "minutes", "00:00", "8"), Arrays.asList(Rows.today(1, "target").get(0),
                Rows.today(1, "unit").get(0), Rows.today(1, "chrono").get(0), Rows.today(1, "ctr").get(0)));
    }

    /** The page opens a screen and comes back to the front when it closes. */
    private static void back(ActivityController<?> page) {
        // Pause through resume is what the page goes through when a screen it opened closes, so
        // whatever the page reloads on return is in place before the checks.
        page.pause().stop().restart().start().resume();
    }

    private static project_PopDialogLayout2 addProject(ActivityController<project_main_page> page, String name) {
        page.get().findViewById(R.id.fab_tab_project).performClick();
        project_PopDialogLayout2 add = follow(page.get(), project_PopDialogLayout2.class);
        type(add, R.id.edit_text2, name);
        add.findViewById(R.id.edit_button2).performClick();
        back(page);
        // The add screen is returned so callers can check whether it finished or which error it
        // shows.
        return add;
    }

    @Test
    public void projectsAreAddedOnceADayListedWithTheirAverageAndDeletedWithTheirItems() {
        ActivityController<project_main_page> controller = fromBottomBar(1, project_main_page.class);
        project_main_page page = controller.get();
        assertTrue(addProject(controller, "Garden").isFinishing());
        project_PopDialogLayout2 twice = addProject(controller, "Garden");
        // A second project with the same name is refused with an error on the name field.
        assertEquals("Task Name already exists", error(twice, R.id.edit_text2));
        assertEquals("Please enter valid Name with < 80 characters", error(addProject(controller, " "), R.id.edit_text2));
        // A name of one space and a name of 81 characters both get the length error.
        assertEquals("Please enter valid Name with < 80 characters",
                error(addProject(controller, String.join("", Collections.nCopies(81, "g"))), R.id.edit_text2));
        assertTrue(addProject(controller, "House").isFinishing());
        // Only the two accepted projects were stored, in the order they were added.
        assertEquals(Arrays.asList("Garden", "House"), rows("tasks_tab_jj_5", "title", null));

        String garden = rows("tasks_tab_jj_5", "id", "title=?", "Garden").get(0);
        for (String percent : new String[]{"100", "0", "0"}) {
            // Three checklist items for Garden at 100, 0 and 0 give the average checked below.
            Rows.insert(new TaskHelper_zProject_item(page), "tasks_tab_jj_6", "pid", garden, "title", "Dig " + percent,
                    "type", "checklist", "percent", percent);
        }
        back(controller);
        assertEquals(2, count(page, R.id.todo_project_list));
        // 100, 0 and 0 average to 33 (integer division)
        assertEquals("33%", ((TextView) row(page, R.id.todo_project_list, 0).findViewById(R.id.percent_task_percent)).getText().toString());
        // House has no items and shows 0%.
        assertEquals("0%", ((TextView) row(page, R.id.todo_project_list, 1).findViewById(R.id.percent_task_percent)).getText().toString());

        row(page, R.id.todo_project_list, 0).findViewById(R.id.project_task_title).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(project_main_page_item.class.getName(), open.getComponent().getClassName());
        // The item page receives the project's id as the string extra "id".
        assertEquals(garden, open.getStringExtra("id"));
        row(page, R.id.todo_project_list, 0).findViewById(R.id.project_task_add).performClick();
        // Scheduling from a project hands its title to the scheduling screen as taskname.
        assertEquals("Garden", follow(page, PopDialogLayout2_future.class).taskname);

        row(page, R.id.todo_project_list, 0).findViewById(R.id.project_task_delete).performClick();
        confirm();
        assertEquals(Collections.singletonList("House"), rows("tasks_tab_jj_5", "title", null));
        // Deleting a project also removes its items from the item table.
        assertEquals(Collections.emptyList(), rows("tasks_tab_jj_6", "title", null));
        assertEquals(1, count(page, R.id.todo_project_list));
    }

    private static project_item_PopDialogLayout2 addItem(ActivityController<project_main_page_item> page, int type, String name, String target, String unit) {
        page.get().findViewById(R.id.fab_tab_project).performClick();
        project_item_PopDialogLayout2 add = follow(page.get(), project_item_PopDialogLayout2.class);
        type(add, R.id.edit_text2, name);
        // The description is typed with spaces around it. The stored "by hand" checked later shows
        // it is trimmed.
        type(add, R.id.edit_text2_descr, "  by hand ");
        add.findViewById(type).performClick();
        type(add, R.id.edit_target2, target);
        type(add, R.id.edit_unit2, unit);
        add.findViewById(R.id.edit_button2).performClick();
        back(page);
        return add;
    }

    private static ActivityController<project_main_page_item> garden() {
        ActivityController<project_main_page> page = fromBottomBar(1, project_main_page.class);
        addProject(page, "Garden");
        row(page.get(), R.id.todo_project_list, 0).findViewById(R.id.project_task_title).performClick();
        Intent intent = shadowOf(page.get()).getNextStartedActivity();
        // The item page is built from the intent the project title's click started.
        return Robolectric.buildActivity(project_main_page_item.class, intent).setup();
    }

    @Test
    public void projectItemsAreAddedToggledEditedDeletedAndTheProjectRenamed() {
        ActivityController<project_main_page_item> controller = garden();
        project_main_page_item items = controller.get();
        assertEquals("Garden", ((TextView) items.findViewById(R.id.title_bar_project)).getText().toString());

        assertTrue(addItem(controller, R.id.checklist, "Buy seeds", "", "").isFinishing());
        project_item_PopDialogLayout2 bad = addItem(controller, R.id.normal, "Plant", "5001", "");
        // A target of 5001 and an empty unit fail at the same time, each with the error on its own
        // field.
        assertEquals("Please enter unit for Task", error(bad, R.id.edit_unit2));
        assertEquals("Please enter No. between 1 & 5000", error(bad, R.id.edit_target2));
        assertEquals("Task Name already exists", error(addItem(controller, R.id.checklist, "Buy seeds", "", ""), R.id.edit_text2));
        assertTrue(addItem(controller, R.id.normal, "Plant", "20", "rows").isFinishing());
        String pid = items.parentid;
        // Both items carry the project's pid and the trimmed description.
        assertEquals(Arrays.asList("by hand", "by hand"), rows("tasks_tab_jj_6", "descr", "pid=?", pid));
        assertEquals(2, count(items, R.id.todo_project_list));

        // checklist toggle
        row(items, R.id.todo_project_list, 0).findViewById(R.id.start_timer_id).performClick();
        // Toggling an unfinished checklist item sets its percent to 100.
        assertEquals("100", rows("tasks_tab_jj_6", "percent", "title=?", "Buy seeds").get(0));
        // editing it in its info screen keeps it done
        row(items, R.id.todo_project_list, 0).findViewById(R.id.task_title).performClick();
        PopDialogLayout2_info_project_item info = follow(items, PopDialogLayout2_info_project_item.class);
        type(info, R.id.edit_text_descr, "early");
        info.findViewById(R.id.edit_button2_info).performClick();
        back(controller);
        // Saving from the info screen keeps the item at 100, and a second toggle brings it back to
        // 0.
        assertEquals("100", rows("tasks_tab_jj_6", "percent", "title=?", "Buy seeds").get(0));
        row(items, R.id.todo_project_list, 0).findViewById(R.id.start_timer_id).performClick();
        assertEquals("0", rows("tasks_tab_jj_6", "percent", "title=?", "Buy seeds").get(0));

        // normal item edit
        row(items, R.id.todo_project_list, 1).findViewById(R.id.start_timer_id).performClick();
        PopDialogLayout2_info_project_item edit = follow(items, PopDialogLayout2_info_project_item.class);
        ((SeekBar) edit.findViewById(R.id.edit_chrono_slider)).setProgress(50);
        // The slider at 50 with a target of 20 gives chrono 10, half of the target.
        assertEquals("10", ((EditText) edit.findViewById(R.id.edit_chrono_info)).getText().toString());
        type(edit, R.id.edit_text_descr, "with care");
        edit.findViewById(R.id.edit_button2_info).performClick();
        assertTrue(edit.isFinishing());
        // The save stores the slider as percent 50, chrono 10 and the new description.
        assertEquals(Arrays.asList("50", "10", "with care"), Arrays.asList(rows("tasks_tab_jj_6", "percent", "title=?", "Plant").get(0),
                rows("tasks_tab_jj_6", "chrono", "title=?", "Plant").get(0), rows("tasks_tab_jj_6", "descr", "title=?", "Plant").get(0)));

        // an item is scheduled for today like a project
        row(items, R.id.todo_project_list, 1).findViewById(R.id.project_item_task_add).performClick();
        assertEquals("Plant", follow(items, PopDialogLayout2_future.class).taskname);

        row(items, R.id.todo_project_list, 0).findViewById(R.id.task_delete).performClick();
        confirm();
        // Deleting Buy seeds leaves Plant as the project's only item.
        assertEquals(Collections.singletonList("Plant"), rows("tasks_tab_jj_6", "title", "pid=?", pid));

        type(items, R.id.title_bar_project, "Allotment");
        // The title bar text is editable, and this button saves it as the project's new title.
        items.findViewById(R.id.long_task_button_project).performClick();
        assertEquals(Collections.singletonList("Allotment"), rows("tasks_tab_jj_5", "title", null));
    }

    @Test
    public void projectItemEditChecksItsFields() {
        ActivityController<project_main_page_item> controller = garden();
        project_main_page_item items = controller.get();
        addItem(controller, R.id.normal, "Plant", "20", "rows");
        row(items, R.id.todo_project_list, 0).findViewById(R.id.task_title).performClick();
        PopDialogLayout2_info_project_item edit = follow(items, PopDialogLayout2_info_project_item.class);
        type(edit, R.id.edit_text2_info, "");
        type(edit, R.id.edit_target2_info, "");
        ((SeekBar) edit.findViewById(R.id.edit_chrono_slider)).setProgress(30);
        // With the target cleared, the slider at 30 gives chrono 0.
        assertEquals("0", ((EditText) edit.findViewById(R.id.edit_chrono_info)).getText().toString());
        type(edit, R.id.edit_target2_info, "0");
        type(edit, R.id.edit_chrono_info, "-1");
        // An empty name, a target of 0 and a chrono of -1 all fail. The screen stays open and the
        // stored title is unchanged.
        edit.findViewById(R.id.edit_button2_info).performClick();
        assertEquals("Please enter valid Name with < 80 characters", error(edit, R.id.edit_text2_info));
        assertEquals("Please enter No. between 1 & 5000", error(edit, R.id.edit_target2_info));
        assertEquals("Please enter no. between 1 & 5000", error(edit, R.id.edit_chrono_info));
        assertFalse(edit.isFinishing());
        assertEquals(Collections.singletonList("Plant"), rows("tasks_tab_jj_6", "title", null));
    }
}
