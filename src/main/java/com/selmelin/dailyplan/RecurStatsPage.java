/*
 * Lists each task that has a row in tasks_tab_jj_1 dated today, next to its streak: the number of
 * days in a row, ending yesterday, on which that task reached percent 100 or more. updateUI runs
 * one query for today's titles, and for each title find_chain_of_days walks back one day per query
 * until a day is missing or below 100. Tapping a title in the list calls line_item_details_popup2,
 * which opens the calendar page for that task.
 */
package com.selmelin.dailyplan;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmelin.dailyplan.db.TaskHelper_tab1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RecurStatsPage extends AppCompatActivity {

    private     TaskHelper_tab1 mHelper1;
    private View view;
    private ListView list_view;
    private TextView textViewDescr;
    private ArrayList<RecurStatsPageDataModel> rowList;
    private RecurStatsPageListAdapter mAdapter;

    Button dismiss;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.recur_stats_page);

        list_view = (ListView) findViewById(R.id.recur_list);

        rowList = new ArrayList<>();

        // This first adapter wraps the empty rowList field; updateUI swaps in mAdapter because
        // mAdapter is still null on its first call.
        RecurStatsPageListAdapter adapter = new RecurStatsPageListAdapter(rowList, getApplicationContext());

        list_view = (ListView) findViewById(R.id.recur_list);
        list_view.setAdapter(adapter);

        dismiss = (Button) findViewById(R.id.edit_button2_cancel_recur);

        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                onBackPressed();

            }
        });

      updateUI();
    }


    private void updateUI() {

        // This local list shadows the rowList field, which stays empty.
        ArrayList<RecurStatsPageDataModel> rowList = new ArrayList<>();
        String title="";
        String duration_calculated="";

        mHelper1 = new TaskHelper_tab1(RecurStatsPage.this);
        SQLiteDatabase db = mHelper1.getReadableDatabase();

        Calendar today = Calendar.getInstance();
        // Today in the same dd-MMM-yyyy form the rows store, so the equality match in the query
        // can hit.
        String dateString = new SimpleDateFormat("dd-MMM-yyyy").format(today.getTime());

        Cursor cursor = db.query("tasks_tab_jj_1",
                new String[]{"title"}, "date" + "=?",
                new String[]{dateString},
                null, null, null, null);

        // repopulating the view
        while (cursor.moveToNext()) {
            title=(cursor.getString(cursor.getColumnIndex("title")));
            // Each title gets its own series of streak queries, each series opening its own
            // database connection.
            duration_calculated = find_chain_of_days(title);
            rowList.add(new RecurStatsPageDataModel(title, duration_calculated));
        }

        // On later calls the existing adapter is refilled in place instead of being replaced.
        if (mAdapter == null) {
            mAdapter = new RecurStatsPageListAdapter(rowList,this);
            list_view.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
            mAdapter.addAll(rowList);
            mAdapter.notifyDataSetChanged();
        }

        cursor.close();
        db.close();

    }

    /**
     * Starts at yesterday, so today's progress never counts. Example: 100 yesterday, 120 the day
     * before and 60 before that gives 2; no row yesterday gives 0.
     */
    public String find_chain_of_days(String taskname) {

        mHelper1 = new TaskHelper_tab1(RecurStatsPage.this);
        SQLiteDatabase db = mHelper1.getReadableDatabase();

        Calendar nextDate = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        nextDate.add(Calendar.DATE, -1);
        String nextdate_formated = format.format(nextDate.getTime());

        Cursor cursor;

        int percentage2=100;   int days=0;

        // percentage2 starts at 100 only so the loop is entered; a missing day or a value under
        // 100 ends it.
        while (percentage2 >= 100)  {

            cursor = db.query("tasks_tab_jj_1",
                    new String[]{"title", "percent", "date"},
                    "title" + "=?" + " AND " + "date" + "=?",
                    new String[]{taskname, nextdate_formated},
                    null, null, null, null);

            if (cursor.getCount() > 0) {   // if there is data for the previous day
                // If a day has several rows for the title, only the first one is read.
                cursor.moveToNext();
                String percentage = cursor.getString(cursor.getColumnIndex("percent"));
                percentage2 = Integer.parseInt(percentage);
                // only when the previous item for any recur_events has 100% progression, count days only then.
                if (percentage2 >=100) { days++; }
            }
            else {percentage2=0;}  //stop the while loop
            cursor.close();

            nextDate.add(Calendar.DATE, -1);  // move on to the day before
            nextdate_formated = format.format(nextDate.getTime());

         }

        db.close();
        return String.valueOf(days);
    }

    /**
     * Called from the adapter's title click with that row's title.
     */
    public void line_item_details_popup2(String recur_task_title) {
        Intent intent = new Intent(this, RecurStatsCalendarPage.class);
        intent.putExtra("taskname", recur_task_title);
        startActivity(intent);
    }

}
