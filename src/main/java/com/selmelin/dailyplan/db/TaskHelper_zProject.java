/*
 * Opens the database named in Task_zProject and creates a table of id, percent, date and title.
 * Upgrades leave this table unchanged.
 */
package com.selmelin.dailyplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskHelper_zProject extends SQLiteOpenHelper {

    public TaskHelper_zProject(Context context) {                                // constructor
        // SQLiteOpenHelper opens the file lazily, on the first database request rather than in
        // this constructor.
        super(context, Task_zProject.DB_NAME, null, Task_zProject.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only four columns are created here, so the dateu name declared in Task_zProject does not
        // exist in this table. Percent is stored as TEXT.
        String createTable = "CREATE TABLE IF NOT EXISTS " + Task_zProject.TaskEntry.TABLE + " ( " +
                Task_zProject.TaskEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Task_zProject.TaskEntry.COL_TASK_PERCENT + " TEXT, " +
                Task_zProject.TaskEntry.COL_CREATION_DATE + " TEXT, " +
                Task_zProject.TaskEntry.COL_TASK_TITLE + " TEXT NOT NULL);";

        db.execSQL(createTable);
    }

    /**
     * An empty upgrade keeps the data and only moves the stored version forward.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
