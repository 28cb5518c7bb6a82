/*
 * Holds the file name, version and column names of the table that TaskHelper_zMaintenance creates.
 */
package com.selmelin.dailyplan.db;

import android.provider.BaseColumns;

// this version for field:  title, date
public class Task_zMaintenance {

    public static final String DB_NAME = "com.selmelin.dailyplan.db_tab_jj_4";
    /**
     * Raising this value makes TaskHelper_zMaintenance drop and recreate its table, deleting all
     * rows.
     */
    public static final int DB_VERSION = 3;

    public class TaskEntry implements BaseColumns{
        public static final String TABLE = "tasks_tab_jj_4";

        public static final String _ID = "id";
        public static final String COL_TASK_TITLE = "title";
        public static final String COL_CREATION_DATE = "date";

    }
}
