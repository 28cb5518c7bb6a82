/*
 * Drives the home screen: on each start or return it makes sure today's task rows exist, by
 * copying the latest earlier day's rows in three task tables into today, and then shows today's
 * completion averages. updateDateTasks guards the copy with a marker row per date in
 * tasks_tab_jj_4, so perform_date_shift runs at most once per date while that marker stays. The
 * copy and the averages all match rows by a date string in dd-MMM-yyyy form, so every query here
 * must format dates the same way. The AutoDelete and night-mode settings come from the SharedPrefs
 * preferences file and are read again on restart.
 */
package com.selmelin.dailyplan;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.selmelin.dailyplan.db.TaskHelper_tab1;
import com.selmelin.dailyplan.db.TaskHelper_tab2;
import com.selmelin.dailyplan.db.TaskHelper_tab3;
import com.selmelin.dailyplan.db.TaskHelper_zMaintenance;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HomeActivity extends AppCompatActivity {

    /**
     * Helpers for the three task tables. The date-shift methods replace them with fresh instances,
     * and the percent methods read through whichever instance is current.
     */
    private TaskHelper_tab1 mHelper1;
    private TaskHelper_tab2 mHelper2;
    private TaskHelper_tab3 mHelper3;
    /**
     * Nonzero means completed rows (percent 100) in tables 2 and 3 are not carried into the new
     * day. It is read from preferences before every possible date shift.
     */
    int AutoDelete;
    /**
     * Stored theme choice, compared against AppCompatDelegate.MODE_NIGHT_NO.
     */
    int NightMode;
    /**
     * Helper for the marker table; a new one is created on every updateDateTasks call.
     */
    TaskHelper_zMaintenance mHelper;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Context context;

    @Override
    protected void onRestart() {
        super.onRestart();
        AutoDelete = sharedPreferences.getInt("AutoDelete", 0);
        updateDateTasks();
        NightMode=sharedPreferences.getInt("NightModeInt",0);

        // Only a stored value equal to MODE_NIGHT_NO picks the light theme. Any other value picks
        // night mode, including the 0 default used when the key is missing.
        if(NightMode==AppCompatDelegate.MODE_NIGHT_NO)AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

       }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        sharedPreferences = getSharedPreferences("SharedPrefs", MODE_PRIVATE);
        AutoDelete = sharedPreferences.getInt("AutoDelete", 0);
        NightMode=sharedPreferences.getInt("NightModeInt",0);

        if(NightMode==AppCompatDelegate.MODE_NIGHT_NO)AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        // The date-shift methods create their own helpers, so this call does not need mHelper1 to
        // mHelper3 to be set yet.
        updateDateTasks();
        mHelper1 = new TaskHelper_tab1(this);
        mHelper2 = new TaskHelper_tab2(this);
        mHelper3 = new TaskHelper_tab3(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        Button button = (Button)findViewById(R.id.plan_your_day_button);

        // Shows today's date in the same dd-MMM-yyyy form that the task tables use as their date
        // key.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(calendar.getTime());

        TextView textView = (TextView)findViewById(R.id.home_today_date);
        textView.setText(formattedDate);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, Dashboard.class);
                // REORDER_TO_FRONT brings an existing Dashboard instance forward instead of
                // stacking a new one. startActivityIfNeeded skips the launch when this activity
                // would itself be the one to handle the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityIfNeeded(intent,0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        displayPercent();
    }

    /**
     * Runs all four queries and updates the four labels. It is called from onResume on the main
     * thread, where runOnUiThread runs the block at once.
     */
    public void displayPercent()
    {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each table feeds one label: tasks_tab_jj_1 gives the recurring figure,
                // tasks_tab_jj_2 the high one and tasks_tab_jj_3 the low one. overall_percent
                // takes them in (recurring, high, low) order.
                int p_1=high_percent();
                int p_2=recurring_percent();
                int p_3=low_percent();
                int p_0=overall_percent(p_2,p_1,p_3);

                TextView textView=(TextView)findViewById(R.id.percent_home);
                TextView textView1=(TextView)findViewById(R.id.percent_recur_home);
                TextView textView2=(TextView)findViewById(R.id.percent_high_home);
                TextView textView3=(TextView)findViewById(R.id.percent_low_home);

                textView.setText(p_0+"%");
                textView1.setText(p_2+"%");
                textView2.setText(p_1+"%");
                textView3.setText(p_3+"%");

            }
        });

    }

    /**
     * Weights the recurring and high averages by how many of today's rows in their tables have a
     * non-null percent. Example: 2 counted rows in tasks_tab_jj_1 with p2 = 60 and 3 counted rows
     * in tasks_tab_jj_2 with p1 = 20 give (2*60 + 3*20) / 5 = 36, rounded down by integer
     * division. It returns 0 when no row is counted.
     */
    public int overall_percent(int p2, int p1,int p3)
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(calendar.getTime());

        int r=0;
        int h=0;
        int a=0;

        SQLiteDatabase db = mHelper1.getReadableDatabase();
        Cursor c = db.query("tasks_tab_jj_1", new String[]{"id", "percent"}, "date=?",
                new String[]{formattedDate}, null, null, null);
        while (c.moveToNext()) {

            if (c != null) {

                int idx = c.getColumnIndex("percent");
                String s = c.getString(idx);
                if(s!=null)
                { r=r+1;}
            }

        }
        c.close();
        db.close();



        SQLiteDatabase db2 = mHelper2.getReadableDatabase();
        Cursor c2 = db2.query("tasks_tab_jj_2", new String[]{"id", "percent"}, "date=?",
                new String[]{formattedDate}, null, null, null);
        while (c2.moveToNext()) {

            if (c2 != null) {

                int idx = c2.getColumnIndex("percent");
                String s = c2.getString(idx);
                if(s!=null)
                { h=h+1;}
            }

        }
        c2.close();
        db2.close();


        SQLiteDatabase db3 = mHelper3.getReadableDatabase();
        Cursor c3 = db3.query("tasks_tab_jj_3", new String[]{"id", "percent"}, "date=?",
                new String[]{formattedDate}, null, null, null);
        while (c3.moveToNext()) {

            if (c3 != null) {

                int idx = c3.getColumnIndex("percent");
                String s = c3.getString(idx);
            }

        }
        c3.close();
        db3.close();
        int answer=0;

        // low priority tasks are not weighted into the overall figure
        a=r+h;
        if(a>0)answer=(r*p2+h*p1)/a;
        return answer;

    }

    /**
     * Integer mean of today's non-null percent values in tasks_tab_jj_1; a null row is skipped and
     * counts toward neither sum. Example: values "40", null and "81" give 121 / 2 = 60. It returns
     * 0 when no row counts, and each stored percent must parse as an integer.
     */
    public int recurring_percent()
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(calendar.getTime());

        int r=0;
        int a=0;

        SQLiteDatabase db = mHelper1.getReadableDatabase();
        Cursor c = db.query("tasks_tab_jj_1", new String[]{"id", "percent"}, "date=?",
                new String[]{formattedDate}, null, null, null);
        while (c.moveToNext()) {

            if (c != null) {

                int idx = c.getColumnIndex("percent");
                String s = c.getString(idx);
                if(s!=null)
                { r=r+Integer.parseInt(s); a=a+1; }
            }

        }
        c.close();
        db.close();
        int answer=0;
       if(a>0) answer = r/a;
        return answer;

    }

    /**
     * Same averaging as recurring_percent, over tasks_tab_jj_2 through mHelper2.
     */
    public int high_percent()
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(calendar.getTime());

        int r=0;
        int a=0;

        SQLiteDatabase db = mHelper2.getReadableDatabase();
        Cursor c = db.query("tasks_tab_jj_2", new String[]{"id", "percent"}, "date=?",
                new String[]{formattedDate}, null, null, null);
        while (c.moveToNext()) {

            if (c != null) {

                int idx = c.getColumnIndex("percent");
                String s = c.getString(idx);
                if(s!=null)
                { r=r+Integer.parseInt(s); a=a+1; }
            }

        }
        c.close();
        db.close();

        int answer=0;
        if(a>0) answer = r/a;
        return answer;

    }

    /**
     * Same averaging as recurring_percent, over tasks_tab_jj_3 through mHelper3.
     */
    public int low_percent()
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(calendar.getTime());

        int r=0;
        int a=0;

        SQLiteDatabase db = mHelper3.getReadableDatabase();
        Cursor c = db.query("tasks_tab_jj_3", new String[]{"id", "percent"}, "date=?",
                new String[]{formattedDate}, null, null, null);
        while (c.moveToNext()) {

            if (c != null) {

                int idx = c.getColumnIndex("percent");
                String s = c.getString(idx);
                if(s!=null)
                { r=r+Integer.parseInt(s); a=a+1; }
            }

        }
        c.close();
        db.close();

        int ans=0;
        if(a>0)ans = r/a;

        return ans;

    }

    /**
     * Looks for a marker row dated today in tasks_tab_jj_4. If one exists nothing else happens.
     * Otherwise the previous day's tasks are carried forward and a marker row with title "yes" and
     * today's date is written, so later calls on the same day skip the shift.
     */
    public void updateDateTasks()
    {
        mHelper = new TaskHelper_zMaintenance(this);
        SQLiteDatabase db = mHelper.getReadableDatabase();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(calendar.getTime());

        Cursor c = db.query("tasks_tab_jj_4",
                new String[]{"title"},
                "date=?",
                new String[]{
                        formattedDate
                }, null, null, null, null);

        // A non-empty result means today's carry-over has already run.
        if(c!=null && c.getCount()>0)
        {

        }
        else
        {
            // first launch today: carry tasks over and mark the day as handled
            perform_date_shift();

            // The marker is written only after the shift returns, so a shift that throws leaves no
            // marker and runs again on the next call.
            ContentValues values = new ContentValues();
            values.put("title", "yes");
            values.put("date", formattedDate);
            // CONFLICT_REPLACE overwrites any row that clashes with the new marker under the
            // table's constraints instead of failing.
            db.insertWithOnConflict(
                    "tasks_tab_jj_4",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE);

            db.close();
        }
        db.close();
        c.close();

    }


    /**
     * tasks_tab_jj_1 is always carried forward whole; tables 2 and 3 leave their finished rows
     * behind when AutoDelete is set.
     */
    public void perform_date_shift()
    {
        // Each table is handled on its own, with its own search for the latest earlier day that
        // has rows.
        perform_date_shift_frag1();
        perform_date_shift_frag2();
        perform_date_shift_frag3();

    }

    /**
     * Copies every row of the most recent earlier day that has rows in tasks_tab_jj_1 to today.
     * Title, type, unit and target are kept, and progress is reset: percent becomes "0", and
     * chrono becomes "00:00" for timer rows or "0" otherwise.
     */
    public void perform_date_shift_frag1()
    {
        mHelper1 = new TaskHelper_tab1(this);
        SQLiteDatabase db = mHelper1.getWritableDatabase();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(calendar.getTime());

        DateFormat dff = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar calendarn = Calendar.getInstance();
        // The search starts from yesterday.
        calendarn.add(Calendar.DATE,-1);
        String yesterday = dff.format(calendarn.getTime());

        int count=0;
        Cursor c = db.query("tasks_tab_jj_1",
                new String[]{"title",
                        "type",
                        "chrono",
                        "percent",
                        "unit",
                        "target"},
                "date=?",
                new String[]{
                        yesterday
                }, null, null, null, null);


        // walk back to the most recent day that has tasks
        while(count<=180 && c.getCount()<1)
        {
            // Steps one more day back after each empty result. count runs from 0 to 180, so at
            // most 181 more days are tried and the oldest date checked is 182 days before today.
            // If all of them are empty, the cursor stays empty and nothing is copied.
            calendarn.add(Calendar.DATE,-1);
            yesterday = dff.format(calendarn.getTime());
            // The previous cursor is closed before it is replaced, so each empty query is
            // released.
            c.close();
            c = db.query("tasks_tab_jj_1",
                    new String[]{"title",
                            "type",
                            "chrono",
                            "percent",
                            "unit",
                            "target"},
                    "date=?",
                    new String[]{
                            yesterday
                    }, null, null, null, null);
            ++count;

        }




            String a="0";

        while (c.moveToNext()) {
            String cc="0";
            // Timer rows get their clock reset to "00:00"; every other type gets "0".
            if (c.getString(c.getColumnIndex("type")).equals("timer"))
            {
                cc="00:00";
            }
            int idx1 = c.getColumnIndex("title");
            String t = c.getString(idx1);

            int idx2 = c.getColumnIndex("target");
            String tt = c.getString(idx2);

            int idx3 = c.getColumnIndex("type");
            String ty = c.getString(idx3);

            int idx4 = c.getColumnIndex("unit");
            String u = c.getString(idx4);


            ContentValues values = new ContentValues();
            values.put("chrono", cc);
            values.put("date", formattedDate);
            values.put("percent", a);
            values.put("title",t);
            values.put("target",tt);
            values.put("type",ty);
            values.put("unit",u);

            // Rows go in under today's date. A row that clashes with an existing one under the
            // table's constraints replaces it, so rows already present for today can be
            // overwritten.
            db.insertWithOnConflict("tasks_tab_jj_1", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }


            c.close();
            db.close();

    }


    /**
     * Same carry-over as perform_date_shift_frag1, for tasks_tab_jj_2, except that rows can be
     * left behind by the AutoDelete rule below.
     */
    public void perform_date_shift_frag2()
    {
        mHelper2 = new TaskHelper_tab2(this);
        SQLiteDatabase db = mHelper2.getWritableDatabase();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(calendar.getTime());

        DateFormat dff = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar calendarn = Calendar.getInstance();
        calendarn.add(Calendar.DATE,-1);
        String yesterday = dff.format(calendarn.getTime());


        int count=0;
        Cursor c = db.query("tasks_tab_jj_2",
                new String[]{"title",
                        "type",
                        "chrono",
                        "percent",
                        "unit",
                        "target"},
                "date=?",
                new String[]{
                        yesterday
                }, null, null, null, null);

        // walk back to the most recent day that has tasks
        while(count<=180 && c.getCount()<1)
        {
            calendarn.add(Calendar.DATE,-1);
            yesterday = dff.format(calendarn.getTime());
            c.close();
            c = db.query("tasks_tab_jj_2",
                    new String[]{"title",
                            "type",
                            "chrono",
                            "percent",
                            "unit",
                            "target"},
                    "date=?",
                    new String[]{
                            yesterday
                    }, null, null, null, null);
            ++count;

        }




        String a="0";

        while (c.moveToNext()) {
            String cc="0";
            if (c.getString(c.getColumnIndex("type")).equals("timer"))
            {
                cc="00:00";
            }
            int idx1 = c.getColumnIndex("title");
            String t = c.getString(idx1);

            int idx2 = c.getColumnIndex("target");
            String tt = c.getString(idx2);

            int idx3 = c.getColumnIndex("type");
            String ty = c.getString(idx3);

            int idx4 = c.getColumnIndex("unit");
            String u = c.getString(idx4);

            ContentValues values = new ContentValues();
            values.put("chrono", cc);
            // A row is carried over if it is unfinished or AutoDelete is 0. Example: with
            // AutoDelete 1, a row at "100" stays behind while a row at "75" is copied with percent
            // reset to "0"; with AutoDelete 0 both are copied. The stored percent must parse as an
            // integer.
            if(Integer.parseInt(c.getString(c.getColumnIndex("percent")))<100 || AutoDelete==0)
            {
                values.put("date", formattedDate);
                values.put("percent", a);
                values.put("title",t);
                values.put("target",tt);
                values.put("type",ty);
                values.put("unit",u);
                db.insertWithOnConflict("tasks_tab_jj_2", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }

        }


        c.close();
        db.close();
    }

    /**
     * Same as perform_date_shift_frag2, applied to tasks_tab_jj_3 through mHelper3.
     */
    public void perform_date_shift_frag3()
    {
        mHelper3 = new TaskHelper_tab3(this);
        SQLiteDatabase db = mHelper3.getWritableDatabase();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(calendar.getTime());

        DateFormat dff = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar calendarn = Calendar.getInstance();
        calendarn.add(Calendar.DATE,-1);
        String yesterday = dff.format(calendarn.getTime());


        int count=0;
        Cursor c = db.query("tasks_tab_jj_3",
                new String[]{"title",
                        "type",
                        "chrono",
                        "percent",
                        "unit",
                        "target"},
                "date=?",
                new String[]{
                        yesterday
                }, null, null, null, null);

        // walk back to the most recent day that has tasks
        while(count<=180 && c.getCount()<1)
        {
            calendarn.add(Calendar.DATE,-1);
            yesterday = dff.format(calendarn.getTime());
            c.close();
            c = db.query("tasks_tab_jj_3",
                    new String[]{"title",
                            "type",
                            "chrono",
                            "percent",
                            "unit",
                            "target"},
                    "date=?",
                    new String[]{
                            yesterday
                    }, null, null, null, null);
            ++count;

        }




        String a="0";

        while (c.moveToNext()) {
            String cc="0";
            if (c.getString(c.getColumnIndex("type")).equals("timer"))
            {
                cc="00:00";
            }
            int idx1 = c.getColumnIndex("title");
            String t = c.getString(idx1);

            int idx2 = c.getColumnIndex("target");
            String tt = c.getString(idx2);

            int idx3 = c.getColumnIndex("type");
            String ty = c.getString(idx3);

            int idx4 = c.getColumnIndex("unit");
            String u = c.getString(idx4);

            ContentValues values = new ContentValues();
            values.put("chrono", cc);
            // Same carry rule as in perform_date_shift_frag2: unfinished rows always move, and
            // finished ones move only when AutoDelete is 0.
            if(Integer.parseInt(c.getString(c.getColumnIndex("percent")))<100 || AutoDelete==0)
            {
                values.put("date", formattedDate);
                values.put("percent", a);
                values.put("title",t);
                values.put("target",tt);
                values.put("type",ty);
                values.put("unit",u);
                db.insertWithOnConflict("tasks_tab_jj_3", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }

        }


        c.close();
        db.close();

    }



}
