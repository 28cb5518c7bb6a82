/*
 * Shows the current day's rows of table tasks_tab_jj_3 as a list, lets the user add tasks, record
 * progress and open a detail screen, and drives a chronometer that lives in the host activity's
 * layout. updateUI reads rows whose date equals today formatted as "dd-MMM-yyyy", wraps them in
 * DataModel objects and fills CustomListAdapter3. The adapter calls back into this fragment; those
 * callbacks feed updateChronoDBEntry, which adds the new amount to the stored chrono, recomputes
 * the percent, writes the row and refreshes the list. applyTexts inserts new rows. Chronometer
 * state is shared through activity TextViews holding text flags such as "yes", "no" or empty, so
 * every method reads and writes those views rather than fields. mHelper is created in
 * onActivityCreated, and every database method here needs it to exist first.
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
import com.selmelin.dailyplan.db.TaskHelper_tab3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class fragment_tab3 extends Fragment implements PopDialog.PopDialogListener {


    private ListView list;
    private ArrayList<DataModel> rowList;
    private CustomListAdapter3 mAdapter;
    private TaskHelper_tab3 mHelper;
    private View view ;
    private TextView textViewDescr;
    FloatingActionButton fab_tab1;
    private Context context;
    private PopDialog.PopDialogListener listener;
    EditText editText = null;
    EditText editTypeActivity = null;
    EditText editTarget = null;
    EditText editUnit = null;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * Set to this fragment on every onCreateView, so getInstance returns the fragment whose view
     * was built most recently, or null before any view has been built.
     */
    private static fragment_tab3 instance3;
    public static fragment_tab3 getInstance() {
        return instance3;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        instance3=this;
        // The inflated view is kept in a field and reused if onCreateView runs again on the same
        // fragment, so the views it holds and their listeners survive.
        if(view==null)
            view = inflater.inflate(R.layout.fragment_tab3, container, false);

        // An empty adapter is attached at once so the list has an adapter before the database has
        // been read.
        rowList = new ArrayList<DataModel>();
        CustomListAdapter3 adapter = new CustomListAdapter3(getActivity(), R.layout.task_list_long_term_item, rowList, this );
        list = (ListView) view.findViewById(R.id.list3);
        list.setAdapter(adapter);
        // A new view gets a new adapter from the next updateUI.
        mAdapter = null;

//------------------------------ Adding floating button ---------------

        fab_tab1 = (FloatingActionButton) view.findViewById(R.id.fab_tab1);
        fab_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHelper_for_Adapter();
            }
        });
//////////////////////// THIS IS TO SET THE CHRONO ------------------

        ImageView startChronoButton = (ImageView)getActivity().findViewById(R.id.main_start_chrono);
        TextView chrono_task_id = (TextView)getActivity().findViewById(R.id.main_task_invoker_id);
        Chronometer chrono_main = (Chronometer)getActivity().findViewById(R.id.chrono_master);
        TextView chrono_runnin_or_not = (TextView)getActivity().findViewById(R.id.main_task_chrono_running_bool);
        Chronometer timewhenstopped = (Chronometer)getActivity().findViewById(R.id.timewhenstopped);

        startChronoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Pressing the button does nothing until setChrono has stored a task id in
                // main_task_invoker_id.
                if (! chrono_task_id.getText().toString().equals("")) {
                    if (chrono_runnin_or_not.getText().toString().equals("yes")) {
                        // Pausing stores the elapsed time as a negative base on the hidden
                        // timewhenstopped chronometer. With base 1000 and now 6000 it stores
                        // -5000; resuming at now 10000 sets base to -5000 + 10000 = 5000, so the
                        // display carries on from 5 seconds.
                        timewhenstopped.setBase(chrono_main.getBase() - SystemClock.elapsedRealtime());
                        chrono_main.stop();
                        chrono_runnin_or_not.setText("");
                    } else {
                        chrono_main.setBase(timewhenstopped.getBase() + SystemClock.elapsedRealtime());
                        chrono_main.start();
                        chrono_runnin_or_not.setText("yes");
                    }
                }
                // The icon is refreshed even when no task id is set, so it always matches the
                // running flag.
                ImageView startChronoButton = (ImageView) getActivity().findViewById(R.id.main_start_chrono);
                if (chrono_runnin_or_not.getText().toString().equals("yes")){
                    startChronoButton.setImageResource(R.drawable.ic_outline_pause_circle_outline_24);
                }
                else{
                    startChronoButton.setImageResource(R.drawable.ic_outline_play_circle_outline_24);
                }
            }
        });
//////////////////////// THIS IS TO SET THE CHRONO ------------------

        return view;


    }

    /**
     * The helper has to exist before updateUI, so it is created here and the list is looked up
     * again through the activity before the first refresh.
     */
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        mHelper = new TaskHelper_tab3(getContext());
        list = (ListView) getActivity().findViewById(R.id.list3);
        updateUI();
    }



    public void onAttach(Context context) {

        super.onAttach(context);
        this.context=context;
    }

    /**
     * Adding a task happens in the PopDialogLayout2 activity; the "frag3" extra identifies this
     * tab.
     */
    public void onClickHelper_for_Adapter() {

        Intent goto_activity = new Intent(this.getActivity(), PopDialogLayout2.class);
        goto_activity.putExtra("fragname", "frag3");
        startActivity(goto_activity);
    }



    public void normal_popup_for_Adapter(final String taskName, final int db_id, final String taskTarget){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.normal_item_record_time_layout, null);
        builder.setTitle("info")
                .setMessage("dialog box message")
                .setView(dialoglayout)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String rec = recordTime.getText().toString();

                        if (rec != null && ! rec.equals("")) {
                            updateChronoDBEntry(taskName, rec, db_id, taskTarget, "not_reqd");
                        }
                    }
                });
        builder.show();

        recordTime = (EditText)dialoglayout.findViewById(R.id.record_units);
    }
    EditText recordTime = null;


    /**
     * No amount or target is passed. For a checklist row, a mode of "set_to_100" makes the percent
     * 100 and any other mode makes it 0.
     */
    public void checkbox_time_for_adapter(String taskName, int id, String mode){
        updateChronoDBEntry(taskName, "", id, "", mode);

    }

    /**
     * Sends the row to the PopDialogLayout2_info screen as string extras; the id goes as text
     * under "id2".
     */
    public void line_item_details_popup2(int id, String taskName, String taskCurrChrono,  String taskTarget, String taskUnit, String taskType){

        String taskCurrChrono2;
        String taskTarget2;

        // A missing chrono or target is sent to the info screen as "0".
        if (taskCurrChrono == null || taskCurrChrono.equals("")){
            taskCurrChrono2 = "0";
        }

        else {
            taskCurrChrono2 = taskCurrChrono;
        }

        if (taskTarget == null || taskTarget.equals("")){
            taskTarget2 = "0";
        }

        else {
            taskTarget2 = taskTarget;
        }
        String id2 = String.valueOf(id);
        Intent goto_activity = new Intent(this.getActivity(), PopDialogLayout2_info.class);
        goto_activity.putExtra("fragname", "frag3");
        goto_activity.putExtra("name",taskName);
        goto_activity.putExtra("id2",id2);
        goto_activity.putExtra("donetimes",taskCurrChrono2);
        goto_activity.putExtra("targets",taskTarget2);
        goto_activity.putExtra("units",taskUnit);
        goto_activity.putExtra("types",taskType);

        startActivity(goto_activity);
    }

    /**
     * Inserts a new task dated today with percent "0" and a ctr one above the ctr of the final row
     * the query returns. With a last ctr of 4 the new row gets 5, and with an empty table it gets
     * 1. The row is written with CONFLICT_REPLACE and the list is then refreshed.
     */
    public void applyTexts(String taskName, String selected_radio_str, String target, String selected_unit) {

        target = String.valueOf(target);
        String type = String.valueOf(selected_radio_str);
        String taskName2 = String.valueOf(taskName);
        String unit= String.valueOf(selected_unit);

        int ctr=0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor c = db.rawQuery("select * from tasks_tab_jj_3", null);
        if(c!=null&&c.moveToFirst()){

            // Walks the cursor to its final row so that ctr is read from that row.
            while(! c.isLast()){
                c.moveToNext();
            }
            ctr= c.getInt(c.getColumnIndex("ctr"));
        }
        else
            ctr=0;
        c.close();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MMM-yyyy");
        String curr_date_string = mdformat.format(calendar.getTime());

        ContentValues values = new ContentValues();
        values.put("title", taskName2);
        values.put("type", type);
        values.put("target", target);
        values.put("unit", unit);
        values.put("ctr", ++ctr);
        values.put("date", curr_date_string);
        values.put("percent", "0");
        db.insertWithOnConflict("tasks_tab_jj_3", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        updateUI();
    }

    /**
     * Only rows dated today are shown. Rows from earlier days stay in the table and are listed by
     * the historical screen.
     */
    public void updateUI(){
        ArrayList<DataModel> mList = new ArrayList<DataModel>();
        SQLiteDatabase db = mHelper.getReadableDatabase();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MMM-yyyy");
        String curr_date_string = mdformat.format(calendar.getTime());
        Cursor cursor = db.query("tasks_tab_jj_3", new String[]{"id", "title", "chrono", "target", "type", "unit", "percent"}, "date=?", new String[]{curr_date_string}, null, null, null, null);

        while (cursor.moveToNext()) {
            int idx = cursor.getColumnIndex("title");

            String idString = cursor.getString(cursor.getColumnIndex("id"));
            String taskCurrChrono = cursor.getString(cursor.getColumnIndex("chrono"));
            String taskTarget = cursor.getString(cursor.getColumnIndex("target"));
            String taskType = cursor.getString(cursor.getColumnIndex("type"));
            String taskUnit = cursor.getString(cursor.getColumnIndex("unit"));
            String progressPercent = cursor.getString(cursor.getColumnIndex("percent"));

            // The stored percent gets a "%" suffix, so "40" becomes "40%". A null or negative
            // value is shown as "0%".
            if (progressPercent !=null && Integer.parseInt(progressPercent) >= 0) {
                progressPercent = progressPercent + "%";
            }
            else {
                progressPercent = "0%";
            }
            mList.add(new DataModel(cursor.getString(idx), null, Integer.parseInt(idString), taskCurrChrono, taskTarget, taskType, taskUnit, progressPercent, null));

        }

        // The adapter is created on the first refresh after onCreateView and reused after that. It
        // replaces the empty adapter set there.
        if (mAdapter == null) {
            mAdapter = new CustomListAdapter3(getActivity(), R.layout.task_list_long_term_item, mList, this);
            list.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
            mAdapter.addAll(mList);
            mAdapter.notifyDataSetChanged();
        }
        cursor.close();
        db.close();

    }


    /**
     * Starts the shared chronometer for a task and stores the task's name, id, target and fragment
     * name in the activity views. Because the condition also requires the stopped flag to read
     * "yes", it comes down to that flag alone. The flag is then set to "no" and the base is set to
     * now, so counting starts at zero. The icon is updated whether or not the chronometer was
     * started.
     */
    public void setChrono(String taskName, int invokerID, String target, String frag_name){


        TextView chrono_task_name = (TextView)getActivity().findViewById(R.id.main_task_name);
        Chronometer chrono_main = (Chronometer)getActivity().findViewById(R.id.chrono_master);
        TextView chrono_task_id = (TextView)getActivity().findViewById(R.id.main_task_invoker_id);
        TextView chrono_runnin_or_not = (TextView)getActivity().findViewById(R.id.main_task_chrono_running_bool);
        TextView task_target = (TextView)getActivity().findViewById(R.id.main_task_target);
        TextView frag_name_main = (TextView)getActivity().findViewById(R.id.main_frag_name);


        String task_id_change = chrono_task_id.getText().toString();

//////////////////////////////////////////
        TextView stopped_or_not = (TextView)getActivity().findViewById(R.id.main_task_stopped_or_not_bool);
        String stopped_or_not_value = stopped_or_not.getText().toString();

//////////////////////////////////////////
        if ((! task_id_change.equals(Integer.toString(invokerID)) || ! stopped_or_not_value.equals("no")) && stopped_or_not_value.equals("yes")) {
            chrono_main.start();
            stopped_or_not.setText("no");
            chrono_task_name.setText(taskName);
            chrono_task_id.setText(Integer.toString(invokerID));
            chrono_runnin_or_not.setText("yes");

            task_target.setText(target);
            chrono_main.setBase(SystemClock.elapsedRealtime());
            frag_name_main.setText(frag_name);
        }


        // Show the pause icon while a task's chrono is running, otherwise the play icon
        ImageView startChronoButton = (ImageView)getActivity().findViewById(R.id.main_start_chrono);
        if (chrono_runnin_or_not.getText().toString().equals("yes")){
            startChronoButton.setImageResource(R.drawable.ic_outline_pause_circle_outline_24);
        }
        else {
            startChronoButton.setImageResource(R.drawable.ic_outline_play_circle_outline_24);
        }

    }



    /////////////////////////////////////////////////////////
    private void updateChronoDBEntry(String taskName, String chronoTime, int id, String taskTarget, String mode) {

        String chrono = null;
        String type = null;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor c = db.rawQuery("select chrono,type from tasks_tab_jj_3 WHERE id = ?", new String[]{String.valueOf(id)});
        if (c != null && c.moveToFirst()) {
            String storedChrono = c.getString(c.getColumnIndex("chrono"));
            type = c.getString(c.getColumnIndex("type"));
            c.close();
            // The new amount is added to the stored chrono value in HH:MM:SS form, or as a number
            // for a count.
            chrono = type.equals("normal") ? String.valueOf(Integer.parseInt(storedChrono) + Integer.parseInt(chronoTime)) : addStrings(storedChrono, chronoTime);
        } else {
            chrono = null;
        }

        db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", taskName);
        values.put("ctr", id);
        String new_chrono = null;
        if (chrono != "") {
            new_chrono = chrono;
        } else {
            new_chrono = chronoTime;
        }

        values.put("chrono", new_chrono);

        // Percent done is integer division, so it is truncated. For a timer, 00:30:00 against
        // 01:00:00 gives 1800*100/3600 = 50. For "normal", a total of 3 against a target of 4
        // gives 75.
        int percent = 0;
        if (type.equals("timer")) {
            int spentSeconds = convert_string_to_seconds(new_chrono);
            int targetSeconds = convert_string_to_seconds(taskTarget);
            percent = (spentSeconds * 100) / targetSeconds;
        } else if (type.equals("normal")) {
            // For "normal" tasks the percentage uses the stored total.
            int done = Integer.parseInt(new_chrono);
            int target = Integer.parseInt(taskTarget);
            percent = (done * 100) / target;
        } else if (type.equals("checklist") && mode.equals("set_to_100")) {
            percent = 100;
        } else {
            percent = 0;
        }

        // Percent is capped, so a count of 5 against a target of 4 gives 125, which is stored as
        // 100.
        if (percent > 100) {
            percent = 100;
        }
        values.put("percent", percent);

        db.update("tasks_tab_jj_3", values, "id = ?", new String[]{String.valueOf(id)});
        db.close();
        updateUI();
    }

    /**
     * Turns a chrono string into seconds. Lengths 5 (MM:SS), 7 (H:MM:SS) and 8 (HH:MM:SS) are
     * parsed, and null or any other length gives 0. For example, "1:02:03" gives 3600 + 120 + 3 =
     * 3723.
     */
    public int convert_string_to_seconds(String chrono_in_string){
        int minutes = 0;
        int hours = 0;
        int seconds = 0;
        if (chrono_in_string != null && chrono_in_string.length() == 5) {
            minutes = Integer.parseInt(chrono_in_string.substring(0,2));
            seconds = Integer.parseInt(chrono_in_string.substring(3));
        }
        else if (chrono_in_string != null && chrono_in_string.length() == 7) {
            hours = Integer.parseInt(chrono_in_string.substring(0,1));
            minutes = Integer.parseInt(chrono_in_string.substring(2,4));
            seconds = Integer.parseInt(chrono_in_string.substring(5));
        }
        else if (chrono_in_string != null && chrono_in_string.length() == 8) {
            hours = Integer.parseInt(chrono_in_string.substring(0,2));
            minutes = Integer.parseInt(chrono_in_string.substring(3,5));
            seconds = Integer.parseInt(chrono_in_string.substring(6));
        }
        int in_seconds = (hours * 60 * 60) + (minutes * 60) + seconds;
        return in_seconds;
    }

    ///////////////////////////////////////////////
    public String addStrings(String str1, String str2){
        if (str1 == null){
            return str2;
        }
        else if (str2 == null){
            return str1;
        }

        String result = str1;
        int minutes = 0;
        int hours = 0;
        int seconds = 0;

        int minutes1 = 0;
        int hours1 = 0;
        int seconds1 = 0;

        if (str1 != null && str1.length() == 5) {
            minutes = Integer.parseInt(str1.substring(0,2));
            seconds = Integer.parseInt(str1.substring(3));
        }
        else if (str1 != null && str1.length() == 7) {
            hours = Integer.parseInt(str1.substring(0,1));
            minutes = Integer.parseInt(str1.substring(2,4));
            seconds = Integer.parseInt(str1.substring(5));
        }
        else if (str1 != null && str1.length() == 8) {
            hours = Integer.parseInt(str1.substring(0,2));
            minutes = Integer.parseInt(str1.substring(3,5));
            seconds = Integer.parseInt(str1.substring(6));
        }
        if (str2 != null && str2.length() == 5) {
            minutes1 = Integer.parseInt(str2.substring(0,2));
            seconds1 = Integer.parseInt(str2.substring(3));
        }
        else if (str2 != null && str2.length() == 7) {
            hours1 = Integer.parseInt(str2.substring(0,1));
            minutes1 = Integer.parseInt(str2.substring(2,4));
            seconds1 = Integer.parseInt(str2.substring(5));
        }
        else if (str2 != null && str2.length() == 8) {
            hours1 = Integer.parseInt(str2.substring(0,2));
            minutes1 = Integer.parseInt(str2.substring(3,5));
            seconds1 = Integer.parseInt(str2.substring(6));
        }
        // A carry moves from seconds to minutes and from minutes to hours. 50 + 20 seconds gives
        // 70, which becomes 10 with a carry of 1. Hours are not wrapped.
        int carry_over = 0;
        int seconds_field = seconds + seconds1;
        if (seconds_field >= 60){
            carry_over = 1;
            seconds_field = seconds_field - 60;
        }

        int minutes_field = (carry_over + (minutes + minutes1));
        if (minutes_field >= 60){
            carry_over = 1;
            minutes_field = minutes_field - 60;
        }
        else {
            carry_over = 0;
        }

        int hours_field = carry_over + (hours + hours1);


        String seconds_string = "";

        if(seconds_field<=9)
            seconds_string = "0"+String.valueOf(seconds_field);
        else
            seconds_string = String.valueOf(seconds_field);

        String minutes_string = "";
        if (minutes_field == 0) {
            minutes_string = "00";
        }
        else if(minutes_field<=9)
            minutes_string = "0" + String.valueOf(minutes_field);
        else
            minutes_string = String.valueOf(minutes_field);

        // Hours under 10 get a leading zero, so the result is always 8 characters long while hours
        // stay below 100.
        if (hours_field == 0)
            result = "00:" + minutes_string + ":" + seconds_string;
        else if (hours_field <= 9) {
            result = "0" + hours_field + ":" +minutes_string+":"+seconds_string;
        }
        else
            result = hours_field + ":" + minutes_string + ":" + seconds_string;

        return result;
    }

}
