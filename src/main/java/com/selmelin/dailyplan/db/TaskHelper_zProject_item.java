/*
 * Opens the database named in Task_zProject_item and creates its table, where each row carries a
 * pid column beside its own id. When an older database is opened, the descr column is added.
 * Because new files get descr from onCreate and onUpgrade is skipped for them, both paths end with
 * the same columns.
 */
package com.selmelin.dailyplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskHelper_zProject_item extends SQLiteOpenHelper {

    public TaskHelper_zProject_item(Context context) {                                // constructor
        // Task_zProject_item.DB_VERSION is 4, which is the threshold tested in onUpgrade.
        super(context, Task_zProject_item.DB_NAME, null, Task_zProject_item.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The pid column is a plain INTEGER with no foreign key, so SQLite does not check it
        // against any other table. It uses dateu for its date column, and title alone is NOT NULL.
        String createTable = "CREATE TABLE IF NOT EXISTS " + Task_zProject_item.TaskEntry.TABLE + " ( " +
                Task_zProject_item.TaskEntry.COL_PARENT_ID + " INTEGER, " +
                Task_zProject_item.TaskEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Task_zProject_item.TaskEntry.CHRONO + " TEXT, " +
                Task_zProject_item.TaskEntry.COL_TASK_TYPE + " TEXT, " +
                Task_zProject_item.TaskEntry.COL_TASK_TARGET + " TEXT, " +
                Task_zProject_item.TaskEntry.COL_TASK_UNIT + " TEXT, " +
                Task_zProject_item.TaskEntry.COL_TASK_PERCENT + " TEXT, " +
                Task_zProject_item.TaskEntry.COL_UPDATION_DATE + " TEXT, " +
                Task_zProject_item.TaskEntry.COL_TASK_DESCR + " TEXT, " +
                Task_zProject_item.TaskEntry.COL_TASK_TITLE + " TEXT NOT NULL);";

        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A file stored at version 3, for example, gets descr added with NULL in all existing
        // rows. A file already at 4 skips this block, so the ALTER never runs twice.
        if (oldVersion < 4) {
            String createTable = "ALTER TABLE " + Task_zProject_item.TaskEntry.TABLE + " ADD COLUMN " + Task_zProject_item.TaskEntry.COL_TASK_DESCR + " TEXT;";
            db.execSQL(createTable);
        }
    }
}
