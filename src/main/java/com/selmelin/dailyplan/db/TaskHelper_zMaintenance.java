/*
 * Opens the database named in Task_zMaintenance, holding a table of id, date and title. Unlike the
 * other helpers, its upgrade path rebuilds the table from scratch.
 */
package com.selmelin.dailyplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskHelper_zMaintenance extends SQLiteOpenHelper {

    public TaskHelper_zMaintenance(Context context) {                                // constructor
        super(context, Task_zMaintenance.DB_NAME, null, Task_zMaintenance.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The date is stored as TEXT, and title must not be NULL.
        String createTable = "CREATE TABLE IF NOT EXISTS " + Task_zMaintenance.TaskEntry.TABLE + " ( " +
                Task_zMaintenance.TaskEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Task_zMaintenance.TaskEntry.COL_CREATION_DATE + " TEXT, " +
                Task_zMaintenance.TaskEntry.COL_TASK_TITLE + " TEXT NOT NULL);";

        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every stored row whenever DB_VERSION rises. The onCreate
        // call then rebuilds an empty table with the current columns.
        db.execSQL("DROP TABLE IF EXISTS " + Task_zMaintenance.TaskEntry.TABLE);
        onCreate(db);
    }
}
