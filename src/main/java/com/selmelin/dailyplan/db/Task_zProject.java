/*
 * Holds the file name, version and column names used by TaskHelper_zProject.
 */
package com.selmelin.dailyplan.db;

import android.provider.BaseColumns;

public class Task_zProject {

    public static final String DB_NAME = "com.selmelin.dailyplan.db_tab_jj_5";
    public static final int DB_VERSION = 3;

    public class TaskEntry implements BaseColumns {
        public static final String TABLE = "tasks_tab_jj_5";

        public static final String _ID = "id";
        public static final String COL_TASK_PERCENT = "percent";
        public static final String COL_CREATION_DATE = "date";
        /**
         * TaskHelper_zProject does not create this column, so its table has no dateu.
         */
        public static final String COL_UPDATION_DATE = "dateu";
        public static final String COL_TASK_TITLE = "title";

    }
}
