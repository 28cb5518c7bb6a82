/*
 * Lists today's tasks from the tasks_tab_jj_1 table and drives a chronometer whose state lives in
 * text views of the host activity. updateUI reads the rows dated today and either creates the list
 * adapter or refills it. applyTexts inserts a new row, and the public methods setChrono,
 * normal_popup_for_Adapter, checkbox_time_for_adapter and line_item_details_popup2 take a task's
 * id and name. The stop button and the record dialogs end in updateChronoDBEntry, which adds the
 * new time or count to the stored one, recomputes the percentage and refreshes the fragment that
 * owns the row. mHelper is only set in onActivityCreated, so every database method needs that to
 * have run first.
 */
package com.selmelin.dailyplan;

import android.app.AlertDialog;
import android.content.ContentValues;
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
import com.selmelin.dailyplan.db.TaskHelper_tab1;
import com.selmelin.dailyplan.db.TaskHelper_tab2;
import com.selmelin.dailyplan.db.TaskHelper_tab3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class fragment_tab1 extends Fragment implements PopDialog.PopDialogListener{
    private ListView list_view;
    private TextView textViewDescr;
    private ArrayList<DataModel> rowList;
    private CustomListAdapter mAdapter;
    EditText editText = null;
    EditText editTypeActivity = null;
    EditText editTarget = null;
    EditText editUnit = null;
    /**
     * Assigned only after the record dialog is shown; the dialog's ok handler reads the entered
     * value from it.
     */
    EditText recordTime = null;
    /**
     * Created in onActivityCreated; updateUI, applyTexts and the tab1 branch of
     * updateChronoDBEntry all open their database through it.
     */
    private TaskHelper_tab1 mHelper;
    private PopDialog.PopDialogListener listener;

    /**
     * Kept across onCreateView calls, so a later call reuses the inflated layout instead of
     * inflating it again.
     */
    private View view;
    FloatingActionButton fab_tab1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if (view == null){
            view = inflater.inflate(R.layout.fragment_tab1,container,false);
        }
        rowList = new ArrayList<DataModel>();
        // This empty adapter is not stored in mAdapter, so the next updateUI replaces it with one
        // holding today's rows.
        CustomListAdapter adapter = new CustomListAdapter(getActivity(), R.layout.task_list_long_term_item, rowList,fragment_tab1.this);
        list_view = (ListView) view.findViewById(R.id.list);
        list_view.setAdapter(adapter);
        // A new view gets a new adapter from the next updateUI.
        mAdapter = null;

        fab_tab1 = view.findViewById(R.id.fab_tab1);
        fab_tab1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickHelper_for_Adapter();

            }
        });

        // These views belong to the activity, not to this fragment's layout, so the chronometer
        // and its flags are shared with other code that looks up the same ids.
        final ImageView chrono_pause_start=(ImageView) getActivity().findViewById(R.id.main_start_chrono);
        final TextView chrono_task_id = (TextView) getActivity().findViewById(R.id.main_task_invoker_id);
        final Chronometer chrono_main=(Chronometer) getActivity().findViewById(R.id.chrono_master);
        final TextView chrono_runnin_or_not = (TextView) getActivity().findViewById(R.id.main_task_chrono_running_bool);
        final Chronometer timewhenstopped=(Chronometer) getActivity().findViewById(R.id.timewhenstopped);

        chrono_pause_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing toggles until a task id has been written, which setChrono does when it
                // starts a task.
                if (!chrono_task_id.getText().toString().equals("")){
                    if (chrono_runnin_or_not.getText().toString().equals("yes")){
                        // keep the elapsed offset so the chronometer can resume from it
                        long timepassed=chrono_main.getBase()-SystemClock.elapsedRealtime();
                        timewhenstopped.setBase(timepassed);
                        chrono_main.stop();
                        chrono_runnin_or_not.setText("");
                    }

                    else{
                        // On resume the base becomes now plus the stored negative offset. After 30
                        // s had run, the offset is -30000, so the base lands 30 s in the past and
                        // the display continues from 00:30.
                        long timepassed=SystemClock.elapsedRealtime()+timewhenstopped.getBase();
                        chrono_main.setBase(timepassed);
                        chrono_main.start();
                        chrono_runnin_or_not.setText("yes");

                    }}


                // The icon follows the running flag, so it is refreshed even when no task id is
                // set and nothing was toggled.
                ImageView chrono_play = (ImageView) getActivity().findViewById(R.id.main_start_chrono);
                if (chrono_runnin_or_not.getText().toString().equals("yes")){
                    chrono_play.setImageResource(R.drawable.ic_outline_pause_circle_outline_24);
                }
                else{
                    chrono_play.setImageResource(R.drawable.ic_outline_play_circle_outline_24);
                }

            }
        });

        final ImageView chrono_stop=(ImageView) getActivity().findViewById(R.id.main_stop_chrono);
        final TextView chrono_task=(TextView) getActivity().findViewById(R.id.main_task_name);
        final TextView chrono_task_stopped_or_not=(TextView) getActivity().findViewById(R.id.main_task_stopped_or_not_bool);
        final TextView chrono_task_target=(TextView) getActivity().findViewById(R.id.main_task_target);

        chrono_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String chrono_task_name = chrono_task.getText().toString();
                String back_id = chrono_task_id.getText().toString();
                // Without a task id the press only resets the icon below.
                if (back_id != null && (!back_id.equals("")) ) {
                    // The id view is filled by setChrono with Integer.toString, so it holds a
                    // decimal number here.
                    int back_id_in_int = Integer.parseInt(back_id);
                    // The chronometer text is "MM:SS" below an hour and "H:MM:SS" above, the
                    // lengths that addStrings and convert_string_to_seconds parse.
                    String chrono_time = chrono_main.getText().toString();
                    String task_target = chrono_task_target.getText().toString();
                    // With frag "not_reqd", the table is chosen only by the fragment name that
                    // setChrono stored in main_frag_name.
                    updateChronoDBEntry(chrono_task_name,chrono_time, back_id_in_int,task_target,"not_reqd","not_reqd");
                    // Resetting the base to now means the next start begins from 00:00, and the
                    // stopped flag "yes" lets setChrono take a new task.
                    chrono_main.setBase(SystemClock.elapsedRealtime());
                    chrono_main.stop();
                    chrono_task_stopped_or_not.setText("yes");

                }
                chrono_pause_start.setImageResource(R.drawable.ic_outline_play_circle_outline_24);

            }
        });


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // updateUI on the next line reads through this helper, so it must be created before that
        // call.
        mHelper = new TaskHelper_tab1(getContext());
        // Looks the list up in the activity's view tree by the same id that onCreateView used.
        list_view = (ListView) getActivity().findViewById(R.id.list);
        updateUI();
    }

    public void onClickHelper_for_Adapter(){
        // Starts PopDialogLayout2 with fragname "frag1" as its only extra; no result is read back
        // here.
        Intent intent=new Intent(getActivity(),PopDialogLayout2.class);
        intent.putExtra("fragname","frag1");
        startActivity(intent);
    }

    public void normal_popup_for_Adapter(String name, int id2, String new_time){

        // Shows a dialog that asks for a value to add to the task with id2.
        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        View view = getActivity().getLayoutInflater().inflate(R.layout.normal_item_record_time_layout,null);
        final String task_name = name;
        // new_time is passed on as the target argument of updateChronoDBEntry, not as spent time.
        final String task_timer = new_time;
        adb.setTitle("info")
                .setMessage("dialog box message")
                .setView(view)

                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String time = recordTime.getText().toString();
                        // An empty entry writes nothing.
                        if (time != null && !time.equals("")){
                            // Passing "frag1" routes the write to this fragment's table whatever
                            // fragment name the chronometer holds.
                            updateChronoDBEntry(task_name,time,id2,task_timer,"frag1","not_reqd");
                        }
                    }
                });
        adb.show();
        // The field is set right after show, before the user can press ok, so the handler finds it
        // filled.
        recordTime = view.findViewById(R.id.record_units);
        return;
    }


    public void checkbox_time_for_adapter(String name, int id2, String mode){
        // With no time or target, a checklist row gets 100 percent when mode is "set_to_100" and 0
        // otherwise.
        updateChronoDBEntry(name, "", id2, "", "frag1", mode);
    }


    public void line_item_details_popup2(int id, String task_name, String done_times, String target_times, String units, String type){
        // A null or blank count is sent as "0", so the info screen always receives a value.
        if (done_times == null || done_times.equals("")){
            done_times = "0";
        }
        if (target_times == null || target_times.equals("")){
            target_times = "0";
        }
        // The id travels as a string under the key "id2".
        String id2 = String.valueOf(id);
        Intent intent=new Intent(getActivity(),PopDialogLayout2_info.class);
        intent.putExtra("fragname","frag1");
        intent.putExtra("name",task_name);
        intent.putExtra("id2",id2);
        intent.putExtra("donetimes",done_times);
        intent.putExtra("targets",target_times);
        intent.putExtra("units",units);
        intent.putExtra("types",type);
        startActivity(intent);
    }

    @Override
    public void applyTexts(String task_name, String task_type, String task_target,String task_unit) {
        String title_1 = String.valueOf(task_name);
        String type = String.valueOf(task_type);
        String target = String.valueOf(task_target);
        String unit = String.valueOf(task_unit);
        int ctr = 0;
        SQLiteDatabase db3 = mHelper.getWritableDatabase();
        String query = "select * from tasks_tab_jj_1";
        Cursor cursor = db3.rawQuery(query,null);
        // Walks to the last row the unordered select returns and reads its ctr. An empty table
        // leaves ctr at 0, so the first row gets 1; a last ctr of 4 gives the new row 5.
        if (cursor!=null && cursor.moveToFirst()){
            while(!cursor.isLast()){
                cursor.moveToNext();
            }
            ctr = cursor.getInt(cursor.getColumnIndex("ctr"));
        }
        cursor.close();
        Calendar c = Calendar.getInstance();
        // Same pattern as the filter in updateUI, so the new row shows up in today's list.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String d = df.format(c.getTime());
        ContentValues values = new ContentValues();
        values.put("title", title_1);
        values.put("type", type);
        values.put("target", target);
        values.put("unit", unit);

        ctr++;
        values.put("ctr",ctr);
        values.put("date", d);
        values.put("percent", "0");

        // CONFLICT_REPLACE makes a row that clashes on a unique constraint replace the old row
        // instead of failing the insert.
        db3.insertWithOnConflict("tasks_tab_jj_1"
                , null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        db3.close();

        // Refreshes the list so the inserted task appears at once.
        updateUI();

        return;
    }
    private void updateUI(){
        ArrayList<DataModel> task_list = new ArrayList<>();
        SQLiteDatabase db2 = mHelper.getReadableDatabase();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String sysdate = df.format(c.getTime());
        // Only rows whose date string equals today's are read. Rows from earlier days stay in the
        // table but are not listed.
        Cursor cursor = db2.query("tasks_tab_jj_1",
                new String[]{"id","title",
                        "chrono","target",
                        "type","unit",
                        "percent"}
                ,"date=?",new String[]{sysdate},null,null,null);
        while (cursor.moveToNext()){
            int title_idx = cursor.getColumnIndex("title");
            String temp_id = cursor.getString(cursor.getColumnIndex("id"));
            String chrono = cursor.getString(cursor.getColumnIndex("chrono"));
            String target1 = cursor.getString(cursor.getColumnIndex("target"));
            String type1 = cursor.getString(cursor.getColumnIndex("type"));
            String unit1 = cursor.getString(cursor.getColumnIndex("unit"));
            String donepercent = cursor.getString(cursor.getColumnIndex("percent"));
            // A stored "75" is shown as "75%"; null or a negative number is shown as "0%". A
            // non-numeric value makes parseInt throw.
            if (donepercent != null && Integer.parseInt(donepercent)>=0){
                donepercent = donepercent + "%";
            }
            else{
                donepercent = "0%";
            }
            String title = cursor.getString(title_idx);
            // The id column is parsed to an int for the model; the other columns are passed as
            // read, nulls included.
            task_list.add(new DataModel(title,null,Integer.parseInt(temp_id),chrono,target1,type1,unit1,donepercent,null));

        }
        // The first call after onCreateView builds the adapter and attaches it; later calls refill
        // it in place so the same adapter stays attached.
        if (mAdapter == null){
            mAdapter = new CustomListAdapter(getActivity(),R.layout.task_list_long_term_item,task_list, fragment_tab1.this);
            list_view.setAdapter(mAdapter);
        }
        else{
            mAdapter.clear();
            mAdapter.addAll(task_list);
            mAdapter.notifyDataSetChanged();
        }
        cursor.close();
        // The cursor is closed before the database is.
        db2.close();
    }

    public void setChrono(String task_name, int id, String target, String type_activity){
        TextView chrono_task = (TextView) getActivity().findViewById(R.id.main_task_name);
        final Chronometer chrono_main = (Chronometer) getActivity().findViewById(R.id.chrono_master);
        final TextView chrono_task_id = (TextView) getActivity().findViewById(R.id.main_task_invoker_id);
        final TextView chrono_runnin_or_not = (TextView) getActivity().findViewById(R.id.main_task_chrono_running_bool);
        TextView chrono_task_target = (TextView) getActivity().findViewById(R.id.main_task_target);
        TextView chrono_task_parent_fragment = (TextView) getActivity().findViewById(R.id.main_frag_name);
        TextView chrono_task_stopped_or_not = (TextView) getActivity().findViewById(R.id.main_task_stopped_or_not_bool);

        // The previous task id and stopped flag decide whether a new task may take the
        // chronometer.
        String old_chrono_id = chrono_task_id.getText().toString();
        String old_bool_stopped_or_not = chrono_task_stopped_or_not.getText().toString();



        // Since a stopped flag of "yes" already makes the inner test true, this branch runs
        // exactly when the flag is "yes". With any other value the current task keeps the
        // chronometer and only the icon is refreshed.
        if ( (!old_chrono_id.equals(Integer.toString(id)) || !old_bool_stopped_or_not.equals("no") ) && old_bool_stopped_or_not.equals("yes")){
            chrono_main.start();

            // Marks the chronometer as taken until the stop button sets the flag back to "yes".
            chrono_task_stopped_or_not.setText("no");
            chrono_task.setText(task_name);
            chrono_task_id.setText(Integer.toString(id));
            chrono_runnin_or_not.setText("yes");
            chrono_task_target.setText(target);
            // Setting the base to now starts the count from 00:00.
            chrono_main.setBase(SystemClock.elapsedRealtime());

            // updateChronoDBEntry later reads this name, for example "fragment_tab1", to choose
            // the table to write.
            chrono_task_parent_fragment.setText(type_activity);
        }
        ImageView chrono_play = (ImageView) getActivity().findViewById(R.id.main_start_chrono);
        // The pause icon is shown while the running flag is "yes" after this call.
        if (chrono_runnin_or_not.getText().toString().equals("yes")){
            chrono_play.setImageResource(R.drawable.ic_outline_pause_circle_outline_24);
        }
        else{
            chrono_play.setImageResource(R.drawable.ic_outline_play_circle_outline_24);
        }
        return;
    }


    // Adds the spent time to the task's row in the table of the fragment that owns it and updates its percentage
    private void updateChronoDBEntry(String current_name,String time_spent,int current_id,String current_target,String frag, String mode_type){

        final String input_spent = time_spent;
        // The fragment name stored by setChrono decides which table is written, unless frag is
        // "frag1".
        final TextView chrono_task_parent_fragment = (TextView) getActivity().findViewById(R.id.main_frag_name);
        final String parent_activity = chrono_task_parent_fragment.getText().toString();

        // Dialogs in this fragment pass "frag1" and so always land in this table, even when
        // another fragment's task is on the chronometer.
        if (parent_activity.equals("fragment_tab1") || frag.equals("frag1")){
            String id = String.valueOf(current_id);
            SQLiteDatabase sql = mHelper.getReadableDatabase();
            // Reads the stored total and the row type, which decide how the new value is added and
            // how percent is derived.
            Cursor cursor = sql.rawQuery("select chrono,type from tasks_tab_jj_1 WHERE id = ?",new String[]{id});
            String old_spent = null;
            String type = null;
            if (cursor!=null && cursor.moveToFirst()) {
                old_spent = cursor.getString(cursor.getColumnIndex("chrono"));
                type = cursor.getString(cursor.getColumnIndex("type"));
                cursor.close();
                // The stored and new times are summed as clock strings, and counts as numbers. If
                // no row is found, the time becomes null.
                time_spent = type.equals("normal") ? String.valueOf(Integer.parseInt(old_spent) + Integer.parseInt(time_spent)) : addStrings(old_spent, time_spent);
            }
            else {
                time_spent = null;
            }
            SQLiteDatabase db = mHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("title", current_name);
            // The ctr column is overwritten with the row id.
            values.put("ctr", current_id);
            if (time_spent == ""){
                time_spent = input_spent;
            }
            values.put("chrono",time_spent);
            int percent = 0;
            if (type.equals("timer")){
                // Percent is computed from seconds. A total of "00:30:00" against a target of
                // "01:00:00" gives 100*1800/3600 = 50.
                percent = 100*convert_string_to_seconds(time_spent)/convert_string_to_seconds(current_target);
            }
            else if (type.equals("normal")){
                // The running total is used, and integer division truncates. A total of 3 with
                // target "4" gives 75.
                percent = 100*Integer.parseInt(time_spent)/Integer.parseInt(current_target);
            }
            else if (type.equals("checklist")){
                // Any other mode leaves a checklist row at 0.
                if (mode_type.equals("set_to_100")){
                    percent = 100;
                }
            }

            // Totals beyond the target are stored as 100.
            if (percent>100){
                percent = 100;
            }
            values.put("percent",percent);

            // Only the row with the matching id changes.
            db.update("tasks_tab_jj_1", values,"id = ?",new String[]{String.valueOf(current_id)});

            db.close();
            // Refreshes this list so the new time and percent show.
            updateUI();
        }



        else if (parent_activity.equals("fragment_tab2")){
            // In this branch the time is always summed as clock strings, and the normal percent
            // uses only the new input, not the total. An input of "2" with target "4" gives 50.
            TaskHelper_tab2 temp = new TaskHelper_tab2(getContext());
            String id = String.valueOf(current_id);
            SQLiteDatabase sql = temp.getReadableDatabase();
            Cursor cursor = sql.rawQuery("select chrono,type from tasks_tab_jj_2 WHERE id = ?",new String[]{id});
            String old_spent = null;
            String type = null;
            if (cursor!=null && cursor.moveToFirst()) {
                old_spent = cursor.getString(cursor.getColumnIndex("chrono"));
                type = cursor.getString(cursor.getColumnIndex("type"));
                cursor.close();
                time_spent = addStrings(old_spent, time_spent);
            }
            else {
                time_spent = null;
            }
            SQLiteDatabase db = temp.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("title", current_name);
            values.put("ctr", current_id);
            if (time_spent == ""){
                time_spent = input_spent;
            }
            values.put("chrono",time_spent);
            int percent = 0;
            if (type.equals("timer")){
                percent = 100*convert_string_to_seconds(time_spent)/convert_string_to_seconds(current_target);
            }
            else if (type.equals("normal")){
                percent = 100*Integer.parseInt(input_spent)/Integer.parseInt(current_target);
            }
            else if (type.equals("checklist")){
                // A checklist row is set to 100 on every write in this branch.
                percent = 100;
            }

            if (percent>100){
                percent = 100;
            }
            values.put("percent",percent);

            db.update("tasks_tab_jj_2", values,"id = ?",new String[]{String.valueOf(current_id)});
            db.close();
            // The owning fragment is refreshed through its static instance, since this fragment's
            // list does not show that table.
            fragment_tab2.getInstance().updateUI();
        }



        else if (parent_activity.equals("fragment_tab3")){
            // Mirrors the tab2 branch for the tasks_tab_jj_3 table.
            TaskHelper_tab3 temp = new TaskHelper_tab3(getContext());
            String id = String.valueOf(current_id);
            SQLiteDatabase sql = temp.getReadableDatabase();
            Cursor cursor = sql.rawQuery("select chrono,type from tasks_tab_jj_3 WHERE id = ?",new String[]{id});
            String old_spent = null;
            String type = null;
            if (cursor!=null && cursor.moveToFirst()) {
                old_spent = cursor.getString(cursor.getColumnIndex("chrono"));
                type = cursor.getString(cursor.getColumnIndex("type"));
                cursor.close();
                time_spent = addStrings(old_spent, time_spent);
            }
            else {
                time_spent = null;
            }
            SQLiteDatabase db = temp.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("title", current_name);
            values.put("ctr", current_id);
            if (time_spent == ""){
                time_spent = input_spent;
            }
            values.put("chrono",time_spent);
            int percent = 0;
            if (type.equals("timer")){
                percent = 100*convert_string_to_seconds(time_spent)/convert_string_to_seconds(current_target);
            }
            else if (type.equals("normal")){
                // As in the tab2 branch, only the new input counts toward the percent.
                percent = 100*Integer.parseInt(input_spent)/Integer.parseInt(current_target);
            }
            else if (type.equals("checklist")){
                percent = 100;
            }

            if (percent>100){
                percent = 100;
            }
            values.put("percent",percent);

            db.update("tasks_tab_jj_3", values,"id = ?",new String[]{String.valueOf(current_id)});
            db.close();
            // Refreshes the fragment that shows the tasks_tab_jj_3 table.
            fragment_tab3.getInstance().updateUI();
        }

    }

    /**
     * Parses a clock string by its length: 5 is "MM:SS", 7 is "H:MM:SS" and 8 is "HH:MM:SS". Null
     * or any other length returns 0. For example, "1:02:03" gives 3600 + 120 + 3 = 3723.
     */
    public int convert_string_to_seconds(String time){
        int hours = 0;
        int mins = 0;
        int secs = 0;
        if (time != null && time.length()==5){
            mins = Integer.parseInt(time.substring(0,2));
            secs = Integer.parseInt(time.substring(3));
        }
        else if (time != null && time.length() == 7){
            hours = Integer.parseInt(time.substring(0,1));
            mins = Integer.parseInt(time.substring(2,4));
            secs = Integer.parseInt(time.substring(5));
        }
        else if (time != null && time.length() == 8){
            hours = Integer.parseInt(time.substring(0,2));
            mins = Integer.parseInt(time.substring(3,5));
            secs = Integer.parseInt(time.substring(6));
        }
        int total = hours*60*60 + mins*60 + secs;
        return total;
    }

    /**
     * Adds two clock strings in the forms convert_string_to_seconds accepts. If either is null,
     * the other is returned unchanged, and a string of any other length counts as zero.
     */
    public String addStrings(String hhmmss1, String hhmmss2){
        if (hhmmss1 == null){
            return hhmmss2;
        }
        if (hhmmss2 == null){
            return hhmmss1;
        }
        int hrs_1 = 0;
        int mins_1 = 0;
        int secs_1 = 0;
        int hrs_2 = 0;
        int mins_2 = 0;
        int secs_2 = 0;

        if (hhmmss1 != null && hhmmss1.length()==5){
            mins_1 = Integer.parseInt(hhmmss1.substring(0,2));
            secs_1 = Integer.parseInt(hhmmss1.substring(3));
        }
        else if (hhmmss1 != null && hhmmss1.length() == 7){
            hrs_1 = Integer.parseInt(hhmmss1.substring(0,1));
            mins_1 = Integer.parseInt(hhmmss1.substring(2,4));
            secs_1 = Integer.parseInt(hhmmss1.substring(5));
        }
        else if (hhmmss1 != null && hhmmss1.length() == 8){
            hrs_1 = Integer.parseInt(hhmmss1.substring(0,2));
            mins_1 = Integer.parseInt(hhmmss1.substring(3,5));
            secs_1 = Integer.parseInt(hhmmss1.substring(6));
        }
        if (hhmmss2 != null && hhmmss2.length()==5){
            mins_2 = Integer.parseInt(hhmmss2.substring(0,2));
            secs_2 = Integer.parseInt(hhmmss2.substring(3));
        }
        else if (hhmmss2 != null && hhmmss2.length() == 7){
            hrs_2 = Integer.parseInt(hhmmss2.substring(0,1));
            mins_2 = Integer.parseInt(hhmmss2.substring(2,4));
            secs_2 = Integer.parseInt(hhmmss2.substring(5));
        }
        else if (hhmmss2 != null && hhmmss2.length() == 8){
            hrs_2 = Integer.parseInt(hhmmss2.substring(0,2));
            mins_2 = Integer.parseInt(hhmmss2.substring(3,5));
            secs_2 = Integer.parseInt(hhmmss2.substring(6));
        }

        // Each seconds part is at most 59, so the sum is at most 118 and one subtraction of 60 is
        // enough; minutes likewise. Hours are not capped. For example, "00:45:30" plus "0:20:40"
        // gives 70 seconds, so 10 with a carry, then 45+20+1 = 66 minutes, so 06 with a carry,
        // then 1 hour, which yields "01:06:10".
        int carry = 0;
        int secs_sum = secs_1+secs_2;
        if (secs_sum>=60){
            secs_sum = secs_sum - 60;
            carry = 1;
        }

        int mins_sum = mins_1+mins_2 + carry;
        carry = 0;
        if (mins_sum>=60){
            mins_sum = mins_sum - 60;
            carry = 1;
        }

        int hrs_sum = hrs_1+hrs_2 + carry;

        String secs_sum_String = "";
        if (secs_sum<=9){
            secs_sum_String = secs_sum_String + "0"+ secs_sum;
        }
        else{
            secs_sum_String = secs_sum_String + secs_sum;
        }

        String mins_sum_String = "";
        // Minutes are always padded to two digits, so the result keeps the fixed positions the
        // parsers expect.
        if (mins_sum == 0){
            mins_sum_String = mins_sum_String + "00";
        }
        else if (mins_sum<=9){
            mins_sum_String = mins_sum_String + "0"+ mins_sum;
        }
        else{
            mins_sum_String = mins_sum_String + mins_sum;
        }

        String added_hhmmss ="";
        // Hours below ten are padded to two digits, so any total under 100 hours comes out as 8
        // characters and parses back through the length-8 branch.
        if (hrs_sum == 0){
            added_hhmmss = "00" + ":" + mins_sum_String + ":" + secs_sum_String;
        }
        else if (hrs_sum<=9){
            added_hhmmss = "0" + hrs_sum + ":" + mins_sum_String + ":" + secs_sum_String;
        }
        else{
            added_hhmmss = hrs_sum + ":" + mins_sum_String + ":" + secs_sum_String;
        }
        return added_hhmmss;
    }





}
