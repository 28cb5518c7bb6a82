/*
 * Holds the database file name, schema version and the table and column names that TaskHelper
 * builds into its SQL.
 */
package com.selmelin.dailyplan.db;

import android.provider.BaseColumns;

    // this version for field: note, title, date
public class Task {

    public static final String DB_NAME = "com.selmelin.dailyplan.db_tab_jj_0";
    public static final int DB_VERSION = 4;

    public class TaskEntry implements BaseColumns{
        public static final String TABLE = "tasks_tab_jj_0";

        /**
         * Hides the BaseColumns _ID, so SQL built from TaskEntry._ID uses the column name id.
         */
        public static final String _ID = "id";
        public static final String COL_TASK_TITLE = "title";
        public static final String NOTE = "note";
        public static final String COL_CREATION_DATE = "date";

    }

}
