/*
 * Holds the database file name, schema version and column names of the table that TaskHelper_tab1
 * creates.
 */
package com.selmelin.dailyplan.db;

import android.provider.BaseColumns;

public class Task_tab1 {

    public static final String DB_NAME = "com.selmelin.dailyplan.db_tab_jj_1";
    /**
     * Setting this to 3 makes files stored at versions 1 or 2 pass through the empty upgrade of
     * TaskHelper_tab1.
     */
    public static final int DB_VERSION = 3;

    public class TaskEntry implements BaseColumns {
        public static final String TABLE = "tasks_tab_jj_1";

        public static final String CTR = "ctr";
        /**
         * Hides the BaseColumns _ID, so this table's key column is named id.
         */
        public static final String _ID = "id";
        public static final String CHRONO = "chrono";
        public static final String COL_TASK_TYPE = "type";
        public static final String COL_TASK_TARGET = "target";
        public static final String COL_TASK_UNIT = "unit";
        public static final String COL_TASK_PERCENT = "percent";
        public static final String COL_CREATION_DATE = "date";
        public static final String COL_TASK_TITLE = "title";

    }
}
