/*
 * Writes test data straight into the app's SQLite tables and reads it back, without going through
 * any screen. Each call opens the database through a new helper for tab 1, 2 or 3 and closes it
 * before returning, so tests can mix these calls with app code that uses the same database. Dates
 * are dd-MMM-yyyy text in the default locale.
 */
package com.selmelin.dailyplan;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selmelin.dailyplan.db.TaskHelper_tab1;
import com.selmelin.dailyplan.db.TaskHelper_tab2;
import com.selmelin.dailyplan.db.TaskHelper_tab3;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Test helper: dates as the app stores them, and rows of its tables. */
final class Rows {

    /**
     * Today moved by offset whole days, so -1 is yesterday; Calendar.add carries across months and
     * years, so -1 on the 1st of March gives the last day of February.
     */
    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime());
    }

    /**
     * 1 and 2 pick their own helper; any other number, 0 included, falls through to the tab 3
     * helper.
     */
    static SQLiteOpenHelper tab(int n) {
        if (n == 1) return new TaskHelper_tab1(RuntimeEnvironment.getApplication());
        if (n == 2) return new TaskHelper_tab2(RuntimeEnvironment.getApplication());
        return new TaskHelper_tab3(RuntimeEnvironment.getApplication());
    }

    /** Inserts a row given as column, value pairs and returns its id. */
    static long insert(SQLiteOpenHelper helper, String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Arguments must come in pairs, with the key at an even index and its value right after
        // it; every value is stored as text.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that value is
        // handed back unchanged.
        long id = db.insert(table, null, values);
        db.close();
        return id;
    }

    /**
     * The table is tasks_tab_jj_ plus the tab number; unit is always empty, and every value goes
     * in as a string.
     */
    static long task(int tab, String date, String title, String type, String target, String chrono, String percent) {
        return insert(tab(tab), "tasks_tab_jj_" + tab, "date", date, "title", title, "type", type,
                "target", target, "chrono", chrono, "percent", percent, "unit", "");
    }

    /** The values of one column, in row order, of the rows that match the selection. */
    static List<String> column(SQLiteOpenHelper helper, String table, String column, String selection, String... args) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordering by id returns values in insertion order; a null selection takes every row of
        // the table.
        Cursor cursor = db.query(table, new String[]{column}, selection, args, null, null, "id");
        while (cursor.moveToNext()) values.add(cursor.getString(0));
        cursor.close();
        db.close();
        return values;
    }

    /**
     * One column of the tab's rows dated today, for example the types of the tasks just added
     * through the screens.
     */
    static List<String> today(int tab, String column) {
        return column(tab(tab), "tasks_tab_jj_" + tab, column, "date=?", day(0));
    }
}
