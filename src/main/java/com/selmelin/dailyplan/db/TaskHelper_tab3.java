/*
 * Opens the database named in Task_tab3 and creates its nine-column table when the file is first
 * made. The structure matches the tab1 and tab2 tables, but it lives in a separate file with its
 * own version.
 */
package com.selmelin.dailyplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskHelper_tab3 extends SQLiteOpenHelper {

    public TaskHelper_tab3(Context context) {                                // constructor
        // Task_tab3.DB_VERSION is 3, so a file stored at a lower version goes through the empty
        // onUpgrade.
        super(context, Task_tab3.DB_NAME, null, Task_tab3.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Plain CREATE TABLE is enough here because onCreate runs only for a new file. Percent,
        // target and chrono are kept as TEXT, so any numeric use must parse them.
        String createTable = "CREATE TABLE " + Task_tab3.TaskEntry.TABLE + " ( " +
                Task_tab3.TaskEntry.CTR + " INTEGER, " +
                Task_tab3.TaskEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Task_tab3.TaskEntry.CHRONO + " TEXT, " +
                Task_tab3.TaskEntry.COL_TASK_TYPE + " TEXT, " +
                Task_tab3.TaskEntry.COL_TASK_TARGET + " TEXT, " +
                Task_tab3.TaskEntry.COL_TASK_UNIT + " TEXT, " +
                Task_tab3.TaskEntry.COL_TASK_PERCENT + " TEXT, " +
                Task_tab3.TaskEntry.COL_CREATION_DATE + " TEXT, " +
                Task_tab3.TaskEntry.COL_TASK_TITLE + " TEXT NOT NULL);";

        db.execSQL(createTable);
    }

    /**
     * Nothing changes on upgrade, so older files keep their columns and data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
