/*
 * Opens the task database named in Task and creates its table of id, note, date and title. When a
 * database with an older stored version is opened, it adds the note and date columns to it.
 * SQLiteOpenHelper picks between the two methods by comparing the stored version with
 * Task.DB_VERSION.
 */
package com.selmelin.dailyplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskHelper extends SQLiteOpenHelper {

    public TaskHelper(Context context) {                                // constructor
        // Raising DB_VERSION makes onUpgrade run once on each existing database.
        super(context, Task.DB_NAME, null, Task.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids of deleted rows from being reused, and title is the only column
        // that rejects NULL.
        String createTable = "CREATE TABLE IF NOT EXISTS " + Task.TaskEntry.TABLE + " ( " +
                Task.TaskEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Task.TaskEntry.NOTE + " TEXT, " +
                Task.TaskEntry.COL_CREATION_DATE + " TEXT, " +
                Task.TaskEntry.COL_TASK_TITLE + " TEXT NOT NULL);";

        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // mechanism to prevent dataloss for update version number
        if (oldVersion < 4) {
            // A stored version of 3 gets both columns, with NULL in existing rows. At version 4
            // nothing runs. SQLite adds one column per ALTER, hence two statements.
            String createTable = "ALTER TABLE " + Task.TaskEntry.TABLE + " ADD COLUMN " + Task.TaskEntry.NOTE + " TEXT;";
            db.execSQL(createTable);
            createTable = "ALTER TABLE " + Task.TaskEntry.TABLE + " ADD COLUMN " + Task.TaskEntry.COL_CREATION_DATE + " TEXT;";
            db.execSQL(createTable);
        }
    }
}
