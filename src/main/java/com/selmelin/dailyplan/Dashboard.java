/*
 * Hosts the main screen: a ViewPager of tab pages with clickable labels that recolor on selection,
 * a settings button, and a bottom navigation bar whose four items and centre button each start
 * another activity. Before the layout is built, and again on every restart, it runs a
 * once-per-date rollover. A marker table records which dates have been processed, and when today's
 * date is missing, each of the three tab tables receives copies of its most recent earlier day of
 * rows, dated today with progress reset. The AutoDelete preference, read first, decides whether
 * finished rows of tabs 2 and 3 are carried over. The night-mode preference is reapplied on
 * restart.
 */
package com.selmelin.dailyplan;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;
import com.selmelin.dailyplan.db.TaskHelper_tab1;
import com.selmelin.dailyplan.db.TaskHelper_tab2;
import com.selmelin.dailyplan.db.TaskHelper_tab3;
import com.selmelin.dailyplan.db.TaskHelper_zMaintenance;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Dashboard extends AppCompatActivity {

    ViewPager viewPager;
    PagerViewAdapter pagerViewAdapter;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    Button settings;

    TextView tab1text, tab2text, tab3text;

    SpaceNavigationView navigationView;

    static Chronometer chrono;
    TextView taskName;

    int normal;
    TaskHelper_tab1 mHelper1;
    TaskHelper_tab2 mHelper2;
    TaskHelper_tab3 mHelper3;
    TaskHelper_zMaintenance mHelper;
    /**
     * Cached preference values. perform_date_shift_frag2 and perform_date_shift_frag3 read
     * AutoDelete, so it must be loaded before any shift runs.
     */
    int AutoDelete,NightMode;

    @Override
    protected void onRestart(){
        super.onRestart();

        // Re-reads settings that may have changed while this activity was stopped, then checks
        // again whether a new day has started.
        AutoDelete = sharedPreferences.getInt("AutoDelete", 0);
        NightMode = sharedPreferences.getInt("NightModeInt", 0);

        // Only a stored value equal to MODE_NIGHT_NO turns night mode off. Any other value,
        // including the default 0 when the key is missing, selects MODE_NIGHT_YES.
        if (NightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        updateDateTasks();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Preferences and AutoDelete must be read before updateDateTasks, since the shift of tabs 2
        // and 3 branches on AutoDelete.
        sharedPreferences = getSharedPreferences("SharedPrefs", MODE_PRIVATE);
        AutoDelete = sharedPreferences.getInt("AutoDelete", 0);

        // Runs before super.onCreate and setContentView. It works only on the databases and
        // touches no views.
        updateDateTasks();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        settings = (Button) findViewById(R.id.settings_button);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettingsPage();
            }
        });

        tab1text = findViewById(R.id.tab1);
        tab2text = findViewById(R.id.tab2);
        tab3text = findViewById(R.id.tab3);

        viewPager = findViewById(R.id.fragment_container);
        // A limit of 3 keeps pages up to three positions away alive, so the three tab pages stay
        // created while the user switches between them.
        viewPager.setOffscreenPageLimit(3);
        pagerViewAdapter = new PagerViewAdapter(getSupportFragmentManager());


        viewPager.setAdapter(pagerViewAdapter);

        tab1text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        tab2text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        tab3text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });

        // Only page selection is used, to recolor the tab labels. The scroll callbacks are left
        // empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onChangeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        navigationView = findViewById(R.id.space);

        // The four items are added in this order, so the itemIndex values 0 to 3 handled below
        // refer to them in the same order.
        navigationView.initWithSaveInstanceState(savedInstanceState);
        navigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_outline_note_add_24));
        navigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_outline_create_new_folder_24));
        navigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_baseline_repeat_24));
        navigationView.addSpaceItem(new SpaceItem("", R.drawable.ic_baseline_history_24));

        navigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                navigationView.setCentreButtonSelectable(true);
                openHomePage();
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                if (itemIndex == 0) {
                    openTaskListLongTerm();
                }
                if (itemIndex == 1) {
                    openProjectsPage();
                }
                if (itemIndex == 2) {
                    openStatsPage();
                }
                if (itemIndex == 3) {
                    openHistoryPage();
                }
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {
                if (itemIndex == 0) {
                    openTaskListLongTerm();
                }
                if (itemIndex == 1) {
                    openProjectsPage();
                }
                if (itemIndex == 2) {
                    openStatsPage();
                }
                if (itemIndex == 3) {
                    openHistoryPage();
                }
            }
        });

    }

    private void openStatsPage() {
        Intent intent = new Intent(this, RecurStatsPage.class);
        startActivity(intent);
    }

    private void openHistoryPage() {
        Intent intent = new Intent(this, StatsPage.class);
        startActivity(intent);
    }

    private void openProjectsPage() {
        Intent intent = new Intent(this, project_main_page.class);
        startActivity(intent);
    }

    private void openTaskListLongTerm() {
        Intent intent = new Intent(this, TaskListLongTerm.class);
        startActivity(intent);
    }

    private void openHomePage(){
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    private void openSettingsPage(){
        Intent intent = new Intent(this, SettingsPage.class);
        startActivity(intent);
    }

    /**
     * Highlights the label of the selected page with the bright color and sets the other two to
     * black. Positions outside 0 to 2 leave the colors unchanged.
     */
    private void onChangeTab(int position) {
        if (position == 0) {
            tab1text.setTextColor(this.getResources().getColor(R.color.bright));
            tab2text.setTextColor(this.getResources().getColor(R.color.black));
            tab3text.setTextColor(this.getResources().getColor(R.color.black));
        } else if (position == 1) {
            tab1text.setTextColor(this.getResources().getColor(R.color.black));
            tab2text.setTextColor(this.getResources().getColor(R.color.bright));
            tab3text.setTextColor(this.getResources().getColor(R.color.black));
        } else if (position == 2) {
            tab1text.setTextColor(this.getResources().getColor(R.color.black));
            tab2text.setTextColor(this.getResources().getColor(R.color.black));
            tab3text.setTextColor(this.getResources().getColor(R.color.bright));
        }
    }

    /**
     * Uses tasks_tab_jj_4 in the maintenance database as a log of processed dates. A row for today
     * means the rollover already ran, so calling this on every create and restart shifts the tabs
     * at most once per date string.
     */
    public void updateDateTasks(){
        mHelper = new TaskHelper_zMaintenance(this);
        SQLiteDatabase db = mHelper.getReadableDatabase();

        Calendar calendar2 = Calendar.getInstance();
        // Date strings use the default locale's dd-MMM-yyyy form (two-digit day, abbreviated month
        // name, four-digit year), and every table here is matched on this exact text.
        String current_Date_string = new SimpleDateFormat("dd-MMM-yyyy").format(calendar2.getTime());

        Cursor cursor = db.query("tasks_tab_jj_4",
                new String[]{"title"},
                "date=?", new String[]{current_Date_string}, null, null, null, null);

        // With no row for today, all three tabs are rolled forward first, then today is recorded
        // with the title "yes" so later calls skip the shift. CONFLICT_REPLACE replaces any row
        // the table's constraints find conflicting instead of failing.
        if(cursor == null || cursor.getCount() <= 0) {
            perform_date_shift();
            ContentValues values1 = new ContentValues();
            values1.put("title", "yes");
            values1.put("date", current_Date_string);
            db.insertWithOnConflict("tasks_tab_jj_4", null, values1, SQLiteDatabase.CONFLICT_REPLACE);

            db.close();
        }
        db.close();
        cursor.close();
    }

    /**
     * Tab 1 rolls over whole every day. Tabs 2 and 3 leave their finished rows behind when
     * AutoDelete is set.
     */
    public void perform_date_shift() {

        // Each shift opens and closes its own database through its own helper and works on its own
        // table.
        perform_date_shift_frag1();

        perform_date_shift_frag2();
        perform_date_shift_frag3();
    }

    /**
     * Copies tab 1's most recent earlier day of tasks into today, keeping title, target, type and
     * unit but resetting progress. Tab 1 does not check AutoDelete, so finished rows are copied
     * too.
     */
    public void perform_date_shift_frag1() {

        mHelper1 = new TaskHelper_tab1(this);
        SQLiteDatabase db1 = mHelper1.getWritableDatabase();

        Calendar calendar2 = Calendar.getInstance();
        String current_Date_string = new SimpleDateFormat("dd-MMM-yyyy").format(calendar2.getTime());

        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        // The search starts from yesterday, and cal is kept so the loop below can keep stepping
        // back from it.
        String yesterday = dateFormat.format(cal.getTime());

        Cursor cursor1 = db1.query("tasks_tab_jj_1",
                new String[]{"title", "type", "chrono", "percent", "unit", "target"},
                "date=?", new String[]{yesterday}, null, null, null, null);

        // Go back day by day (up to 180 extra days) until a date with tasks is found
        int index = 0;
        // With index running from 0 through 180, the loop can issue 181 more queries, so the
        // farthest date checked is 182 days before today. If all of them are empty, the cursor
        // stays empty and nothing is copied.
        while (cursor1.getCount() < 1 && index <= 180) {
            cal.add(Calendar.DATE, -1);
            String yesterday2 = dateFormat.format(cal.getTime());
            cursor1.close();
            cursor1 = db1.query("tasks_tab_jj_1",
                    new String[]{"title", "type", "chrono", "percent", "unit", "target"},
                    "date=?", new String[]{yesterday2}, null, null, null, null);
            index++;
        }

        while (cursor1.moveToNext()) {

            // Progress resets: chrono starts as "0", becomes "00:00" for timer tasks, and percent
            // is written as "0" below.
            String chrono = "0";
            String title = cursor1.getString(cursor1.getColumnIndex("title"));
            String target = cursor1.getString(cursor1.getColumnIndex("target"));
            String type = cursor1.getString(cursor1.getColumnIndex("type"));
            String unit = cursor1.getString(cursor1.getColumnIndex("unit"));

            if (cursor1.getString(cursor1.getColumnIndex("type")).equals("timer")) {
                chrono = "00:00";
            }

            ContentValues values = new ContentValues();

            values.put("chrono", chrono);
            values.put("date", current_Date_string);
            values.put("percent", "0");
            values.put("title", title);
            values.put("target", target);
            values.put("type", type);
            values.put("unit", unit);

            // Each copied row gets today's date. The earlier day's rows are not modified.
            db1.insertWithOnConflict("tasks_tab_jj_1", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        cursor1.close();
        db1.close();
    }

    /**
     * The same rollover as tab 1, applied to tasks_tab_jj_2, except that finished rows can be left
     * behind.
     */
    public void perform_date_shift_frag2() {

        mHelper2 = new TaskHelper_tab2(this);
        SQLiteDatabase db2 = mHelper2.getWritableDatabase();

        Calendar calendar2 = Calendar.getInstance();
        String current_Date_string = new SimpleDateFormat("dd-MMM-yyyy").format(calendar2.getTime());

        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String yesterday = dateFormat.format(cal.getTime());

        Cursor cursor1 = db2.query("tasks_tab_jj_2",
                new String[]{"title", "type", "chrono", "percent", "unit", "target"},
                "date=?", new String[]{yesterday}, null, null, null, null);

        // Go back day by day (up to 180 extra days) until a date with tasks is found
        int index = 0;
        while (cursor1.getCount() < 1 && index <= 180) {
            cal.add(Calendar.DATE, -1);
            String yesterday2 = dateFormat.format(cal.getTime());
            cursor1.close();
            cursor1 = db2.query("tasks_tab_jj_2",
                    new String[]{"title", "type", "chrono", "percent", "unit", "target"},
                    "date=?", new String[]{yesterday2}, null, null, null, null);
            index++;
        }

        while (cursor1.moveToNext()) {

            String chrono = "0";
            String title = cursor1.getString(cursor1.getColumnIndex("title"));
            String target = cursor1.getString(cursor1.getColumnIndex("target"));
            String type = cursor1.getString(cursor1.getColumnIndex("type"));
            String unit = cursor1.getString(cursor1.getColumnIndex("unit"));

            if (cursor1.getString(cursor1.getColumnIndex("type")).equals("timer")) {
                chrono = "00:00";
            }

            ContentValues values = new ContentValues();

            values.put("chrono", chrono);
            // A row at 100 or more is skipped only when AutoDelete is not 0. A null or non-numeric
            // percent makes parseInt throw.
            if(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("percent"))) < 100 || AutoDelete == 0) {

                // Example: percent "100" with AutoDelete 1 stays only on its old date; with
                // AutoDelete 0 it is copied with percent reset to "0"; percent "40" is always
                // copied.
                values.put("date", current_Date_string);
                values.put("percent", "0");
                values.put("title", title);
                values.put("target", target);
                values.put("type", type);
                values.put("unit", unit);

                db2.insertWithOnConflict("tasks_tab_jj_2", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        cursor1.close();
        db2.close();
    }


    /**
     * The same rollover applied to tasks_tab_jj_3, the table CustomListAdapter3 lists and deletes
     * from.
     */
    public void perform_date_shift_frag3() {

        mHelper3 = new TaskHelper_tab3(this);
        SQLiteDatabase db3 = mHelper3.getWritableDatabase();

        Calendar calendar2 = Calendar.getInstance();
        String current_Date_string = new SimpleDateFormat("dd-MMM-yyyy").format(calendar2.getTime());

        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String yesterday = dateFormat.format(cal.getTime());

        Cursor cursor1 = db3.query("tasks_tab_jj_3",
                new String[]{"title", "type", "chrono", "percent", "unit", "target"},
                "date=?", new String[]{yesterday}, null, null, null, null);

        // Go back day by day (up to 180 extra days) until a date with tasks is found
        int index = 0;
        while (cursor1.getCount() < 1 && index <= 180) {
            cal.add(Calendar.DATE, -1);
            String yesterday2 = dateFormat.format(cal.getTime());
            cursor1.close();
            cursor1 = db3.query("tasks_tab_jj_3",
                    new String[]{"title", "type", "chrono", "percent", "unit", "target"},
                    "date=?", new String[]{yesterday2}, null, null, null, null);
            index++;
        }

        while (cursor1.moveToNext()) {

            String chrono = "0";
            String title = cursor1.getString(cursor1.getColumnIndex("title"));
            String target = cursor1.getString(cursor1.getColumnIndex("target"));
            String type = cursor1.getString(cursor1.getColumnIndex("type"));
            String unit = cursor1.getString(cursor1.getColumnIndex("unit"));

            if (cursor1.getString(cursor1.getColumnIndex("type")).equals("timer")) {
                chrono = "00:00";
            }

            ContentValues values = new ContentValues();

            values.put("chrono", chrono);
            // Finished rows are dropped from today only when AutoDelete is non-zero: "100" or
            // "120" with AutoDelete 1 is not copied, while "99" always is. Percent must parse as
            // an integer or parseInt throws.
            if(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("percent"))) < 100 || AutoDelete == 0) {

                values.put("date", current_Date_string);
                values.put("percent", "0");
                values.put("title", title);
                values.put("target", target);
                values.put("type", type);
                values.put("unit", unit);

                db3.insertWithOnConflict("tasks_tab_jj_3", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        cursor1.close();
        db3.close();
    }
}
