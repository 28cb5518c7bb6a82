/*
 * Shows the items of one project, chosen by the "id" and "name" extras, and handles the actions
 * its rows trigger. updateUI loads the project's rows from tasks_tab_jj_6 into a
 * project_item_custom_adapter. That adapter's row taps call back into line_item_details_popup2 and
 * checkbox_time_for_adapter here, and checkbox_time_for_adapter goes through updateChronoDBEntry,
 * which writes a new percent and reloads the list. The submit button first writes the header text
 * back as the project's title in tasks_tab_jj_5 and then goes back. onRestart reloads the items
 * when the screen returns.
 */
package com.selmelin.dailyplan;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmelin.dailyplan.db.TaskHelper_zProject;
import com.selmelin.dailyplan.db.TaskHelper_zProject_item;

import java.util.ArrayList;

public class project_main_page_item extends AppCompatActivity {

    FloatingActionButton fab_tab1;
    private TaskHelper_zProject_item mHelper;

    private TaskHelper_zProject mHelper1;

    private ListView mTaskListView;
    private Button button;

    private project_item_custom_adapter mAdapter;

    Button submit;

    private ArrayList<DataModel> rowList;

    String parentname="";
    /**
     * Parent project id from the "id" extra; every query and update here is scoped to it, and the
     * adapter receives the same value.
     */
    String parentid="";

    private TextView textViewDescr;

    private TextView header2;
    TextView newitem;
    TextView header;

    @Override
    protected void onRestart() {
        super.onRestart();
        updateUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the project list layout, with the title bar showing the project name and the
        // create bar reading "New Task".
        setContentView(R.layout.project_main_page);

        parentname=getIntent().getStringExtra("name");
        parentid=getIntent().getStringExtra("id");

        header2 = (TextView) findViewById(R.id.title_bar_project);

        newitem = (TextView) findViewById(R.id.create_bar_project);

        header2.setText(parentname);
        newitem.setText("New Task");

        // Instance of helper here
        mHelper = new TaskHelper_zProject_item(this);

        rowList = new ArrayList<>();

        // As in the project list, updateUI later finds mAdapter null and installs its own adapter
        // over this one.
        project_item_custom_adapter adapter= new project_item_custom_adapter(rowList, this,parentid);

        mTaskListView = findViewById(R.id.todo_project_list);

        mTaskListView.setAdapter(adapter);

        //Initialize FAB
        fab_tab1 = (FloatingActionButton) findViewById(R.id.fab_tab_project);
        fab_tab1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                openDialog(parentname,parentid);
            }

        });

        //Initialize Button
        submit = (Button) findViewById(R.id.long_task_button_project);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The title is saved before leaving, so the project list shows it when it reloads
                // on restart.
                save_title();
                onBackPressed();
            }

        });

        updateUI();

    }

    protected void save_title() {
        // Whatever the title bar holds is written as the project's title, even when it is
        // unchanged.
        String title = header2.getText().toString();


        mHelper1 = new TaskHelper_zProject(this);

        SQLiteDatabase db = mHelper1.getWritableDatabase();

        // New value for one column
        ContentValues values = new ContentValues();
        values.put("title", title);

        db.update(
                "tasks_tab_jj_5",
                values,
                "id = ?",
                new String[]{parentid});

        db.close();

    }

    public void line_item_details_popup2(String name) {
        Intent intent = new Intent(this, PopDialogLayout2_future.class);
        intent.putExtra("name", name);
        startActivity(intent);

    }
    public void openDialog(String project_name, String project_id) {
        Intent intent = new Intent(this, project_item_PopDialogLayout2.class);
        // The add-item dialog receives the parent id and the marker "item".
        intent.putExtra("parentid", project_id);
        intent.putExtra("callingclass", "item");
        startActivity(intent);

    }

    private void updateUI() {
        ArrayList<DataModel> taskList = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();

        Cursor cursor = db.query("tasks_tab_jj_6",
                new String[]{"id",
                        "title",
                        "percent",
                        "chrono",
                        "target",
                        "type",
                        "unit",
                        "descr",
                },
                "pid=?",
                new String[]{parentid},
                null, null,
                null);
        while (cursor.moveToNext()) {
            int idx = cursor.getColumnIndex("title");
            int per = cursor.getColumnIndex("percent");
            int chr = cursor.getColumnIndex("chrono");
            int tar = cursor.getColumnIndex("target");
            int typ = cursor.getColumnIndex("type");
            int uni = cursor.getColumnIndex("unit");
            int des = cursor.getColumnIndex("descr");

            String stored_percent = cursor.getString(per);
            String chrono = cursor.getString(chr);
            String target = cursor.getString(tar);
            String type = cursor.getString(typ);
            String unit = cursor.getString(uni);
            String descr = cursor.getString(des);

            int id_idx = cursor.getColumnIndex("id");

            String id_string = cursor.getString(id_idx);
            String percent;
            // Same display formatting as the adapter's reload: a stored 40 shows as "40%", and
            // null or negative shows as "0%".
            if (stored_percent != null && Integer.parseInt(stored_percent)>=0 ){
                percent = stored_percent+"%" ;
            }
            else{
                percent = "0%" ;
            }

            taskList.add(new DataModel(
                    cursor.getString(idx),
                    null,
                    Integer.parseInt(id_string),
                    chrono,
                    target,
                    type,
                    unit,
                    percent,
                    descr
            ));


        }


        // The first call creates the adapter with the parent id; later calls refresh it in place.
        if (mAdapter == null) {
            mAdapter = new project_item_custom_adapter(taskList, this, parentid);

            mTaskListView.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
            mAdapter.addAll(taskList);
            mAdapter.notifyDataSetChanged();
        }

        cursor.close();
        db.close();

    }

    // Updates the master chronometer views with the given task
    public void setChrono(String name,
                          int id_long_term,
                          String target,
                          String frag_and_short_number
                           ) {


        // These text views hold the timer state: the two bool views hold "yes" or "no", and
        // main_task_invoker_id holds the id of the task the master timer runs for.
        TextView main_task = (TextView) findViewById(R.id.main_task_name);
        Chronometer chrono_main = (Chronometer) findViewById(R.id.chrono_master);
        TextView main_task_id = (TextView) findViewById(R.id.main_task_invoker_id);
        TextView main_task_bool = (TextView) findViewById(R.id.main_task_chrono_running_bool);
        TextView main_target = (TextView) findViewById(R.id.main_task_target);
        TextView main_fragment = (TextView) findViewById(R.id.main_frag_name);
        TextView main_task_stopped_bool = (TextView) findViewById(R.id.main_task_stopped_or_not_bool);

        String curr_invoker_id = main_task_id.getText().toString();

        String isitstopped = main_task_stopped_bool.getText().toString();

        // The second clause demands "yes", which already makes the first clause true. The timer
        // therefore starts whenever the stopped flag reads "yes", whatever the current invoker id.
        if (  (!curr_invoker_id.equals(Integer.toString(id_long_term)) || !isitstopped.equals("no"))
                && isitstopped.equals("yes")
        ) {
                chrono_main.start();
                main_task_stopped_bool.setText("no");
                main_task.setText(name);
                main_task_id.setText(Integer.toString( id_long_term ));
                main_task_bool.setText("yes");
                main_target.setText(target);
                // The base is set after start, so the shown time counts from this moment and any
                // earlier time is dropped.
                chrono_main.setBase(SystemClock.elapsedRealtime());
                main_fragment.setText(frag_and_short_number);
        }


        ImageView chrono_play_pause = (ImageView) findViewById(R.id.main_start_chrono);
        // The icon follows the running flag as it stands after the update above.
        if( main_task_bool.getText().toString().equals("yes") ) {
            chrono_play_pause.setImageResource(R.drawable.ic_outline_pause_circle_outline_24);
        } else {
            chrono_play_pause.setImageResource(R.drawable.ic_outline_play_circle_outline_24);
        }

    }

    public void line_item_details_popup2(int id_long_term, String name, String chrono, String target, String unit, String begin_type, String descr) {

        // Null or empty counts become "0" so the details screen receives numeric text; an untimed
        // item with target 40 sends donetimes "0" and targets "40".
        if (chrono==null || chrono.equals("") ) {chrono="0";}
        if (target==null || target.equals("") ) {target="0";}

        String id_long_term_str = String.valueOf(id_long_term);

        Intent intent = new Intent(this, PopDialogLayout2_info_project_item.class);

        intent.putExtra("fragname", "frag1");
        intent.putExtra("name", name);
        intent.putExtra("descr", descr);
        intent.putExtra("id2",id_long_term_str);
        intent.putExtra("donetimes", chrono);
        intent.putExtra("targets", target);
        intent.putExtra("units", unit);
        intent.putExtra("types", begin_type);
        startActivity(intent);
    }

    /**
     * Reached from the adapter's checklist toggle with "set_to_100" or "set_to_0"; chrono and
     * target go in as empty strings, which the checklist branch of updateChronoDBEntry never
     * parses.
     */
    public void checkbox_time_for_adapter(String name, int ctr, String percent_to_be, String typed) {


        updateChronoDBEntry(
                name,
                "",
                ctr,
                "",
                "frag1",
                percent_to_be,
                typed);

    }

    private void updateChronoDBEntry( String name, String chrono, int id_long_term, String target,
                                      String fragnum_and_id, String first_save, String type) {

        SQLiteDatabase db = mHelper.getWritableDatabase();

        //update title: Write row to the db
        ContentValues values = new ContentValues();
        // Title and chrono are overwritten on each update; on the checklist path chrono is stored
        // as an empty string.
        values.put("title",name);
        values.put( "chrono" , chrono);

        // define percent col:
        int percent;

        if( type.equals("normal"))
        {
            // Integer share of target: chrono 30 with target 40 gives 3000 / 40 = 75, and chrono
            // 50 gives 125, which is capped to 100 below; a target of "0" makes the division
            // throw.
            percent = (Integer.parseInt(chrono)*100) / Integer.parseInt(target);

        } else if( type.equals("checklist") && first_save.equals("set_to_100")){
            // Checklist items store 100 only for "set_to_100"; "set_to_0" and any type other than
            // normal or checklist store 0.
            percent =100;
        }
        else {
            percent =0;
        }

        if( (percent) > 100 ){
                percent = 100; // cap at 100
            }

        values.put( "percent" , percent);

        // Only the row with this id changes; the reload afterwards lets the row's icon and colour
        // follow the new percent.
        db.update(
                "tasks_tab_jj_6",
                values,
                "id = ?",
                new String[] {String.valueOf(id_long_term)});

        db.close();

        // Refresh the list
        updateUI();



    }



}
