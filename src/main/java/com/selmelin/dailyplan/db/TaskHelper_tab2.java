/*
 * Opens the database named in Task_tab2 and creates its table with the same nine columns as the
 * other tab databases. Upgrades leave the schema alone, and the stored version simply moves to
 * Task_tab2.DB_VERSION.
 */
package com.selmelin.dailyplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskHelper_tab2 extends SQLiteOpenHelper {

    public TaskHelper_tab2(Context context) {                                // constructor
        // Each tab helper points at its own database file, so the tables never share a file.
        super(context, Task_tab2.DB_NAME, null, Task_tab2.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This uses plain CREATE TABLE without IF NOT EXISTS, which relies on onCreate running
        // only for a newly created file. Title alone is NOT NULL, and ctr and id are the only
        // INTEGER columns.
        String createTable = "CREATE TABLE " + Task_tab2.TaskEntry.TABLE + " ( " +
                Task_tab2.TaskEntry.CTR + " INTEGER, " +
                Task_tab2.TaskEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Task_tab2.TaskEntry.CHRONO + " TEXT, " +
                Task_tab2.TaskEntry.COL_TASK_TYPE + " TEXT, " +
                Task_tab2.TaskEntry.COL_TASK_TARGET + " TEXT, " +
                Task_tab2.TaskEntry.COL_TASK_UNIT + " TEXT, " +
                Task_tab2.TaskEntry.COL_TASK_PERCENT + " TEXT, " +
                Task_tab2.TaskEntry.COL_CREATION_DATE + " TEXT, " +
                Task_tab2.TaskEntry.COL_TASK_TITLE + " TEXT NOT NULL);";

        db.execSQL(createTable);
    }

    /**
     * An empty upgrade keeps every existing row and only updates the stored version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
