/*
 * Edits one existing task row, received through Intent extras, and writes the changed name, type,
 * target, done amount, unit and percent back to one of three SQLite tables picked by the
 * "fragname" extra. Timer tasks arrive as clock strings but are edited as whole minutes:
 * do_this_first turns the strings into minutes for display, initialize turns typed minutes back
 * into clock strings for storage, and dothissecond turns those strings into the numbers used for
 * the percentage. Submit runs register, which reads, checks, converts, checks again, saves through
 * onSuccess and then closes the screen. The slider rewrites the done amount as a share of the
 * target. Checklist tasks can be marked complete only when the screen is opened as "historical".
 */
package com.selmelin.dailyplan;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selmelin.dailyplan.db.TaskHelper_tab1;
import com.selmelin.dailyplan.db.TaskHelper_tab2;
import com.selmelin.dailyplan.db.TaskHelper_tab3;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PopDialogLayout2_info extends AppCompatActivity {

    private EditText text;
    private EditText target;
    private EditText unit;
    private EditText donetime;

    String fragname;
    private RadioButton type;
    private SeekBar slider;
    private TextView text_info;
    private TextView target_info;
    private TextView unit_info;
    private TextView donetime_info;
    private RadioGroup checkbox;
    private TextView text_percent_complete;


    String callingclass;
    Button submit;
    Button cancel;

    private String texts = "";
    /**
     * Replaced in onCreate by the "types" extra; set_layout, validate and onSuccess branch on
     * exactly "timer", "normal" and "checklist".
     */
    private String types = "checklist";
    private String targets = "";
    private String units = "";
    /**
     * The target and done text exactly as typed (minutes for timers), kept apart because
     * dothissecond rewrites targets and donetimes; validate checks these copies.
     */
    private String targets_original = "";
    private String dbids = "";
    private String donetimes = "";
    private String donetimes_original = "";
    /**
     * Values written to the "target" and "chrono" columns: clock strings such as "01:15:00" for
     * timers, the typed numbers otherwise.
     */
    private String targets_formats = "";
    private String donetimes_formats = "";
    /**
     * Becomes 100 only when the "complete" radio button is checked; onSuccess then stores it as a
     * checklist task's percent.
     */
    int percent_of_checkbox = 0;
    private String texts_original = "";
    String targets_in_nums = "";
    String donetimes_in_nums = "";
    /**
     * Numeric minutes (timer) or units (normal) used for the percent; set on opening and set again
     * by dothissecond before saving.
     */
    int targets_in_num = 0;
    int donetimes_in_num = 0;

    private TaskHelper_tab1 mHelper1;
    private TaskHelper_tab2 mHelper2;
    private TaskHelper_tab3 mHelper3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // ** Receive data from calling activity
        Intent receivingEnd = getIntent();
        // "frag1", "frag2" and "frag3" select tasks_tab_jj_1, _2 and _3 in onSuccess; any other
        // value saves nothing, though the screen still closes.
        fragname = receivingEnd.getStringExtra("fragname");
        texts_original = texts = receivingEnd.getStringExtra("name");
        // Row id, passed as the argument of every "id = ?" update in onSuccess.
        dbids = receivingEnd.getStringExtra("id2");
        donetimes = receivingEnd.getStringExtra("donetimes");
        targets = receivingEnd.getStringExtra("targets");
        units = receivingEnd.getStringExtra("units");
        types = receivingEnd.getStringExtra("types");
        // Defaults to "info" when the extra is absent; set_layout changes the layout only for
        // "historical".
        if (receivingEnd.getStringExtra("callingclass") != null) {
            callingclass = receivingEnd.getStringExtra("callingclass");
        } else callingclass = "info";
        // **


        do_this_first();


        // ** When Submit button clicked
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });


        // ** When Cancel is clicked.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves without writing anything, so every edit on the screen is discarded.
                onBackPressed();

            }

        });


        // ** Update done value on seekbar change
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the target field on each change, so a target edited after opening is used
                // rather than the one received.
                target = findViewById(R.id.edit_target2_info);
                targets = target.getText().toString();
                // Until the target is a whole number there is nothing to take a share of.
                if (!isNumeric(targets)) return;

                // Integer division truncates, e.g. progress 40 with target 75 gives 3000 / 100 =
                // 30.
                int calc = (progress * Integer.parseInt(targets)) / 100;

                String done_string = String.valueOf(calc);

                // Only changes the text field; nothing is stored until Submit.
                donetime.setText(done_string);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // **


    } // OnCreate

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the focused text field, focus is dropped and the soft keyboard
        // hidden, so tapping empty space closes the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tapped view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent( ev );
    }


    /**
     * Converts the received values to what the fields show, inflates the layout, fills the fields
     * and slider, then adapts visibility through set_layout.
     */
    public void do_this_first () {

        // Convert timer values from 00:00:00 format to minutes
        if (types.equals("timer")){
            // A stored "01:15:00" is 4500 seconds, which becomes 75 minutes; any seconds left over
            // are dropped by the division.
            donetimes_in_num = convert_string_to_seconds(donetimes)/60;
            donetimes_in_nums = String.valueOf(donetimes_in_num);
            donetimes = donetimes_in_nums;
        }
        else if (types.equals("normal")) {
            // Checklist tasks skip both conversions and keep the strings exactly as received.
            donetimes_in_num = Integer.parseInt(donetimes);
        }

        if (types.equals("timer")){
            targets_in_num = convert_string_to_seconds(targets)/60;
            targets_in_nums = String.valueOf(targets_in_num);
            targets = targets_in_nums;
        }
        else if (types.equals("normal")) {
            targets_in_num = Integer.parseInt(targets);
        }

        // The layout is set here rather than in onCreate, so no view can be looked up before this
        // call.
        setContentView(R.layout.pop_dialog_layout2_info);

        //Initiate inputs
        text = findViewById(R.id.edit_text2_info);
        target = findViewById(R.id.edit_target2_info);
        unit = findViewById(R.id.edit_unit2_info);
        donetime = findViewById(R.id.edit_chrono_info);
        submit = findViewById(R.id.edit_button2_info);
        cancel = findViewById(R.id.edit_button2_cancel_info);
        text_info = findViewById(R.id.text_name_info);
        target_info = findViewById(R.id.text_target_info);
        unit_info = findViewById(R.id.text_unit_info);
        donetime_info = findViewById(R.id.text_done_info);
        slider = findViewById(R.id.edit_chrono_slider);
        // This runs before onCreate attaches the slider listener, so setting the progress here
        // does not overwrite the done field.
        if (types.equals("timer") || types.equals("normal")) {
            slider.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.nontoggle), PorterDuff.Mode.SRC_ATOP);
            // Done 30 with target 75 gives 3000 / 75 = 40 percent; done above target gives
            // progress past 100, which the slider clamps to its maximum.
            int percent_donetimesint = (Integer.parseInt(donetimes)*100) / (Integer.parseInt(targets));
            slider.setProgress(percent_donetimesint);
        }

        text_percent_complete = findViewById(R.id.text_percent_complete);
        checkbox = findViewById(R.id.radiogroup_checkbox);

        // Set the layout
        text.setText(texts);
        target.setText(targets);
        donetime.setText(donetimes);
        unit.setText(units);

        set_layout();


    } // do_this_first


    /**
     * Shows or hides fields and relabels them for the task type, then applies the read-only rules
     * for a "historical" opening.
     */
    public void set_layout () {

        if (types.equals("timer")) {
            types = "timer";
            units = "minutes";
            // A timer's unit is always minutes, so its unit field and label are hidden and the
            // target and done labels say minutes instead.
            unit.setVisibility(View.INVISIBLE);
            unit_info.setVisibility(View.INVISIBLE);
            target.setVisibility(View.VISIBLE);
            target_info.setVisibility(View.VISIBLE);
            target_info.setText("Target (in Minutes)");
            donetime_info.setText("Completed (in Minutes)");
            target.setHint("e.g. 75 (Target: in Minutes)");

        } else if (types.equals("normal")) {
            unit.setVisibility(View.VISIBLE);
            unit_info.setVisibility(View.VISIBLE);
            target.setVisibility(View.VISIBLE);
            target_info.setVisibility(View.VISIBLE);
            target.setHint("e.g. 60 (Target: Number of Units)");

        } else if (types.equals("checklist")) {
            // A checklist has no target, unit or progress, so only the name stays visible.
            unit.setVisibility(View.INVISIBLE);
            unit_info.setVisibility(View.INVISIBLE);
            target.setVisibility(View.INVISIBLE);
            target_info.setVisibility(View.INVISIBLE);
            donetime_info.setVisibility(View.INVISIBLE);
            donetime.setVisibility(View.INVISIBLE);
            slider.setVisibility(View.INVISIBLE);

        }


        // In historical mode the name cannot be edited; for checklists the completion radio group
        // and its label are shown.
        if (callingclass.equals("historical")) {
            text.setEnabled(false);
            text.setFocusable(false);


            if (types.equals("checklist")) {
                text_percent_complete.setVisibility(View.VISIBLE);
                checkbox.setVisibility(View.VISIBLE);
            }


        }


    } // set_layout


    /**
     * Submit handler: read fields, validate, convert, validate again, save, close; any failed
     * check returns, leaving the screen open with the field errors shown.
     */
    public void register () {

        initialize();
        // This check must come before dothissecond, which calls Integer.parseInt on the *_formats
        // strings; those hold numbers only when initialize finished both parses.
        if (!validate()){
            return;
        }

        else {

            dothissecond();

            if (!validate()) {
                return;
            }

            else {

                // The row is written before the screen closes, so the calling screen sees the
                // saved values when it resumes.
                onSuccess();
                super.onBackPressed();

            }

        }

    }


    /**
     * Copies the field text into the working strings and, when both target and done parse as
     * integers, builds the *_formats values to be stored.
     */
    public void initialize (){

        texts = text.getText().toString().trim();
        targets = target.getText().toString();
        donetimes = donetime.getText().toString();

        // Saved before any conversion so validate can check the minutes exactly as entered.
        targets_original = targets;
        donetimes_original = donetimes;

        units = unit.getText().toString();

        // On a parse failure it returns early and leaves *_formats as they were (empty on the
        // first Submit); validate reports the same field and stops the save.
        try {
            Integer.parseInt(targets);
        } catch (NumberFormatException nfe) {
            target.setError("Please enter Numeric/Integer value");
            return;
        }

        try {
            Integer.parseInt(donetimes);
        } catch (NumberFormatException nfe) {
            donetime.setError("Please enter Numeric/Integer value");
            return;
        }


        // For timers the minutes become clock strings, e.g. "75" gives "01:15:00" and "45" gives
        // "45:00".
        if (types.equals("timer")) {
            targets_formats = convert_to_format(targets);
            donetimes_formats = convert_to_format(donetimes);
        }

        else {
            targets_formats = targets;
            donetimes_formats = donetimes;
        }

    }


    /**
     * Reverses initialize's formatting so the percent in onSuccess works on whole minutes or
     * units; "01:15:00" returns to 75.
     */
    public void dothissecond() {
        if (types.equals("timer")){
            donetimes_in_num = convert_string_to_seconds(donetimes_formats)/60;
            donetimes_in_nums = String.valueOf(donetimes_in_num);
            donetimes = donetimes_in_nums;
         }
        else if (types.equals("normal")) {
            donetimes_in_num = Integer.parseInt(donetimes_formats);
        }

        if (types.equals("timer")){
            targets_in_num = convert_string_to_seconds(targets_formats)/60;
            targets_in_nums = String.valueOf(targets_in_num);
            targets = targets_in_nums;
        }
        else if (types.equals("normal")) {
            targets_in_num = Integer.parseInt(targets_formats);
        }

    }


    /**
     * Sets an error on each field that fails and returns whether every check passed; the limits
     * depend on the task type.
     */
    public boolean validate() {

        boolean valid = true;

        // A type other than "normal", "checklist" or "timer" passes without any check.
        if (!types.equals("normal")) {
            if (types.equals("checklist")) {
                //Validate if info is right
                if (texts.isEmpty() || texts.length() > 80) {
                    text.setError("Please enter valid Name with < 80 characters");
                    valid = false;
                    return valid;
                }
            }
            else if (types.equals("timer")) {

                // Timer checks go on after a bad name so that each wrong field gets its error at
                // once; only a non-numeric done value returns immediately.
                if (texts.isEmpty() || texts.length() > 80) {
                    text.setError("Please enter valid Name with < 80 characters");
                    valid = false;
                }

                if (isNumeric(targets_original)) {

                    int int_tar = Integer.parseInt(targets_original);
                    // Timer targets are limited to 1 to 720 minutes, and done values to 0 to 720.
                    if (int_tar < 1 || int_tar > 720) {
                        target.setError("Please enter No. between 1 & 720");
                        valid = false;
                    }

                }

                else {
                    target.setError("Please enter a Numeric/Integer value");
                    valid = false;
                }


                if (isNumeric(donetimes_original)) {

                    int int_dt = Integer.parseInt(donetimes_original);
                    if (int_dt < 0 || int_dt > 720) {
                        donetime.setError("Please enter no. between 1 & 720");
                        valid = false;
                    }

                } else {
                    donetime.setError("Please enter Numeric/Integer value");
                    valid = false;
                    return valid;

                }
            }

            return valid;

        }


        else {


            //Validate if info is right
            if (texts.isEmpty() || texts.length() > 80) {
                text.setError("Please enter valid Name with < 80 characters");
                valid = false;
            }

            // Normal tasks use the same checks with a limit of 5000 units instead of 720 minutes.
            if (isNumeric(targets_original)) {

                int int_tar = Integer.parseInt(targets_original);
                if (int_tar < 1 || int_tar > 5000) {
                    target.setError("Please enter No. between 1 & 5000");
                    valid = false;
                }

            } else {
                target.setError("Please enter Numeric/Integer value");
                valid = false;
            }

            if (isNumeric(donetimes_original)) {

                int int_dt = Integer.parseInt(donetimes_original);
                if (int_dt < 0 || int_dt > 5000) {
                    donetime.setError("Please enter no. between 1 & 5000");
                    valid = false;
                }

            } else {
                donetime.setError("Please enter Numeric/Integer value");
                valid = false;
                return valid;

            }


            return valid;
        }

    } // validate



    /**
     * Records completion only when the checked button is the "complete" one; checking another
     * button afterwards leaves the value at 100.
     */
    public void onRadioButtonClicked3(View v){
        boolean checked = ((RadioButton) v).isChecked();
        if (v.getId() == R.id.complete && checked) {
            percent_of_checkbox = 100;
        }
    }


    /**
     * Counts rows in tasks_tab_jj_1 with the given title and today's date; returns true only when
     * more than one row matches, so a single match gives false.
     */
    public boolean name_repeated(String name) {



        mHelper1 = new TaskHelper_tab1(this);
        SQLiteDatabase db = mHelper1.getWritableDatabase();



        Calendar c = Calendar.getInstance();
        // The month abbreviation follows the device's default locale, so it matches only dates
        // written with the same pattern and locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String strdate = df.format(c.getTime());



        String[] columns = {"title", "date"};
        String selection = "title=? AND date=?";





        String[] selectionArgs = { name, strdate };


        Cursor cursor = db.query(
                "tasks_tab_jj_1",  // The table to query
                columns,            // The array of columns to return (pass null to get all)
                selection,                    // The columns for the WHERE clause
                selectionArgs,                 // The values for the WHERE clause
                null,        // don't group the rows
                null,         // don't filter by row groups
                null,        // don't sort
                null);


        int cursorCount = cursor.getCount();
        cursor.close();
        if (cursorCount>1) {
            db.close();
            return true;
        }
        else {
            db.close();
            return false;
        }

    } //


    //Fires only if validation succeeds
    public void onSuccess(){

        // Writes the edited values to the row with id dbids in the table chosen by fragname; timer
        // and normal tasks also get type, target, unit, chrono and a recomputed percent.
        int percent = 0;
        if (fragname.equals("frag1")) {
            mHelper1 = new TaskHelper_tab1(this);
            SQLiteDatabase db = mHelper1.getWritableDatabase();

            Cursor todo = db.query(
                    "tasks_tab_jj_1",  // The table to query
                    new String[]{"title", "chrono", "percent"},            // The array of columns to return (pass null to get all)
                    "id=?",                    // The columns for the WHERE clause
                    new String[]{dbids},                 // The values for the WHERE clause
                    null,        // don't group the rows
                    null,         // don't filter by row groups
                    null,        // don't sort
                    null);


            ContentValues values = new ContentValues();
            values.put("title", texts);

            // Only frag1 renames; every tasks_tab_jj_1 row carrying the old title is renamed
            // before this row's own update runs.
            if (!texts.equals(texts_original)) {
                change_task_name_historic(texts_original, texts);
            }

            if (types.equals("timer") || types.equals("normal")) {
                values.put("type", types);
                values.put("target", targets_formats);
                values.put("unit", units);
                values.put("chrono", donetimes_formats);

                // Capped at 100, e.g. done 90 against target 75 gives 9000 / 75 = 120, which is
                // stored as "100".
                percent = donetimes_in_num * 100 / targets_in_num;
                if (percent > 100) {
                    percent = 100;
                }

                values.put("percent", String.valueOf(percent));
            }


            else if (percent_of_checkbox == 100) {
                // A checklist task's percent changes only when "complete" was checked, so saving
                // other edits keeps the stored percent. Nothing in this screen sets it back to 0.
                values.put("percent", String.valueOf(percent_of_checkbox));
            }



            db.update("tasks_tab_jj_1", values, "id = ?", new String[]{dbids});
            todo.close();


            db.close();

        }

        else if (fragname.equals("frag2")) {
            // Same write as frag1 against tasks_tab_jj_2, without renaming other rows.
            mHelper2 = new TaskHelper_tab2(this);
            SQLiteDatabase db = mHelper2.getWritableDatabase();

            Cursor todo = db.query(
                    "tasks_tab_jj_2",  // The table to query
                    new String[]{"title", "chrono", "percent"},            // The array of columns to return (pass null to get all)
                    "id=?",                    // The columns for the WHERE clause
                    new String[]{dbids},                 // The values for the WHERE clause
                    null,        // don't group the rows
                    null,         // don't filter by row groups
                    null,        // don't sort
                    null);


            ContentValues values = new ContentValues();
            values.put("title", texts);

            if (types.equals("timer") || types.equals("normal")) {
                values.put("type", types);
                values.put("target", targets_formats);
                values.put("unit", units);
                values.put("chrono", donetimes_formats);


                percent = donetimes_in_num * 100 / targets_in_num;
                if (percent > 100) {
                    percent = 100;
                }

                values.put("percent", String.valueOf(percent));
            }

            else if (percent_of_checkbox == 100) {

                values.put("percent", String.valueOf(percent_of_checkbox));

            }

            db.update("tasks_tab_jj_2", values, "id = ?", new String[]{dbids});
            todo.close();


            db.close();

        }

        else if (fragname.equals("frag3")) {
            // Same write against tasks_tab_jj_3, again without renaming other rows.
            mHelper3 = new TaskHelper_tab3(this);
            SQLiteDatabase db = mHelper3.getWritableDatabase();

            Cursor todo = db.query(
                    "tasks_tab_jj_3",  // The table to query
                    new String[]{"title", "chrono", "percent"},            // The array of columns to return (pass null to get all)
                    "id=?",                    // The columns for the WHERE clause
                    new String[]{dbids},                 // The values for the WHERE clause
                    null,        // don't group the rows
                    null,         // don't filter by row groups
                    null,        // don't sort
                    null);

            ContentValues values = new ContentValues();
            values.put("title", texts);


            if (types.equals("timer") || types.equals("normal")) {
                values.put("type", types);
                values.put("target", targets_formats);
                values.put("unit", units);
                values.put("chrono", donetimes_formats);

                percent = donetimes_in_num * 100 / targets_in_num;
                if (percent > 100) {
                    percent = 100;
                }
                values.put("percent", String.valueOf(percent));

            }

            else if (percent_of_checkbox == 100) {

                values.put("percent", String.valueOf(percent_of_checkbox));

            }

            db.update("tasks_tab_jj_3", values, "id = ?", new String[]{dbids});
            todo.close();


            db.close();
        }

    }


    /**
     * Renames every tasks_tab_jj_1 row titled old_name, on any date, so earlier days' entries
     * follow the new name.
     */
    public void change_task_name_historic (String old_name,  String new_name) {

        mHelper1 = new TaskHelper_tab1(this);
        SQLiteDatabase db = mHelper1.getWritableDatabase();

        Cursor todo = db.query(
                "tasks_tab_jj_1",  // The table to query
                new String[]{"title"},            // The array of columns to return (pass null to get all)
                null,                    // The columns for the WHERE clause
                null,                 // The values for the WHERE clause
                null,        // don't group the rows
                null,         // don't filter by row groups
                null,        // don't sort
                null);

        ContentValues values = new ContentValues();
        values.put("title", new_name);
        db.update("tasks_tab_jj_1", values, "title = ?", new String[]{old_name});
        todo.close();


        db.close();


    }


    // Check if integer
    public static boolean isNumeric(String data) {

        // Accepts exactly what Integer.parseInt accepts: "+5" and "-3" pass, while "", " 5", "2.5"
        // and values outside the int range fail.
        if (data == null) return false;

        try {
            Integer.parseInt(data);
        }

        catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }



    //Convert number (in minutes) to 00:00:00 format
    public String convert_to_format (String minutes) {

        // Turns whole minutes into the stored clock form: under 60 gives "MM:00", 60 or more gives
        // "HH:MM:00".
        int mins = Integer.parseInt(minutes);
        String formatted; //minutes become 00:00:00
        int hr;
        int min;

        // The leading zero keeps the string five characters long, e.g. 5 gives "05:00", which
        // convert_string_to_seconds reads back as 5 minutes.
        if (mins <= 9) {
            formatted = "0"+mins+":00";
        }

        else if (mins <= 59){
            formatted = mins +":00";
        }

        else if (mins >= 60) {
            // 75 minutes gives hr 1 and min 15, padded to "01:15:00"; 600 gives "10:00:00".
            hr = mins/60;
            min = mins%60;


            if (hr<=9 && min<=9){
                formatted = "0"+hr+":"+"0"+min+":00";
            }

            else if (hr<=9 && min >=10){
                formatted = "0"+hr+":"+min+":00";
            }

            else if (hr>=10 && min <=9){
                formatted = hr+":"+"0"+min+":00";
            }

            else if (hr>=10 && min >= 10){
                formatted = hr+":"+min+":00";
            }

            else formatted = minutes;
        }

        else formatted = minutes;


        return formatted;
    }


    //Convert String 00:00:00 format to Int in seconds
    public int convert_string_to_seconds (String time) {
        //time is in 00:00:00 format
        int hr=0;
        int min=0;
        int sec=0;

        // Five characters are read as "MM:SS", e.g. "45:00" is 2700 seconds.
        if (time != null && time.length() == 5){
            hr = 0;
            min = Integer.parseInt(time.substring(0,2));
            sec = Integer.parseInt(time.substring(3));
        }

        else if (time != null && time.length() == 7){
            // Seven characters are read as "H:MM:SS", e.g. "1:15:00" is 4500 seconds.
            hr = Integer.parseInt(time.substring(0,1));
            min = Integer.parseInt(time.substring(2,4));
            sec = Integer.parseInt(time.substring(5));

        }

        else if (time != null && time.length() == 8){
            // Eight characters are read as "HH:MM:SS", e.g. "10:00:00" is 36000 seconds.
            hr = Integer.parseInt(time.substring(0,2));
            min = Integer.parseInt(time.substring(3,5));
            sec = Integer.parseInt(time.substring(6));

        }

        // Null or any other length leaves all three parts at 0, so the result is 0 seconds.
        int total = (hr*60*60) + (min*60) + sec;
        return total;
    }



} // PopDialogLayout2_info
