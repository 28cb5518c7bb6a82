/*
 * Holds the file name, version and column names of the table built by TaskHelper_tab3, one of
 * three tab tables that differ only in file and table name.
 */
package com.selmelin.dailyplan.db;

import android.provider.BaseColumns;

public class Task_tab3 {

    public static final String DB_NAME = "com.selmelin.dailyplan.db_tab_jj_3";
    /**
     * Raising this value makes TaskHelper_tab3 run its empty onUpgrade on existing files.
     */
    public static final int DB_VERSION = 3;

    public class TaskEntry implements BaseColumns {
        public static final String TABLE = "tasks_tab_jj_3";

        public static final String CTR = "ctr";
        /**
         * Hides the BaseColumns _ID, so the key column is named id.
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
