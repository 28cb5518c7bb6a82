/*
 * Opens the database named in Task_tab1 and creates its nine-column table on first use. The
 * version check is left to SQLiteOpenHelper against Task_tab1.DB_VERSION, and upgrades change
 * nothing.
 */
package com.selmelin.dailyplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskHelper_tab1 extends SQLiteOpenHelper {
    public TaskHelper_tab1(Context context) {                                // constructor
        // The null factory means cursors are created by the default SQLite cursor factory.
        super(context, Task_tab1.DB_NAME, null, Task_tab1.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is named id through Task_tab1.TaskEntry._ID, and ctr comes before it in
        // column order. Apart from title, every column accepts NULL, and all but ctr and id store
        // TEXT.
        String createTable = "CREATE TABLE IF NOT EXISTS " + Task_tab1.TaskEntry.TABLE + " ( " +
                Task_tab1.TaskEntry.CTR + " INTEGER, " +
                Task_tab1.TaskEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Task_tab1.TaskEntry.CHRONO + " TEXT, " +
                Task_tab1.TaskEntry.COL_TASK_TYPE + " TEXT, " +
                Task_tab1.TaskEntry.COL_TASK_TARGET + " TEXT, " +
                Task_tab1.TaskEntry.COL_TASK_UNIT + " TEXT, " +
                Task_tab1.TaskEntry.COL_TASK_PERCENT + " TEXT, " +
                Task_tab1.TaskEntry.COL_CREATION_DATE + " TEXT, " +
                Task_tab1.TaskEntry.COL_TASK_TITLE + " TEXT NOT NULL);";

        db.execSQL(createTable);
    }

    /**
     * An upgrade only records the new version, so existing rows and columns stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
