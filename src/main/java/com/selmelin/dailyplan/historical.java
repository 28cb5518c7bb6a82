/*
 * Lists the tasks from all three task tables for a single date, which arrives as the "date" extra
 * and is also shown as the heading. updateUI queries tasks_tab_jj_1, _2 and _3 in turn, each
 * through its own helper. It tags each row with "frag1", "frag2" or "frag3", shows "NA" as the
 * chrono for checklist rows, and puts everything into one HistoricalListAdapter. The list is
 * rebuilt in onCreate and again in onRestart, so changes made on the detail screen opened by
 * line_item_details_popup show up on return.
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
import com.selmelin.dailyplan.db.TaskHelper_tab2;
import com.selmelin.dailyplan.db.TaskHelper_tab3;

import java.util.ArrayList;

public class historical extends AppCompatActivity {

    /**
     * The date filter is an exact string match on the date column, so this value must be in the
     * same form the rows were written in. For table 3 that form is "dd-MMM-yyyy".
     */
    private String date_intent;
    private TaskHelper_tab1 mHelper1;
    private TaskHelper_tab2 mHelper2;
    private TaskHelper_tab3 mHelper3;
    private ListView list_view;
    private HistoricalListAdapter mAdapter;
    private ArrayList<HistoricalDataModel> rowList;
    private TextView textViewDescr;
    Button dismiss;
    private View view ;

    /**
     * Runs when the user comes back from the detail screen, so that edits made there are listed.
     */
    @Override
    protected void onRestart(){
        super.onRestart();
        updateUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent_obtained = getIntent();

        date_intent = intent_obtained.getStringExtra("date");

        setContentView(R.layout.historical);
        list_view = (ListView)findViewById(R.id.historical_list);

        // An empty placeholder adapter. The first updateUI replaces it, because mAdapter is still
        // null at that point.
        rowList = new ArrayList<HistoricalDataModel>();
        HistoricalListAdapter adapter = new HistoricalListAdapter(rowList, getApplicationContext() );
        list_view = (ListView)findViewById(R.id.historical_list);
        list_view.setAdapter(adapter);

        TextView date_text = (TextView)findViewById(R.id.historical_date);
        date_text.setText(date_intent);


        dismiss = (Button) findViewById(R.id.edit_button2_cancel_historical);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historical.this.onBackPressed();
            }
        });

        updateUI();
    }
    /**
     * Opens the detail screen for one row. fragName tells that screen which tab's table the id
     * belongs to, and "callingclass" marks the request as coming from here.
     */
    public void line_item_details_popup(int id, String taskName, String taskCurrChrono,  String taskTarget, String taskUnit, String fragName, String taskType){


        String id2 = String.valueOf(id);
        Intent goto_activity2 = new Intent(this, PopDialogLayout2_info.class);

        goto_activity2.putExtra("id2",id2);
        goto_activity2.putExtra("name",taskName);
        goto_activity2.putExtra("donetimes",taskCurrChrono);
        goto_activity2.putExtra("targets",taskTarget);
        goto_activity2.putExtra("units",taskUnit);
        goto_activity2.putExtra("types",taskType);
        goto_activity2.putExtra("fragname",fragName);
        goto_activity2.putExtra("callingclass","historical");




        startActivity(goto_activity2);
    }

    /**
     * New helpers are created on every refresh. The three result sets are concatenated in table
     * order, 1 then 2 then 3.
     */
    private void updateUI(){



        ArrayList<HistoricalDataModel> mList = new ArrayList<HistoricalDataModel>();
        mHelper1 = new TaskHelper_tab1(this);
        SQLiteDatabase db1 = mHelper1.getReadableDatabase();
        Cursor cursor1 = db1.query("tasks_tab_jj_" + "1", new String[]{"id", "title", "chrono", "target", "type", "unit", "percent"}, "date=?", new String[]{date_intent}, null, null, null, null);
        while (cursor1.moveToNext()){


            String taskName = cursor1.getString(cursor1.getColumnIndex("title"));
            String taskCurrChrono = cursor1.getString(cursor1.getColumnIndex("chrono"));
            String taskType = cursor1.getString(cursor1.getColumnIndex("type"));
            String taskID = cursor1.getString(cursor1.getColumnIndex("id"));


            String taskUnit = cursor1.getString(cursor1.getColumnIndex("unit"));
            String taskTarget = cursor1.getString(cursor1.getColumnIndex("target"));

            String taskProgresspercent = cursor1.getString(cursor1.getColumnIndex("percent"))+"%";

            String taskCurrChrono2 = "";

            // Checklist rows have no chrono amount to show, so "NA" is listed instead.
            if (taskType.equals("checklist")){
                taskCurrChrono2 = "NA";
            }
            else
                {
                    taskCurrChrono2 = taskCurrChrono;
                }


            mList.add(new HistoricalDataModel(taskName, taskCurrChrono2, taskProgresspercent, "frag1", Integer.parseInt(taskID), taskTarget, taskUnit, taskType));
        }

        mHelper2 = new TaskHelper_tab2(this);
        SQLiteDatabase db2 = mHelper2.getReadableDatabase();
        Cursor cursor2 = db2.query("tasks_tab_jj_" + "2", new String[]{"id", "title", "chrono", "target", "type", "unit", "percent"}, "date=?", new String[]{date_intent}, null, null, null, null);

        while (cursor2.moveToNext()){


            String taskName = cursor2.getString(cursor2.getColumnIndex("title"));
            String taskCurrChrono = cursor2.getString(cursor2.getColumnIndex("chrono"));
            String taskType = cursor2.getString(cursor2.getColumnIndex("type"));
            String taskID = cursor2.getString(cursor2.getColumnIndex("id"));

            String taskProgresspercent = cursor2.getString(cursor2.getColumnIndex("percent"))+"%";
            String taskUnit = cursor2.getString(cursor2.getColumnIndex("unit"));
            String taskTarget = cursor2.getString(cursor2.getColumnIndex("target"));

            String taskCurrChrono2 = "";
            if (taskType.equals("checklist")){
                taskCurrChrono2 = "NA";
            }
            else
            {
                taskCurrChrono2 = taskCurrChrono;
            }
            mList.add(new HistoricalDataModel(taskName, taskCurrChrono2, taskProgresspercent, "frag2", Integer.parseInt(taskID), taskTarget, taskUnit, taskType));
        }

        mHelper3 = new TaskHelper_tab3(this);
        SQLiteDatabase db3 = mHelper3.getReadableDatabase();
        Cursor cursor3 = db3.query("tasks_tab_jj_" + "3", new String[]{"id", "title", "chrono", "target", "type", "unit", "percent"}, "date=?", new String[]{date_intent}, null, null, null, null);

        while (cursor3.moveToNext()){


            String taskName = cursor3.getString(cursor3.getColumnIndex("title"));
            String taskCurrChrono = cursor3.getString(cursor3.getColumnIndex("chrono"));
            String taskType = cursor3.getString(cursor3.getColumnIndex("type"));
            String taskID = cursor3.getString(cursor3.getColumnIndex("id"));

            String taskProgresspercent = cursor3.getString(cursor3.getColumnIndex("percent"))+"%";
            String taskUnit = cursor3.getString(cursor3.getColumnIndex("unit"));
            String taskTarget = cursor3.getString(cursor3.getColumnIndex("target"));


            String taskCurrChrono2 = "";
            if (taskType.equals("checklist")){
                taskCurrChrono2 = "NA";
            }
            else
            {
                taskCurrChrono2 = taskCurrChrono;
            }

            mList.add(new HistoricalDataModel(taskName, taskCurrChrono2, taskProgresspercent, "frag3", Integer.parseInt(taskID), taskTarget, taskUnit, taskType));
        }

        // The first refresh creates the adapter with this activity as context. Later refreshes
        // replace its contents in place.
        if (mAdapter == null) {
            mAdapter = new HistoricalListAdapter(mList, this);
            list_view.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
            mAdapter.addAll(mList);
            mAdapter.notifyDataSetChanged();
        }

        // Cursors and databases are closed only after all rows have been read into mList.
        cursor1.close();
        cursor2.close();
        cursor3.close();
        db1.close();
        db2.close();
        db3.close();
    }
}
