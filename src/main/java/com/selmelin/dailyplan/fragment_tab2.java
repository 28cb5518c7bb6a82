/*
 * Shows the tasks stamped with today's date from table tasks_tab_jj_2, adds new task rows, records
 * progress against each task's target, and drives a stopwatch shared with the hosting activity.
 * updateUI is the single read path: it rebuilds DataModel rows from the database and feeds them to
 * a CustomListAdapter2 that also receives this fragment. applyTexts and updateChronoDBEntry write
 * rows and then call updateUI. Stopwatch state lives in activity views rather than fields: text
 * views hold the current task id and "yes"/"no" flags, and a second Chronometer's base stores the
 * paused elapsed time. mHelper must exist before any database method runs, so onActivityCreated
 * creates it before the first updateUI.
 */
package com.selmelin.dailyplan;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmelin.dailyplan.db.TaskHelper_tab2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Receives new task fields through applyTexts as a PopDialog.PopDialogListener; the public methods
 * below take a row's name, id and target and act on that row.
 */
public class fragment_tab2 extends Fragment implements PopDialog.PopDialogListener {
    EditText editText = null;
    EditText editTypeActivity=null;
    EditText editTarget =null;
    EditText editUnit =null;
    EditText recordTime =null;

    private ListView list_view;
    private ArrayList<DataModel> rowList;

    FloatingActionButton fab_tab1;

    private PopDialog.PopDialogListener listener;
    private Context context;
    private View view;
    /**
     * Created in onActivityCreated; updateUI, applyTexts and updateChronoDBEntry all open their
     * database through it, so none of them may run before then.
     */
    private TaskHelper_tab2 mHelper;
    /**
     * Null after each onCreateView until updateUI builds an adapter from today's rows; later calls
     * reuse it and swap its contents.
     */
    private CustomListAdapter2 mAdapter;
    private TextView textViewDescr ;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
        // get updated data from database
    }
    /**
     * Holds the fragment whose onCreateView ran last; getInstance returns null until a view has
     * been created.
     */
    private static fragment_tab2 instance2 = null;
    public static fragment_tab2 getInstance(){
        return instance2;
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        instance2 = this;
        // The inflated view is kept in a field, so a second onCreateView reuses the same layout
        // object instead of inflating again.
        if (view==null)
        {
            view = (View) inflater.inflate(R.layout.fragment_tab2, container, false);
        }

        // The list starts on an empty adapter; rows appear only once updateUI runs.
        rowList = new ArrayList<DataModel>();

        CustomListAdapter2 adapter;
        adapter = new CustomListAdapter2(getActivity(), R.layout.task_list_long_term_item, rowList,this);


        list_view = view.findViewById(R.id.list2);
        list_view.setAdapter(adapter);
        // A new view gets a new adapter from the next updateUI.
        mAdapter = null;


        fab_tab1 = (FloatingActionButton)view.findViewById(R.id.fab_tab1);
        fab_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHelper_for_Adapter();


            }
        });
        // These views belong to the hosting activity, so the stopwatch and its flags are shared
        // with setChrono and are not part of this fragment's view.
        ImageView chrono_play_pause
                = (ImageView) getActivity().findViewById(R.id.main_start_chrono);
        TextView chrono_task_id = (TextView) getActivity().findViewById(R.id.main_task_invoker_id);
        Chronometer chrono_main = (Chronometer) getActivity().findViewById(R.id.chrono_master);
        TextView chrono_runnin_or_not = (TextView) getActivity().findViewById(R.id.main_task_chrono_running_bool);
        Chronometer timewhenstopped = (Chronometer) getActivity().findViewById(R.id.timewhenstopped);
        chrono_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no task id recorded, the click only refreshes the icon below.
                if (!chrono_task_id.getText().toString().equals("")) {
                    // timewhenstopped's base keeps the negated elapsed time: stopping with base
                    // 1000 ms at 61000 ms stores -60000, and resuming at 90000 ms sets the base to
                    // 30000, so the display carries on from one minute.
                    if (chrono_runnin_or_not.getText().toString().equals("yes")) {
                        // Stop the timer
                        timewhenstopped.setBase(chrono_main.getBase() - SystemClock.elapsedRealtime());
                        chrono_main.stop();
                        chrono_runnin_or_not.setText("");
                    } else {
                        // Start the timer
                        chrono_main.setBase(timewhenstopped.getBase() + SystemClock.elapsedRealtime());
                        chrono_main.start();
                        chrono_runnin_or_not.setText("yes");
                    }
                }
                // The icon follows the running flag after any toggle: pause while it is "yes",
                // play otherwise.
                ImageView chrono_image = (ImageView) getActivity().findViewById(R.id.main_start_chrono);
                if (chrono_runnin_or_not.getText().toString().equals("yes")) {
                    chrono_image.setImageResource(R.drawable.ic_outline_pause_circle_outline_24);
                } else {
                    chrono_image.setImageResource(R.drawable.ic_outline_play_circle_outline_24);
                }
            }
        });

        return view;


    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView and precedes onResume, so the helper exists
        // before either updateUI call.
        mHelper= new TaskHelper_tab2(getContext());
        // Fetched again through the activity rather than through the fragment's own view.
        list_view=(ListView) getActivity().findViewById(R.id.list2);
        updateUI();

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);


        this.context = context;

    }
    public void onClickHelper_for_Adapter(){
        Intent intent3 = new Intent(getActivity(),  PopDialogLayout2.class);
        intent3.putExtra("fragname", "frag2");
        startActivity(intent3);
    }

    public void normal_popup_for_Adapter(final String taskName, final int db_id, final String taskTarget){
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.normal_item_record_time_layout, null);
        // show returns without waiting for a button press; the ok handler reads the recordTime
        // field only when pressed, which is why assigning it after show still works.
        builder.setTitle("info")
                .setMessage("dialog box message")
                .setView(dialogView)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String record_time_adapter = recordTime.getText().toString();
                        // Blank input is ignored; otherwise the entry is added to the row's stored
                        // total, and "not_reqd" keeps the checklist branch from applying.
                        if (record_time_adapter != null && !record_time_adapter.equals("")) {
                            updateChronoDBEntry(taskName, record_time_adapter, db_id, taskTarget, "not_reqd");
                        }
                    }
                });
        builder.show();
        recordTime = (EditText) dialogView.findViewById(R.id.record_units);

    }

    /**
     * Passes an empty time and target; for a checklist row the time adds zero, and the percentage
     * becomes 100 when checklist_set is "set_to_100" and 0 for any other value.
     */
    public void checkbox_time_for_adapter(final String taskName, final int taskId, final String checklist_set){
        updateChronoDBEntry(taskName, "", taskId, "", checklist_set);
    }

    public void line_item_details_popup2(int id, String name, String donetimes, String targets, String units,  String types)
    {
        String done_times= donetimes;
        String target_times = targets;
        // Null or empty counts become "0", so the detail screen gets "0" instead of a blank value.
        if (donetimes==null || donetimes.equals("")){
            done_times="0";
        }
        if (targets==null || targets.equals("")){
            target_times="0";
        }
        String id2 = String.valueOf(id);
        Intent intent2 = new Intent(getActivity(),  PopDialogLayout2_info.class);
        intent2.putExtra("fragname", "frag2");
        intent2.putExtra("name", name);
        intent2.putExtra("id2", id2);
        intent2.putExtra("donetimes", done_times);
        intent2.putExtra("targets", target_times);
        intent2.putExtra("units", units);
        intent2.putExtra("types", types);


        startActivity(intent2);
    }

    @Override
    public void applyTexts(String title, String types, String targets, String units) {
        // String.valueOf turns a null argument into the text "null", which is what gets stored.
        String task_title=String.valueOf(title);
        String task_type=String.valueOf(types);
        String task_target=String.valueOf(targets);
        String task_unit=String.valueOf(units);
        SQLiteDatabase db= mHelper.getWritableDatabase();
        Cursor cp=db.rawQuery("select * from tasks_tab_jj_2",null);
        int ctr_temp=0;
        // Walks to the last row the query returns and takes its ctr. An empty table leaves
        // ctr_temp at 0, so the first task gets ctr 1; a last ctr of 4 gives the new row 5.
        if(cp!=null && cp.moveToFirst())
        {
            while(!cp.isLast())
            {
                cp.moveToNext();
            }
            ctr_temp = cp.getInt( cp.getColumnIndex( "ctr" ) );
        }
        cp.close();
        Calendar calendar = Calendar.getInstance();
        // Uses the same pattern and default locale that updateUI filters on, so a task is listed
        // only on the day it was added.
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MMM-yyyy");
        String cur_date=mdformat.format(calendar.getTime());
        ContentValues values= new ContentValues();
        values.put("title",task_title);
        values.put("type",task_type);
        values.put("target",task_target);
        values.put("unit",task_unit);
        values.put("ctr",++ctr_temp);
        values.put("date",cur_date);
        values.put("percent","0");
        // CONFLICT_REPLACE replaces any existing row that the new values collide with on a unique
        // constraint, instead of failing.
        db.insertWithOnConflict("tasks_tab_jj_2",null,values,SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        updateUI();
    }

    public void updateUI(){
        ArrayList<DataModel> taskList=new ArrayList<>();
        SQLiteDatabase db=mHelper.getReadableDatabase();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MMM-yyyy");
        String cur_date=mdformat.format(calendar.getTime());
        // Only rows whose date column equals today's formatted date are loaded.
        Cursor cursor= db.query("tasks_tab_jj_2",
                new String[]{"id","title", "chrono", "target", "type", "unit", "percent"},
                "date=?",
                new String[] {cur_date}, null, null, null, null);
        while (cursor.moveToNext())
        {
            int idxt = cursor.getColumnIndex("title");
            String id_value=cursor.getString(cursor.getColumnIndex("id"));
            String cumulative_time=cursor.getString(cursor.getColumnIndex("chrono"));
            String target=cursor.getString(cursor.getColumnIndex("target"));
            String type=cursor.getString(cursor.getColumnIndex("type"));
            String units=cursor.getString(cursor.getColumnIndex("unit"));
            String percent=cursor.getString(cursor.getColumnIndex("percent"));
            String result_percent="0%";
            // A null percent shows as "0%" and a negative one is clamped to "0%", while "45"
            // becomes "45%"; a non-numeric value makes parseInt throw.
            if (percent!=null)
            {
                if(Integer.parseInt(percent)>=0)
                {
                    result_percent = percent + "%";
                } else result_percent = "0%";
            }
            String title=cursor.getString(idxt);
            // The id column must parse as an integer; the second and last DataModel arguments are
            // left null.
            taskList.add(new DataModel(title,null,Integer.parseInt(id_value),cumulative_time,target,type,units,result_percent,null));

        }

        // The first call after onCreateView binds a new adapter; later calls refill that same
        // adapter in place and notify it.
        if (mAdapter == null) {
            mAdapter = new CustomListAdapter2(getActivity(), R.layout.task_list_long_term_item, taskList,this);
            list_view.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
            mAdapter.addAll(taskList);
            mAdapter.notifyDataSetChanged();

        }
        // Both are closed after the rows are copied, so the adapter holds only DataModel objects
        // and never the cursor.
        cursor.close();
        db.close();

    }
    public void setChrono(final String taskName,final int taskId,final String target,final String fragName) {
        TextView main_task = (TextView) getActivity().findViewById(R.id.main_task_name);
        Chronometer chrono_main = (Chronometer) getActivity().findViewById(R.id.chrono_master);
        TextView main_task_id = (TextView) getActivity().findViewById(R.id.main_task_invoker_id);
        TextView main_task_bool = (TextView) getActivity().findViewById(R.id.main_task_chrono_running_bool);
        TextView main_target = (TextView) getActivity().findViewById(R.id.main_task_target);

        TextView main_fragment = (TextView) getActivity().findViewById(R.id.main_frag_name);


        String curr_task_id = main_task_id.getText().toString();

        TextView main_task_stopped_bool = (TextView) getActivity().findViewById(R.id.main_task_stopped_or_not_bool);
        String stopped_or_not = main_task_stopped_bool.getText().toString();

        // Nothing changes when the clicked task is already the current one and the stopped flag is
        // "no". A different task cannot take over while that flag is "no" either, because only a
        // stopped flag of "yes" starts a new run.
        if (curr_task_id.equals(Integer.toString(taskId)) && stopped_or_not.equals("no")) {//same task with multiple clicks

        } else if (stopped_or_not.equals("yes"))
        {
            chrono_main.start();
            main_task_stopped_bool.setText("no");
            // Start the timer
            main_task.setText(taskName);
            main_task_id.setText(Integer.toString(taskId));
            main_task_bool.setText("yes");
            main_target.setText(target);
            // Resetting the base to now makes the display count from zero for the newly chosen
            // task.
            chrono_main.setBase(SystemClock.elapsedRealtime());
            main_fragment.setText(fragName);
        }

        ImageView chrono_play_pause = (ImageView) getActivity().findViewById(R.id.main_start_chrono);

        // The pause icon shows while the running flag is "yes" after this call.
        if(main_task_bool.getText().toString().equals("yes")) {
            chrono_play_pause.setImageResource(R.drawable.ic_outline_pause_circle_outline_24);
        }
        else chrono_play_pause.setImageResource(R.drawable.ic_outline_play_circle_outline_24);

    }

    private void updateChronoDBEntry(String taskName, String chron_time, int id_adapter_get_db, String target, String check_stat) {
        String previous_chron_time=null;
        String total_chron_time=null;
        String type=null;
        SQLiteDatabase rd=mHelper.getReadableDatabase();
        // Looks up the stored total and type by row id; with no matching row, the previous total
        // and type stay null.
        Cursor results_type= rd.rawQuery("select chrono,type from tasks_tab_jj_2 WHERE id = ?", new String[]{String.valueOf(id_adapter_get_db)});
        if(results_type!=null && results_type.moveToFirst())
        {
            previous_chron_time = results_type.getString(results_type.getColumnIndex( "chrono" ));
            type = results_type.getString( results_type.getColumnIndex( "type" ));
            results_type.close();
            // "normal" totals are whole counts summed as integers, so "3" plus "2" stores "5", and
            // both values must parse. Every other type adds clock-style times through addStrings.
            total_chron_time=type.equals("normal") ? String.valueOf(Integer.parseInt(previous_chron_time) + Integer.parseInt(chron_time)) : addStrings(previous_chron_time,chron_time);
        }
        SQLiteDatabase db= mHelper.getWritableDatabase();
        ContentValues values =new ContentValues();
        values.put("title", taskName);
        // The ctr column is overwritten with the row id on every update.
        values.put("ctr", id_adapter_get_db);
        if (total_chron_time==""){
            total_chron_time=chron_time;
        }
        values.put("chrono", total_chron_time);
        int percent=0;
        if (type.equals("timer")){
            // Timer progress compares seconds: a total of "00:15:00" (900 s) against a target of
            // "00:30:00" (1800 s) gives 50. The target must convert to a nonzero number of
            // seconds.
            percent = convert_string_to_seconds(total_chron_time)*100/convert_string_to_seconds(target);
        }
        else if (type.equals("normal"))
        {
            // normal tasks measure progress by the recorded total
            percent = Integer.parseInt(total_chron_time)*100/Integer.parseInt(target);
        }
        else if (type.equals("checklist")&& check_stat.equals("set_to_100"))
        {
            percent =100;
        }
        // Progress is capped at 100, so 7 recorded against a target of 5 stores 100 rather than
        // 140.
        percent = percent <= 100 ? percent : 100;
        values.put("percent", percent);
        db.update("tasks_tab_jj_2",values,"id = ?",new String[] {String.valueOf( id_adapter_get_db )});
        db.close();
        // Refreshes the list so the new total and percentage show at once.
        updateUI();
    }

    /**
     * Parses by fixed positions without checking separators: 5 characters as MM:SS, 7 as H:MM:SS,
     * 8 as HH:MM:SS. Null or any other length yields 0. For example, "1:02:03" gives 3600 + 120 +
     * 3 = 3723.
     */
    public int convert_string_to_seconds(String time) {
        int hr=0,min=0,sec=0;
        if (time != null && time.length() == 5) {
            min = Integer.parseInt( time.substring( 0, 2 ) );
            sec = Integer.parseInt( time.substring( 3 ) );
        }
        else if ( time!=null && time.length()==7)
        {
            hr=Integer.parseInt(time.substring(0,1));
            min = Integer.parseInt( time.substring( 2, 4 ) );
            sec = Integer.parseInt( time.substring( 5 ) );
        }
        else if ( time!=null && time.length()==8)
        {
            hr=Integer.parseInt(time.substring(0,2));
            min = Integer.parseInt( time.substring( 3, 5 ) );
            sec = Integer.parseInt( time.substring( 6 ) );
        }
        return ((hr*60*60)+(min*60)+sec);
    }

    /**
     * Adds two durations in the formats convert_string_to_seconds accepts. A null argument returns
     * the other one unchanged, and any other length counts as zero. "05:40" plus "1:30:25" gives
     * 65 seconds, so 05 with a carry, then minutes 5 + 30 + 1 = 36 and hours 1, returning
     * "01:36:05".
     */
    public String addStrings( String s1, String s2) {
        int h1 = 0, m1 = 0, sec1 = 0;
        if (s1 == null)
        {
            return s2;
        }
        if (s2 == null)
        {
            return s1;
        }
        if (s1 != null && s1.length() == 5) {
            m1 = Integer.parseInt( s1.substring( 0, 2 ) );
            sec1 = Integer.parseInt( s1.substring( 3 ) );
        } else if (s1 != null && s1.length() == 7) {
            h1 = Integer.parseInt( s1.substring( 0, 1 ) );
            m1 = Integer.parseInt( s1.substring( 2, 4 ) );
            sec1 = Integer.parseInt( s1.substring( 5 ) );
        } else if (s1 != null && s1.length() == 8) {
            h1 = Integer.parseInt( s1.substring( 0, 2 ) );
            m1 = Integer.parseInt( s1.substring( 3, 5 ) );
            sec1 = Integer.parseInt( s1.substring( 6 ) );
        }

        int h2 = 0, m2 = 0, sec2 = 0;
        if (s2 != null && s2.length() == 5) {
            m2 = Integer.parseInt( s2.substring( 0, 2 ) );
            sec2 = Integer.parseInt( s2.substring( 3 ) );
        } else if (s2 != null && s2.length() == 7) {
            h2 = Integer.parseInt( s2.substring( 0, 1 ) );
            m2 = Integer.parseInt( s2.substring( 2, 4 ) );
            sec2 = Integer.parseInt( s2.substring( 5 ) );
        } else if (s2 != null && s2.length() == 8) {
            h2 = Integer.parseInt( s2.substring( 0, 2 ) );
            m2 = Integer.parseInt( s2.substring( 3, 5 ) );
            sec2 = Integer.parseInt( s2.substring( 6 ) );
        }

        int sec_tot = 0, m_tot = 0, h_tot = 0, allcarry = 0;
        sec_tot = sec1 + sec2;
        // One subtraction suffices while each seconds part is below 60, since their sum is then at
        // most 118.
        if (sec_tot >= 60) {
            sec_tot = sec_tot - 60;
            allcarry += 1;
        }
        m_tot = m1 + m2 + allcarry;
        allcarry = 0;
        if (m_tot >= 60) {
            m_tot = m_tot - 60;
            allcarry += 1;
        }
        h_tot = h1 + h2 + allcarry;

        String sec_s = null, min_s = null, hr_s = null;
        if (sec_tot <= 9) {
            sec_s = "0" + sec_tot;
        } else {
            sec_s = sec_tot + "";
        }
        if (m_tot == 0) {
            min_s = "00";
        } else if (m_tot <= 9) {
            min_s = "0" + m_tot;
        } else {
            min_s = m_tot + "";
        }

        // Hours are padded to two digits, so results under 100 hours are eight characters long and
        // fit the HH:MM:SS case of convert_string_to_seconds; 10 hours and above print unpadded.
        if (h_tot == 0) {
            hr_s = "00:";
            return hr_s + min_s + ":" + sec_s;
        } else if (h_tot <= 9) {
            hr_s = "0" + h_tot + ":";
            return hr_s + min_s + ":" + sec_s;
        } else
            return (h_tot + ":" + min_s + ":" + sec_s);

    }
}
