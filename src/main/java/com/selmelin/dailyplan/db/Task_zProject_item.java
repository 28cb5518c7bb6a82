/*
 * Holds the file name, version and column names used by TaskHelper_zProject_item for its item
 * table.
 */
package com.selmelin.dailyplan.db;

import android.provider.BaseColumns;

public class Task_zProject_item {

    public static final String DB_NAME = "com.selmelin.dailyplan.db_tab_jj_6";
    /**
     * Version 4 is the value at which TaskHelper_zProject_item adds descr to databases stored at
     * older versions.
     */
    public static final int DB_VERSION = 4;

    public class TaskEntry implements BaseColumns {
        public static final String TABLE = "tasks_tab_jj_6";

        /**
         * Created by TaskHelper_zProject_item as an INTEGER with no constraint.
         */
        public static final String COL_PARENT_ID = "pid";
        public static final String _ID = "id";
        public static final String CHRONO = "chrono";
        public static final String COL_TASK_TYPE = "type";
        public static final String COL_TASK_TARGET = "target";
        public static final String COL_TASK_UNIT = "unit";
        public static final String COL_TASK_PERCENT = "percent";
        /**
         * TaskHelper_zProject_item does not create this column, so its table stores only dateu.
         */
        public static final String COL_CREATION_DATE = "date";
        public static final String COL_UPDATION_DATE = "dateu";
        public static final String COL_TASK_TITLE = "title";
        /**
         * Fresh databases get this column from onCreate, and older ones get it through onUpgrade.
         */
        public static final String COL_TASK_DESCR = "descr";

    }
}
