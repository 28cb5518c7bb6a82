/*
 * Edits one stored project item in a popup form. onCreate reads the item's fields from intent
 * extras, do_this_first builds the form and fills it, and set_layout shows or hides fields by item
 * type: "normal" items have a numeric target and done count, "checklist" items do not. Submitting
 * runs register, which copies the form through initialize, checks it with validate, converts the
 * numbers in dothissecond, then writes the row in onSuccess and closes. A changed name is also
 * written to every row carrying the old title, and the slider fills the done field as a share of
 * the target.
 */
package com.selmelin.dailyplan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmelin.dailyplan.db.TaskHelper_tab2;
import com.selmelin.dailyplan.db.TaskHelper_tab3;
import com.selmelin.dailyplan.db.TaskHelper_zProject_item;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PopDialogLayout2_info_project_item extends AppCompatActivity {

    private TaskHelper_tab3 mHelper3;
    private TaskHelper_zProject_item mHelper1;
    private TaskHelper_tab2 mHelper2;
    private EditText text, descr;
    private EditText target;
    private EditText unit;
    private EditText donetime;

    private TextView text_info;
    private TextView target_info;
    private TextView unit_info;
    private TextView donetime_info;

    Button submit;
    Button cancel;
    NumberPicker np;

    String fragname;

    private String texts="";
    private String types="";
    private String targets="";
    private String units="";
    /**
     * Raw target and done text copied in initialize; validate checks these copies.
     */
    private String targets_original="";
    private String dbids="";
    private String donetimes="";
    private String donetimes_original="";
    private String descrs="";

    private TextView text_percent_complete;
    /**
     * Set only once initialize has seen both target and done parse as integers; dothissecond and
     * onSuccess read these.
     */
    private String targets_formats="";
    private String donetimes_formats="";

    private RadioButton type;

    /**
     * Becomes 100 when the complete radio button is checked; onSuccess writes percent for a
     * checklist item only at that value.
     */
    int percent_of_checkbox=0;
    private String texts_original="";  private String descrs_original="";
    private RadioGroup checkbox;
    String targets_in_nums=""; String donetimes_in_nums="";
    /**
     * Integer forms of target and done that onSuccess divides to get percent; filled for normal
     * items in do_this_first and again in dothissecond.
     */
    int targets_in_num=0; int donetimes_in_num=0;
    private SeekBar slider;
    String callingclass;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Every extra is read as a string; for normal items do_this_first parses donetimes and
        // targets with Integer.parseInt, so those extras must hold integers.
        fragname   = getIntent().getStringExtra("fragname");
        texts_original = texts=getIntent().getStringExtra("name");
        descrs_original = descrs=getIntent().getStringExtra("descr");
        dbids=getIntent().getStringExtra("id2");
        donetimes=getIntent().getStringExtra("donetimes");
        targets=getIntent().getStringExtra("targets");
        units=getIntent().getStringExtra("units");
        types=getIntent().getStringExtra("types");

        // Only "historical" changes anything in set_layout; any other value, including the
        // default, leaves the name editable.
        if (getIntent().getStringExtra("callingclass")!=null) {
            callingclass=getIntent().getStringExtra("callingclass");
        } else {callingclass="info"; // defaults to the Info tab
        }

        // do_this_first inflates the layout and binds the views, so it must run before listeners
        // are attached to submit, cancel and slider below.
        do_this_first();

        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                register();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                onBackPressed();
            }
        });

        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The target is read from the field on every change, so the share follows a target
                // edited before the slider moves.
                target = (EditText) findViewById(R.id.edit_target2_info);
                targets = target.getText().toString();
                // Slider progress is taken as a percentage of the target, e.g. progress 25 with
                // target 60 gives 25*60/100 = 15. Multiplying before dividing keeps precision,
                // because 25/100 would already be 0. Until the target field holds an integer
                // there is nothing to take a share of.
                if (!isNumeric(targets)) return;
                int actual_val = progress*Integer.parseInt(targets)/100;
                donetime.setText(String.valueOf(actual_val));
           }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On each press, a focused EditText loses focus and the soft keyboard hides when the press
        // lands outside the field's on-screen bounds; the event is passed on in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if ( v instanceof EditText) {

                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                if ( !outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {

                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                }

            }

        }

        return super.dispatchTouchEvent( ev );

    }


    public void do_this_first() {

        // These parses run before the layout is set; a non-integer done or target extra on a
        // normal item throws NumberFormatException here.
        if (types.equals("normal")) { donetimes_in_num = Integer.parseInt(donetimes);
        }
        if (types.equals("normal")) { targets_in_num = Integer.parseInt(targets);
        }

        setContentView(R.layout.pop_dialog_layout2_info);
        text =        (EditText) findViewById(R.id.edit_text2_info);

        target =      (EditText) findViewById(R.id.edit_target2_info);
        unit =        (EditText) findViewById(R.id.edit_unit2_info);
        donetime =    (EditText) findViewById(R.id.edit_chrono_info);

        submit =      (Button) findViewById(R.id.edit_button2_info);
        cancel =      (Button) findViewById(R.id.edit_button2_cancel_info);
        descr =       (EditText) findViewById(R.id.edit_text_descr);

        text_info =      (TextView) findViewById(R.id.text_name_info);

        target_info =      (TextView) findViewById(R.id.text_target_info);
        unit_info =      (TextView) findViewById(R.id.text_unit_info);
        donetime_info =      (TextView) findViewById(R.id.text_done_info);
        slider= (SeekBar) findViewById(R.id.edit_chrono_slider);

        text_percent_complete=(TextView) findViewById(R.id.text_percent_complete);
        checkbox=(RadioGroup) findViewById(R.id.radiogroup_checkbox);

        // The fields start from the extras; the slider's position is not set from them.
        text.setText(texts);
        target.setText(targets);
        donetime.setText(donetimes);
        unit.setText(units);
        descr.setText(descrs);

        set_layout();

        }

    public void set_layout() {

        // Only "normal" and "checklist" change visibility; any other type keeps what the layout
        // file sets.
        if (types.equals("normal")) {
            unit.setVisibility(View.VISIBLE); unit_info.setVisibility(View.VISIBLE);
            target.setVisibility(View.VISIBLE);
            target_info.setVisibility(View.VISIBLE);

            target.setHint("e.g. 60 (Target: Number of Units)");
        }

        else if (types.equals("checklist")) {

            // A checklist item has no unit, target or done count, so these controls and the slider
            // are hidden while still taking up their space.
            unit.setVisibility(View.INVISIBLE); unit_info.setVisibility(View.INVISIBLE);
            target.setVisibility(View.INVISIBLE); target_info.setVisibility(View.INVISIBLE);
            donetime_info.setVisibility(View.INVISIBLE); donetime.setVisibility(View.INVISIBLE);
            slider.setVisibility(View.INVISIBLE);

        }

        // Opened from history, the name cannot be edited, and a checklist item also shows the
        // percent text and the radio group that onRadioButtonClicked3 handles.
        if (callingclass.equals("historical")) {
            text.setEnabled(false);
            text.setFocusable(false);
            if (types.equals("checklist")) { text_percent_complete.setVisibility(View.VISIBLE); checkbox.setVisibility(View.VISIBLE); }
        }


    }

        public void register() {
        // initialize copies the form into the fields before validate checks those copies; only
        // when every check passes does onSuccess write the row and super.onBackPressed close the
        // screen.
        initialize();

        if (!validate()) {
                    return;    }   else {

                        dothissecond();  if (!validate()) { // this won't work if dothissecond() is before the first validate()
                            return;    }
                        }

        onSuccess();
        super.onBackPressed();

    }

    public void initialize() {

        // Name and description are trimmed before validation, so a name made only of spaces counts
        // as empty.
        texts = text.getText().toString();
        texts = texts.trim();  // ensures no space is entered either in the beginning or in the end.
        descrs = descr.getText().toString();
        descrs = descrs.trim();  // ensures no space is entered either in the beginning or in the end.
        targets = target.getText().toString();
        donetimes = donetime.getText().toString();
        targets_original =  targets;
        donetimes_original =  donetimes;
        units = unit.getText().toString();

        // A non-integer target or done sets an error on its field and returns before the *_formats
        // fields change; validate still runs afterwards on the _original copies.
        try {
            Integer.parseInt(targets);
        } catch (NumberFormatException e) {

            target.setError("Please enter Numeric/Integer value");
            return ;}

        try {
            Integer.parseInt(donetimes);
        } catch (NumberFormatException e) {

            donetime.setError("Please enter Numeric/Integer value");
            return ;}


        targets_formats = targets;
        donetimes_formats = donetimes;

    }


    public void dothissecond() {

        // Parses the values copied in initialize so that onSuccess computes percent from the
        // edited numbers; only normal items use them.
        if (types.equals("normal")) { donetimes_in_num = Integer.parseInt(donetimes_formats);
        }
        if (types.equals("normal")) { targets_in_num = Integer.parseInt(targets_formats);
        }

    }

    public boolean validate()  {

        // Every failing check sets its own error instead of stopping at the first, so all problems
        // show at once.
        boolean valid = true;

        if (types.equals("normal")) {

        // After trimming a name needs 1 to 80 characters; exactly 80 passes.
        if (texts.isEmpty() || texts.length()>80) { text.setError("Please enter valid Name with < 80 characters"); valid = false; }
        if ( !isNumeric(targets_original) ) { target.setError("Please enter Numeric/Integer value"); valid = false; }

        else {
            int targets_no = Integer.parseInt(targets_original);
            // The target must be in 1..5000; the lower bound also keeps the division in onSuccess
            // off zero.
            if  ((targets_no < 1) || (targets_no > 5000) ) { target.setError("Please enter No. between 1 & 5000"); valid = false; }
        }

        if ( !isNumeric(donetimes_original) ) { donetime.setError("Please enter Numeric/Integer value"); valid = false; }
        else {
            int donetimes_no = Integer.parseInt((donetimes_original));
            // The check itself accepts 0 up to 5000, e.g. 0 passes and 5001 fails.
            if ((donetimes_no < 0) || (donetimes_no > 5000)) {

                donetime.setError("Please enter no. between 1 & 5000"); valid = false;
            }
         }

        }

        else if (types.equals("checklist")) {

            // A checklist item only needs a valid name; target and done are not checked.
            if (texts.isEmpty() || texts.length()>80) { text.setError("Please enter valid Name with < 80 characters");
                valid = false; }
        }



        // For a type that is neither normal nor checklist no check runs, so this returns true.
        return valid;

    }


    /**
     * Only a checked complete button changes anything: it sets percent_of_checkbox to 100, and
     * nothing in this class sets it back.
     */
    public void onRadioButtonClicked3(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        if (view.getId() == R.id.complete) {
            if (checked)  percent_of_checkbox=100; }

    }


    /**
     * Counts rows in tasks_tab_jj_6 with this title and today's date in dd-MMM-yyyy form; returns
     * true only for more than one match, so a single match gives false.
     */
    public boolean name_repeated(String title) {

        mHelper1 = new TaskHelper_zProject_item(this);
        SQLiteDatabase db = mHelper1.getWritableDatabase();
        Calendar calendar = Calendar.getInstance();
        String dateString = new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime());
        Cursor cursor = db.query("tasks_tab_jj_6",
                new String[]{"title", "date"},
                "title" + "=?" + " AND " + "date" + "=?",
                new String[]{title, dateString},
                null, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        if (count>1) {db.close(); return true;}
        else {db.close(); return false;}

    }

    /**
     * Builds the new column values for the row whose id is dbids and writes them in one update.
     */
    public void onSuccess()  {

        mHelper1 = new TaskHelper_zProject_item(this);
        SQLiteDatabase db = mHelper1.getWritableDatabase();

        Cursor cursor = db.query("tasks_tab_jj_6",
               new String[]{"title", "chrono", "percent"},
               "id" + "=?",
               new String[]{dbids},
               null, null, null, null);

        ContentValues values = new ContentValues();
        values.put("title", texts);
        if (!texts.equals(texts_original)) { //if 2 texts are different, update historic data as well.
            change_task_name_historic(texts_original, texts); }

        if (types.equals("normal")) { values.put("type", types);
            values.put("target", targets_formats);
            values.put("unit", units);
            values.put("chrono", donetimes_formats);
            values.put("descr", descrs);
            // Integer percent, capped at 100: done 45 of target 60 gives 4500/60 = 75, and done 90
            // gives 150, stored as 100. Multiplying before dividing keeps whole percents.
            int percent = (donetimes_in_num*100)/targets_in_num;
            if (percent > 100) percent=100;
            values.put("percent", String.valueOf(percent));}
        // A checklist item's percent changes only when "complete" was checked, so saving other
        // edits keeps it.
        else { if (percent_of_checkbox == 100) values.put("percent", String.valueOf(percent_of_checkbox));
                values.put("descr", descrs);

        }

        // The rename of old rows ran first, so this update by id still finds its row and then
        // writes the rest of the values.
        db.update("tasks_tab_jj_6", values, "id" + " = ?", new String[]{dbids});
        cursor.close();

        db.close();

    }

    /**
     * Matching is exact on the stored title, so one update renames the rows across every date
     * while rows with other titles stay as they are.
     */
    public void change_task_name_historic(String oldname, String newname)  {

        // This changes the task name for all dates

        mHelper1 = new TaskHelper_zProject_item(this);
        SQLiteDatabase db = mHelper1.getWritableDatabase();

        Cursor cursor = db.query("tasks_tab_jj_6",
                new String[]{"title"},
                null,
                null,
                null, null, null, null);

        ContentValues values = new ContentValues();
        values.put("title", newname);

        db.update("tasks_tab_jj_6", values, "title" + " = ?", new String[]{oldname});
        cursor.close();
        db.close();

    }

    /**
     * True only for text that Integer.parseInt accepts, meaning an optional sign and decimal
     * digits within int range; null, "", "12.5" and "99999999999" all give false.
     */
    public static boolean isNumeric(String str)
    {

        if (str == null) {
                return false;  }

        else {
            try {
                Integer.parseInt(str);
            } catch (NumberFormatException nfe) {
                return false;  }

            return true;

        }

    }

    /**
     * Under 60 the value is written as mm:00, padded below 10 (7 gives 07:00, 45 gives 45:00);
     * from 60 up it is split by /60 and %60 with seconds fixed at 00 (125 gives 02:05:00).
     */
    public String convert_to_format(String donetimes)
    {
        //format a number of minutes as mm:ss or hh:mm:ss
        int mins = Integer.parseInt(donetimes);
        int mm; int ss; String formatted="";

        if ((mins <10)) { mm = mins; ss=0;
            formatted = "0" + mm +":" + "00";     }

        else if (((mins >=10) && (mins <=59))){ mm = mins; ss=0;
            formatted = mm +":" + "00";     }

        else if (mins >=60) {
            mm = mins/60;
            ss = mins%60;

            if ((mm <=9) && (ss <=9)) {formatted="0" + mm + ":0"  + ss + ":00";}
            else if ((mm <=9) && (ss >=10)) {formatted="0" + mm + ":"  + ss + ":00"; }
            else if ((mm >=10) && (ss <=9)) {formatted=mm + ":0"  + ss + ":00"; }
            else if ((mm >=10) && (ss >=10)) {formatted=mm + ":"  + ss + ":00";  }
            else formatted=donetimes;
        }

         return formatted;

    }

   

    /**
     * Picks the layout by length: 5 characters as mm:ss, 7 as h:mm:ss, 8 as hh:mm:ss, so 01:02:03
     * gives 3600+120+3 = 3723. Null or any other length gives 0, and a field that is not all
     * digits throws NumberFormatException.
     */
    public int convert_string_to_seconds(String donetimes) {
        //convert time format hh:mm:ss to seconds
        int hhint=0; int mmint=0; int ssint=0;
        if ((donetimes!=null) && (donetimes.length()== 5)) {
            String mm=  donetimes.substring(0,2);
            mmint =  Integer.parseInt(mm);
            String ss=donetimes.substring(3);
            ssint =  Integer.parseInt(ss);
        }
        else if ((donetimes!=null) && (donetimes.length()== 7)) {
            String hh=  donetimes.substring(0,1);
            hhint =  Integer.parseInt(hh);
            String mm=  donetimes.substring(2,4);
            mmint =  Integer.parseInt(mm);
            String ss=  donetimes.substring(5);
            ssint =  Integer.parseInt(ss);
        }
        else if ((donetimes!=null) && (donetimes.length()== 8)) {
            String hh=  donetimes.substring(0,2);
            hhint =  Integer.parseInt(hh);
            String mm=  donetimes.substring(3,5);
            mmint =  Integer.parseInt(mm);
            String ss=  donetimes.substring(6);
            ssint =  Integer.parseInt(ss);
        }
        int total = hhint*60*60 + mmint*60 + ssint;
        return total;
    }

}
