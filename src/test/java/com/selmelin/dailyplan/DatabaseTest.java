package com.selmelin.dailyplan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selmelin.dailyplan.db.Task;
import com.selmelin.dailyplan.db.TaskHelper;
import com.selmelin.dailyplan.db.TaskHelper_tab1;
import com.selmelin.dailyplan.db.TaskHelper_tab2;
import com.selmelin.dailyplan.db.TaskHelper_tab3;
import com.selmelin.dailyplan.db.TaskHelper_zMaintenance;
import com.selmelin.dailyplan.db.TaskHelper_zProject;
import com.selmelin.dailyplan.db.TaskHelper_zProject_item;
import com.selmelin.dailyplan.db.Task_zProject_item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private List<String> columns(SQLiteOpenHelper helper, String table) {
        List<String> names = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) names.add(cursor.getString(cursor.getColumnIndex("name")));
        cursor.close();
        db.close();
        return names;
    }

    @Test
    public void eachHelperCreatesItsTable() {
        // The three tab tables share one layout, so one expected list serves all three.
        List<String> tab = Arrays.asList("ctr", "id", "chrono", "type", "target", "unit", "percent", "date", "title");
        assertEquals(tab, columns(new TaskHelper_tab1(context), "tasks_tab_jj_1"));
        assertEquals(tab, columns(new TaskHelper_tab2(context), "tasks_tab_jj_2"));
        assertEquals(tab, columns(new TaskHelper_tab3(context), "tasks_tab_jj_3"));
        assertEquals(Arrays.asList("id", "note", "date", "title"), columns(new TaskHelper(context), "tasks_tab_jj_0"));
        assertEquals(Arrays.asList("id", "date", "title"), columns(new TaskHelper_zMaintenance(context), "tasks_tab_jj_4"));
        assertEquals(Arrays.asList("id", "percent", "date", "title"), columns(new TaskHelper_zProject(context), "tasks_tab_jj_5"));
        // In a freshly created item table, descr sits between dateu and title.
        assertEquals(Arrays.asList("pid", "id", "chrono", "type", "target", "unit", "percent", "dateu", "descr", "title"),
                columns(new TaskHelper_zProject_item(context), "tasks_tab_jj_6"));
    }

    /** A database file as version 3 left it, with one row. */
    private void version3(String name, String create, String insert) {
        File file = context.getDatabasePath(name);
        // The databases directory may not exist yet in a fresh test environment, so it is made
        // before openOrCreateDatabase.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL(create);
        db.execSQL(insert);
        // The stored user version 3 makes SQLiteOpenHelper run its upgrade path rather than its
        // create path when a helper later opens this file.
        db.setVersion(3);
        db.close();
    }

    @Test
    public void version3FilesUpgradeAndKeepTheirRows() {
        version3(Task.DB_NAME, "CREATE TABLE tasks_tab_jj_0 (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL)",
                "INSERT INTO tasks_tab_jj_0 (title) VALUES ('Ideas')");
        TaskHelper notes = new TaskHelper(context);
        // The upgraded table keeps id and title first, with note and date after them. This differs
        // from the fresh order id, note, date, title because SQLite's ADD COLUMN appends to the
        // end.
        assertEquals(Arrays.asList("id", "title", "note", "date"), columns(notes, "tasks_tab_jj_0"));
        assertEquals(Collections.singletonList("Ideas"), Rows.column(notes, "tasks_tab_jj_0", "title", null));

        version3(Task_zProject_item.DB_NAME, "CREATE TABLE tasks_tab_jj_6 (pid INTEGER, id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " chrono TEXT, type TEXT, target TEXT, unit TEXT, percent TEXT, dateu TEXT, title TEXT NOT NULL)",
                "INSERT INTO tasks_tab_jj_6 (pid, title, percent) VALUES (1, 'Draft', '40')");
        TaskHelper_zProject_item items = new TaskHelper_zProject_item(context);
        // Index 9 is the tenth and last column: the nine version-3 columns come first and the
        // added descr follows them.
        assertEquals("descr", columns(items, "tasks_tab_jj_6").get(9));
        // The percent written under the old schema must still be found by its title after the
        // upgrade.
        assertEquals(Collections.singletonList("40"), Rows.column(items, "tasks_tab_jj_6", "percent", "title=?", "Draft"));
    }
}
